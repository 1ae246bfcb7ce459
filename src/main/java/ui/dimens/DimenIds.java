/*
 * Holds a flat table of named int constants, grouped by name prefix, whose values rise in the same
 * order as the names run. Callers read the fields directly. There is no lookup method, so a field
 * name is the only way to reach its number. Most fields get their value in the declaration, which
 * makes them compile-time constants that are copied into the code reading them. Twenty-three are
 * blank finals filled in by the static block at the end of the class. The two kinds look alike in
 * source, but they differ in when the value is fixed and in where a caller may use them.
 */
package ui.dimens;

/**
 * Declared final so no subclass can add to or hide these fields. Every member is static, so
 * callers write DimenIds.name and need no instance. Names run in character-code order, and each
 * value is larger than the one declared before it once the static block's assignments are counted
 * in.
 */
public final class DimenIds {

  /**
   * A static final int with a constant initializer is a constant variable, so javac copies
   * 2131165190 into every class that reads this field. Changing the number here does not reach
   * callers that are already compiled until they are rebuilt. Reading such a field also does not
   * trigger initialization of this class, and the field may serve as a case label in a switch.
   */
  public static final int abc_action_bar_content_inset_material = 2131165190;

  /**
   * Within this run each value is one more than the last, for example 2131165191 minus 2131165190.
   * That step does not hold across the whole table, so derive no field from another by adding an
   * offset and name each one directly.
   */
  public static final int abc_action_bar_content_inset_with_nav = 2131165191;

  public static final int abc_action_bar_default_height_material = 2131165192;

  public static final int abc_action_bar_default_padding_end_material = 2131165193;

  public static final int abc_action_bar_default_padding_start_material = 2131165194;

  public static final int abc_action_bar_elevation_material = 2131165195;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165197;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165198;

  public static final int abc_action_bar_stacked_max_height = 2131165199;

  public static final int abc_action_bar_stacked_tab_max_width = 2131165200;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;

  public static final int abc_action_button_min_height_material = 2131165203;

  public static final int abc_action_button_min_width_material = 2131165204;

  public static final int abc_action_button_min_width_overflow_material = 2131165205;

  public static final int abc_alert_dialog_button_bar_height = 2131165206;

  public static final int abc_alert_dialog_button_dimen = 2131165207;

  public static final int abc_button_inset_horizontal_material = 2131165208;

  public static final int abc_button_inset_vertical_material = 2131165209;

  public static final int abc_button_padding_horizontal_material = 2131165210;

  public static final int abc_button_padding_vertical_material = 2131165211;

  public static final int abc_cascading_menus_min_smallest_width = 2131165212;

  public static final int abc_config_prefDialogWidth = 2131165213;

  public static final int abc_control_corner_material = 2131165214;

  public static final int abc_control_inset_material = 2131165215;

  public static final int abc_control_padding_material = 2131165216;

  public static final int abc_dialog_corner_radius_material = 2131165217;

  public static final int abc_dialog_fixed_height_major = 2131165218;

  public static final int abc_dialog_fixed_height_minor = 2131165219;

  public static final int abc_dialog_fixed_width_major = 2131165220;

  public static final int abc_dialog_fixed_width_minor = 2131165221;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;

  public static final int abc_dialog_list_padding_top_no_title = 2131165223;

  public static final int abc_dialog_min_width_major = 2131165224;

  public static final int abc_dialog_min_width_minor = 2131165225;

  public static final int abc_dialog_padding_material = 2131165226;

  public static final int abc_dialog_padding_top_material = 2131165227;

  public static final int abc_dialog_title_divider_material = 2131165228;

  /**
   * abc_disabled_alpha_material_dark (2131165229) and disabled_alpha_material_dark further down
   * (2131165358) share a suffix but are separate constants. Adding or dropping the prefix in a
   * caller quietly selects a different number.
   */
  public static final int abc_disabled_alpha_material_dark = 2131165229;

  public static final int abc_disabled_alpha_material_light = 2131165230;

  public static final int abc_dropdownitem_icon_width = 2131165231;

  public static final int abc_dropdownitem_text_padding_left = 2131165232;

  public static final int abc_dropdownitem_text_padding_right = 2131165233;

  public static final int abc_edit_text_inset_bottom_material = 2131165234;

  public static final int abc_edit_text_inset_horizontal_material = 2131165235;

  public static final int abc_edit_text_inset_top_material = 2131165236;

  /**
   * The sequence jumps after this field: abc_floating_window_z is 2131165237 and the next field
   * holds 2131165241, a step of four. Code that walks from one constant to the next by adding one
   * would reach 2131165238, which no field in this class holds.
   */
  public static final int abc_floating_window_z = 2131165237;

  public static final int abc_list_item_padding_horizontal_material = 2131165241;

  public static final int abc_panel_menu_list_width = 2131165242;

  public static final int abc_progress_bar_height_material = 2131165243;

  public static final int abc_search_view_preferred_height = 2131165244;

  public static final int abc_search_view_preferred_width = 2131165245;

  public static final int abc_seekbar_track_background_height_material = 2131165246;

  public static final int abc_seekbar_track_progress_height_material = 2131165247;

  public static final int abc_select_dialog_padding_start_material = 2131165248;

  public static final int abc_switch_padding = 2131165249;

  public static final int abc_text_size_body_1_material = 2131165250;

  public static final int abc_text_size_body_2_material = 2131165251;

  public static final int abc_text_size_button_material = 2131165252;

  public static final int abc_text_size_caption_material = 2131165253;

  public static final int abc_text_size_display_1_material = 2131165254;

  public static final int abc_text_size_display_2_material = 2131165255;

  public static final int abc_text_size_display_3_material = 2131165256;

  public static final int abc_text_size_display_4_material = 2131165257;

  public static final int abc_text_size_headline_material = 2131165258;

  public static final int abc_text_size_large_material = 2131165259;

  public static final int abc_text_size_medium_material = 2131165260;

  public static final int abc_text_size_menu_header_material = 2131165261;

  public static final int abc_text_size_menu_material = 2131165262;

  public static final int abc_text_size_small_material = 2131165263;

  public static final int abc_text_size_subhead_material = 2131165264;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165265;

  public static final int abc_text_size_title_material = 2131165266;

  public static final int abc_text_size_title_material_toolbar = 2131165267;

  /**
   * Another jump, from 2131165267 on the last abc_ field to 2131165277 here, a step of ten, so a
   * group's first value cannot be found from the previous group's last.
   */
  public static final int belvedere_bottom_sheet_elevation = 2131165277;

  public static final int belvedere_bottom_sheet_height = 2131165278;

  public static final int belvedere_dummy_edit_text_size = 2131165279;

  public static final int belvedere_fam_item_margin = 2131165280;

  public static final int belvedere_image_stream_image_height = 2131165281;

  public static final int belvedere_image_stream_image_padding = 2131165282;

  public static final int belvedere_image_stream_item_radius = 2131165283;

  public static final int cardview_compat_inset_shadow = 2131165295;

  public static final int cardview_default_elevation = 2131165296;

  public static final int cardview_default_radius = 2131165297;

  /**
   * compat_button_inset_horizontal_material (2131165299) and abc_button_inset_horizontal_material
   * (2131165208) differ only in prefix. The same holds for the padding and corner fields of both
   * groups, so the prefix decides which number a caller gets.
   */
  public static final int compat_button_inset_horizontal_material = 2131165299;

  public static final int compat_button_inset_vertical_material = 2131165300;

  public static final int compat_button_padding_horizontal_material = 2131165301;

  public static final int compat_button_padding_vertical_material = 2131165302;

  public static final int compat_control_corner_material = 2131165303;

  public static final int compat_notification_large_icon_max_height = 2131165304;

  public static final int compat_notification_large_icon_max_width = 2131165305;

  public static final int design_appbar_elevation = 2131165312;

  public static final int design_bottom_navigation_active_item_max_width = 2131165313;

  public static final int design_bottom_navigation_active_item_min_width = 2131165314;

  public static final int design_bottom_navigation_active_text_size = 2131165315;

  public static final int design_bottom_navigation_elevation = 2131165316;

  public static final int design_bottom_navigation_height = 2131165317;

  public static final int design_bottom_navigation_icon_size = 2131165318;

  public static final int design_bottom_navigation_item_max_width = 2131165319;

  public static final int design_bottom_navigation_item_min_width = 2131165320;

  public static final int design_bottom_navigation_margin = 2131165321;

  public static final int design_bottom_navigation_shadow_height = 2131165322;

  public static final int design_bottom_navigation_text_size = 2131165323;

  public static final int design_bottom_sheet_modal_elevation = 2131165325;

  public static final int design_bottom_sheet_peek_height_min = 2131165326;

  public static final int design_fab_border_width = 2131165327;

  /**
   * design_fab_elevation (2131165328) and mtrl_fab_elevation (2131165570) are distinct constants,
   * as are design_navigation_elevation (2131165334) and mtrl_navigation_elevation (2131165584). A
   * caller must choose the group it means, not just the suffix.
   */
  public static final int design_fab_elevation = 2131165328;

  public static final int design_fab_image_size = 2131165329;

  public static final int design_fab_size_mini = 2131165330;

  public static final int design_fab_size_normal = 2131165331;

  public static final int design_fab_translation_z_hovered_focused = 2131165332;

  public static final int design_fab_translation_z_pressed = 2131165333;

  public static final int design_navigation_elevation = 2131165334;

  public static final int design_navigation_icon_padding = 2131165335;

  public static final int design_navigation_icon_size = 2131165336;

  public static final int design_navigation_item_horizontal_padding = 2131165337;

  public static final int design_navigation_item_icon_padding = 2131165338;

  public static final int design_navigation_max_width = 2131165339;

  public static final int design_navigation_padding_bottom = 2131165340;

  public static final int design_navigation_separator_vertical_padding = 2131165341;

  public static final int design_snackbar_action_inline_max_width = 2131165342;

  public static final int design_snackbar_background_corner_radius = 2131165344;

  public static final int design_snackbar_elevation = 2131165345;

  public static final int design_snackbar_extra_spacing_horizontal = 2131165346;

  public static final int design_snackbar_max_width = 2131165347;

  public static final int design_snackbar_min_width = 2131165348;

  public static final int design_snackbar_padding_horizontal = 2131165349;

  public static final int design_snackbar_padding_vertical = 2131165350;

  public static final int design_snackbar_padding_vertical_2lines = 2131165351;

  public static final int design_snackbar_text_size = 2131165352;

  public static final int design_tab_max_width = 2131165353;

  public static final int design_tab_scrollable_min_width = 2131165354;

  public static final int design_tab_text_size = 2131165355;

  public static final int design_tab_text_size_2line = 2131165356;

  public static final int design_textinput_caption_translate_y = 2131165357;

  public static final int disabled_alpha_material_dark = 2131165358;

  public static final int disabled_alpha_material_light = 2131165359;

  public static final int fastscroll_default_thickness = 2131165364;

  public static final int fastscroll_margin = 2131165365;

  public static final int fastscroll_minimum_range = 2131165366;

  public static final int highlight_alpha_material_colored = 2131165375;

  public static final int highlight_alpha_material_dark = 2131165376;

  public static final int highlight_alpha_material_light = 2131165377;

  public static final int hint_alpha_material_dark = 2131165378;

  public static final int hint_alpha_material_light = 2131165379;

  public static final int hint_pressed_alpha_material_dark = 2131165380;

  public static final int hint_pressed_alpha_material_light = 2131165381;

  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165388;

  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165389;

  public static final int item_touch_helper_swipe_escape_velocity = 2131165390;

  /**
   * Ordering is by character code, not case-insensitive. fabOffsetEndMode comes before
   * fab_cradle_margin because 'O' is 79 and '_' is 95, and the values agree: 2131165472 here, then
   * 2131165474 on the next field.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165472;

  public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165474;

  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165475;

  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165476;

  public static final int mtrl_bottomappbar_height = 2131165477;

  public static final int mtrl_btn_corner_radius = 2131165478;

  public static final int mtrl_btn_dialog_btn_min_width = 2131165479;

  public static final int mtrl_btn_disabled_elevation = 2131165480;

  public static final int mtrl_btn_disabled_z = 2131165481;

  public static final int mtrl_btn_elevation = 2131165482;

  public static final int mtrl_btn_focused_z = 2131165483;

  public static final int mtrl_btn_hovered_z = 2131165484;

  public static final int mtrl_btn_icon_btn_padding_left = 2131165485;

  public static final int mtrl_btn_icon_padding = 2131165486;

  public static final int mtrl_btn_inset = 2131165487;

  public static final int mtrl_btn_letter_spacing = 2131165488;

  public static final int mtrl_btn_padding_bottom = 2131165489;

  public static final int mtrl_btn_padding_left = 2131165490;

  public static final int mtrl_btn_padding_right = 2131165491;

  public static final int mtrl_btn_padding_top = 2131165492;

  public static final int mtrl_btn_pressed_z = 2131165493;

  public static final int mtrl_btn_stroke_size = 2131165494;

  public static final int mtrl_btn_text_btn_icon_padding = 2131165495;

  public static final int mtrl_btn_text_btn_padding_left = 2131165496;

  public static final int mtrl_btn_text_btn_padding_right = 2131165497;

  public static final int mtrl_btn_text_size = 2131165498;

  public static final int mtrl_btn_z = 2131165499;

  public static final int mtrl_card_elevation = 2131165545;

  public static final int mtrl_card_spacing = 2131165546;

  public static final int mtrl_chip_pressed_translation_z = 2131165547;

  public static final int mtrl_chip_text_size = 2131165548;

  public static final int mtrl_fab_elevation = 2131165570;

  public static final int mtrl_fab_translation_z_hovered_focused = 2131165572;

  public static final int mtrl_fab_translation_z_pressed = 2131165573;

  public static final int mtrl_navigation_elevation = 2131165584;

  public static final int mtrl_navigation_item_horizontal_padding = 2131165585;

  public static final int mtrl_navigation_item_icon_padding = 2131165586;

  public static final int mtrl_snackbar_background_corner_radius = 2131165604;

  public static final int mtrl_snackbar_margin = 2131165606;

  public static final int mtrl_textinput_box_corner_radius_medium = 2131165608;

  public static final int mtrl_textinput_box_corner_radius_small = 2131165609;

  public static final int mtrl_textinput_box_label_cutout_padding = 2131165610;

  public static final int mtrl_textinput_box_stroke_width_default = 2131165611;

  public static final int mtrl_textinput_box_stroke_width_focused = 2131165612;

  public static final int mtrl_textinput_outline_box_expanded_padding = 2131165615;

  public static final int mtrl_toolbar_default_height = 2131165617;

  public static final int notification_action_icon_size = 2131165626;

  public static final int notification_action_text_size = 2131165627;

  public static final int notification_big_circle_margin = 2131165628;

  public static final int notification_content_margin_start = 2131165629;

  public static final int notification_large_icon_height = 2131165630;

  public static final int notification_large_icon_width = 2131165631;

  public static final int notification_main_column_padding_top = 2131165632;

  public static final int notification_media_narrow_margin = 2131165633;

  public static final int notification_right_icon_size = 2131165634;

  public static final int notification_right_side_padding_top = 2131165635;

  public static final int notification_small_icon_background_padding = 2131165636;

  public static final int notification_small_icon_size_as_large = 2131165637;

  public static final int notification_subtext_size = 2131165638;

  public static final int notification_top_pad = 2131165639;

  public static final int notification_top_pad_large_text = 2131165640;

  public static final int subtitle_corner_radius = 2131165686;

  public static final int subtitle_outline_width = 2131165687;

  public static final int subtitle_shadow_offset = 2131165688;

  public static final int subtitle_shadow_radius = 2131165689;

  public static final int tooltip_corner_radius = 2131165693;

  public static final int tooltip_horizontal_padding = 2131165694;

  public static final int tooltip_margin = 2131165695;

  public static final int tooltip_precise_anchor_extra_offset = 2131165696;

  public static final int tooltip_precise_anchor_threshold = 2131165697;

  public static final int tooltip_vertical_padding = 2131165698;

  public static final int tooltip_y_offset_non_touch = 2131165699;

  public static final int tooltip_y_offset_touch = 2131165700;

  /**
   * Unlike every earlier group, the zs_ group mixes inline constants with blank finals. The blank
   * finals are declared in place among the others, so name order and value order still match.
   */
  public static final int zs_article_attachment_list_divider_height = 2131165710;

  public static final int zs_article_attachment_row_filename_margin_left = 2131165711;

  public static final int zs_article_attachment_row_filename_margin_right = 2131165712;

  public static final int zs_article_attachment_row_filesize_margin_right = 2131165713;

  public static final int zs_article_attachment_row_minimum_height = 2131165714;

  public static final int zs_article_voting_horizontal_margin = 2131165715;

  public static final int zs_fab_margin = 2131165716;

  public static final int zs_help_recycler_view_bottom_padding = 2131165717;

  public static final int zs_help_row_action_min_height = 2131165718;

  public static final int zs_help_row_action_padding_bottom = 2131165719;

  public static final int zs_help_row_action_padding_end = 2131165720;

  public static final int zs_help_row_action_padding_start = 2131165721;

  public static final int zs_help_row_action_padding_top = 2131165722;

  public static final int zs_help_row_article_min_height = 2131165723;

  public static final int zs_help_row_article_padding_bottom = 2131165724;

  public static final int zs_help_row_article_padding_end = 2131165725;

  public static final int zs_help_row_article_padding_start = 2131165726;

  public static final int zs_help_row_article_padding_top = 2131165727;

  public static final int zs_help_row_category_padding_bottom = 2131165728;

  public static final int zs_help_row_category_padding_end = 2131165729;

  public static final int zs_help_row_category_padding_start = 2131165730;

  public static final int zs_help_row_category_padding_top = 2131165731;

  public static final int zs_help_row_section_min_height = 2131165732;

  public static final int zs_help_row_section_padding_bottom = 2131165733;

  public static final int zs_help_row_section_padding_end = 2131165734;

  public static final int zs_help_row_section_padding_start = 2131165735;

  public static final int zs_help_row_section_padding_top = 2131165736;

  public static final int zs_help_search_row_min_height = 2131165737;

  public static final int zs_help_search_row_padding_bottom = 2131165738;

  public static final int zs_help_search_row_padding_end = 2131165739;

  public static final int zs_help_search_row_padding_start = 2131165740;

  public static final int zs_help_search_row_padding_top = 2131165741;

  /**
   * Declared without an initializer, so this is a blank final and not a constant variable. The
   * static block gives it 2131165742, which falls between zs_help_search_row_padding_top
   * (2131165741) and zs_help_voting_button_height (2131165744). Its value is read from the field
   * at run time, it cannot be a switch case label, and the first read from another class runs this
   * class's static initializer.
   */
  public static final int zs_help_voting_button_border_corner_radius;

  /**
   * Set to 2131165743 in the static block, the last number before zs_help_voting_button_height,
   * and bound by the same blank-final rules as the field above.
   */
  public static final int zs_help_voting_button_border_width;

  public static final int zs_help_voting_button_height = 2131165744;

  public static final int zs_help_voting_button_icon_padding = 2131165745;

  public static final int zs_help_voting_button_margin_bottom = 2131165746;

  public static final int zs_help_voting_button_margin_top = 2131165747;

  public static final int zs_help_voting_button_width = 2131165748;

  public static final int zs_help_voting_padding_bottom = 2131165749;

  public static final int zs_help_voting_padding_end = 2131165750;

  public static final int zs_help_voting_padding_start = 2131165751;

  public static final int zs_help_voting_padding_start_inverse = 2131165752;

  public static final int zs_help_voting_padding_top = 2131165753;

  public static final int zs_help_voting_prompt_margin_top = 2131165754;

  public static final int zs_help_voting_prompt_text_size = 2131165755;

  public static final int zs_progress_bar_normal = 2131165756;

  public static final int zs_progress_bar_small = 2131165757;

  public static final int zs_request_agent_message_bottom_padding = 2131165758;

  public static final int zs_request_attachment_content_margin = 2131165759;

  /**
   * Blank final set to 2131165760 in the static block, the value between
   * zs_request_attachment_content_margin at 2131165759 and zs_request_attachment_elevation at
   * 2131165761.
   */
  public static final int zs_request_attachment_corner_radius;

  public static final int zs_request_attachment_elevation = 2131165761;

  public static final int zs_request_attachment_generic_height = 2131165762;

  public static final int zs_request_attachment_generic_icon_size = 2131165763;

  public static final int zs_request_attachment_generic_padding = 2131165764;

  public static final int zs_request_attachment_generic_padding_bottom = 2131165765;

  public static final int zs_request_attachment_generic_width = 2131165766;

  public static final int zs_request_attachment_indicator_bottom_border_height = 2131165767;

  public static final int zs_request_attachment_indicator_bottom_border_width = 2131165768;

  public static final int zs_request_attachment_indicator_counter_border_thickness = 2131165769;

  /**
   * These two blank finals take 2131165770 and 2131165771 in the static block. They are not the
   * same constants as zui_attachment_indicator_counter_width_double_digit and _single_digit
   * further down, which hold 2131165803 and 2131165804, so the similar names must not be swapped.
   */
  public static final int zs_request_attachment_indicator_counter_width_double_digit;

  public static final int zs_request_attachment_indicator_counter_width_single_digit;

  public static final int zs_request_conversations_disabled_message_field_min_height = 2131165772;

  /**
   * Blank final given 2131165773 by the static block, between the inline 2131165772 above and
   * 2131165774 below.
   */
  public static final int zs_request_list_avatar_radius;

  /**
   * zs_request_message_composer_button_height (2131165774) and zui_input_box_button_height
   * (2131165835) are alike only in name. The numbers differ, and the same is true of the icon
   * size, side margin and width fields that follow.
   */
  public static final int zs_request_message_composer_button_height = 2131165774;

  public static final int zs_request_message_composer_button_icon_size = 2131165775;

  public static final int zs_request_message_composer_button_margin_side = 2131165776;

  public static final int zs_request_message_composer_button_width = 2131165777;

  /**
   * Seven blank finals in a row start here and are assigned 2131165778 through 2131165784 in the
   * static block. The inline zs_request_message_composer_send_button_padding follows them at
   * 2131165785.
   */
  public static final int zs_request_message_composer_collapsed_height;

  public static final int zs_request_message_composer_collapsed_side_margin;

  public static final int zs_request_message_composer_collapsed_top_padding;

  public static final int zs_request_message_composer_expanded_bottom_padding;

  public static final int zs_request_message_composer_expanded_min_height;

  public static final int zs_request_message_composer_expanded_side_margin;

  public static final int zs_request_message_composer_expanded_top_padding;

  public static final int zs_request_message_composer_send_button_padding = 2131165785;

  /**
   * A run of ten blank finals, from here to zs_request_toolbar_avatar_stroke_width, takes
   * 2131165786 through 2131165795. The inline zs_request_toolbar_progress_bar_height then resumes
   * at 2131165796.
   */
  public static final int zs_request_message_group_margin_vertical;

  public static final int zs_request_message_inset_agent_attachment_bottom;

  public static final int zs_request_message_inset_agent_bottom;

  public static final int zs_request_message_inset_agent_top;

  public static final int zs_request_message_inset_user_bottom;

  public static final int zs_request_message_margin_side;

  public static final int zs_request_message_margin_vertical;

  public static final int zs_request_recycler_padding_bottom;

  public static final int zs_request_toolbar_avatar_radius;

  public static final int zs_request_toolbar_avatar_stroke_width;

  public static final int zs_request_toolbar_progress_bar_height = 2131165796;

  public static final int zs_request_toolbar_shadow_space = 2131165797;

  public static final int zs_request_user_message_bottom_padding = 2131165798;

  /**
   * Every field in the zui_ group has its value in its declaration. All of them can be used in
   * switch labels and are copied into callers at compile time.
   */
  public static final int zui_attachment_generic_icon_size = 2131165799;

  public static final int zui_attachment_indicator_bottom_border_height = 2131165800;

  public static final int zui_attachment_indicator_bottom_border_width = 2131165801;

  public static final int zui_attachment_indicator_counter_border_thickness = 2131165802;

  public static final int zui_attachment_indicator_counter_width_double_digit = 2131165803;

  public static final int zui_attachment_indicator_counter_width_single_digit = 2131165804;

  public static final int zui_avatar_view_outline = 2131165805;

  public static final int zui_avatar_view_size = 2131165806;

  public static final int zui_cell_article_line_spacing_extra = 2131165807;

  public static final int zui_cell_border_radius = 2131165808;

  public static final int zui_cell_bubble_corner_radius = 2131165809;

  public static final int zui_cell_bubble_elevation = 2131165810;

  public static final int zui_cell_bubble_margin_side_large = 2131165811;

  public static final int zui_cell_bubble_margin_side_small = 2131165812;

  public static final int zui_cell_file_border_width = 2131165813;

  public static final int zui_cell_file_name_max_width = 2131165814;

  public static final int zui_cell_label_field_size = 2131165815;

  public static final int zui_cell_message_status_icon_size = 2131165816;

  public static final int zui_cell_response_option_min_width = 2131165817;

  public static final int zui_cell_response_option_padding = 2131165818;

  public static final int zui_cell_response_options_height = 2131165819;

  public static final int zui_cell_response_options_horizontal_spacing = 2131165820;

  public static final int zui_cell_supplementary_label_corner_radius = 2131165821;

  public static final int zui_cell_supplementary_label_height = 2131165822;

  public static final int zui_cell_supplementary_label_spacing = 2131165823;

  public static final int zui_cell_text_field_letter_spacing = 2131165824;

  public static final int zui_cell_text_field_padding_horizontal = 2131165825;

  public static final int zui_cell_text_field_padding_vertical = 2131165826;

  public static final int zui_cell_transfer_option_margin = 2131165827;

  public static final int zui_cell_typing_indicator_dot_size = 2131165828;

  public static final int zui_cell_typing_indicator_height = 2131165829;

  public static final int zui_cell_typing_indicator_width = 2131165830;

  public static final int zui_cell_vertical_spacing_default = 2131165831;

  public static final int zui_cell_vertical_spacing_group = 2131165832;

  public static final int zui_image_cell_height = 2131165833;

  public static final int zui_image_cell_width = 2131165834;

  public static final int zui_input_box_button_height = 2131165835;

  public static final int zui_input_box_button_icon_size = 2131165836;

  public static final int zui_input_box_button_margin_side = 2131165837;

  public static final int zui_input_box_button_width = 2131165838;

  /**
   * zui_input_box_collapsed_height (2131165839) is a constant variable, while
   * zs_request_message_composer_collapsed_height (2131165778) is a blank final. Moving a caller
   * from one to the other changes the number and also whether the field can appear in a case
   * label.
   */
  public static final int zui_input_box_collapsed_height = 2131165839;

  public static final int zui_input_box_collapsed_side_margin = 2131165840;

  public static final int zui_input_box_collapsed_vertical_padding = 2131165841;

  public static final int zui_input_box_expanded_bottom_padding = 2131165842;

  public static final int zui_input_box_expanded_side_margin = 2131165843;

  public static final int zui_input_box_expanded_top_padding = 2131165844;

  public static final int zui_input_box_send_button_padding = 2131165845;

  public static final int zui_layout_avatar = 2131165846;

  public static final int zui_layout_button_height = 2131165847;

  public static final int zui_layout_divider_size = 2131165848;

  public static final int zui_layout_icon = 2131165849;

  public static final int zui_layout_keylines_screen_edge_margin = 2131165850;

  public static final int zui_layout_margin_medium = 2131165851;

  public static final int zui_layout_touch_target = 2131165852;

  public static final int zui_list_item_header_height = 2131165853;

  public static final int zui_list_item_text_padding = 2131165854;

  public static final int zui_text_size_large = 2131165855;

  public static final int zui_text_size_medium = 2131165856;

  public static final int zui_text_size_small = 2131165857;

  public static final int zui_text_size_xsmall = 2131165858;

  public static final int zui_toolbar_compat_shadow_space = 2131165859;

  /**
   * The largest value in the class is 2131165860, which is 16317787 below Integer.MAX_VALUE
   * (2147483647), so every value fits an int and is positive.
   */
  public static final int zui_toolbar_progress_bar_height = 2131165860;

  static {
    // Runs once, when the class is first initialized, and is the only place the twenty-three blank
    // finals get their values. The compiler requires each one to be assigned exactly once here, so
    // a new blank final needs a matching line, and a second assignment fails to compile. No line
    // reads another field, so the order of the lines does not change the result.
    zs_help_voting_button_border_corner_radius = 2131165742;
    zs_help_voting_button_border_width = 2131165743;
    zs_request_attachment_corner_radius = 2131165760;
    zs_request_attachment_indicator_counter_width_double_digit = 2131165770;
    zs_request_attachment_indicator_counter_width_single_digit = 2131165771;
    zs_request_list_avatar_radius = 2131165773;
    zs_request_message_composer_collapsed_height = 2131165778;
    zs_request_message_composer_collapsed_side_margin = 2131165779;
    zs_request_message_composer_collapsed_top_padding = 2131165780;
    zs_request_message_composer_expanded_bottom_padding = 2131165781;
    zs_request_message_composer_expanded_min_height = 2131165782;
    zs_request_message_composer_expanded_side_margin = 2131165783;
    zs_request_message_composer_expanded_top_padding = 2131165784;
    zs_request_message_group_margin_vertical = 2131165786;
    zs_request_message_inset_agent_attachment_bottom = 2131165787;
    zs_request_message_inset_agent_bottom = 2131165788;
    zs_request_message_inset_agent_top = 2131165789;
    zs_request_message_inset_user_bottom = 2131165790;
    zs_request_message_margin_side = 2131165791;
    zs_request_message_margin_vertical = 2131165792;
    zs_request_recycler_padding_bottom = 2131165793;
    zs_request_toolbar_avatar_radius = 2131165794;
    // After this last assignment every field in the class holds a nonzero value, and no two fields
    // share a value.
    zs_request_toolbar_avatar_stroke_width = 2131165795;
  }
}
