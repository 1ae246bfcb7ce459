/*
 * Supplies int constants, one per named view identifier, that other code can pass wherever an
 * Android resource id is expected, such as findViewById on an Activity or View. The class holds no
 * state and no methods. Each field is a public static final int set from a literal, so it is a
 * compile-time constant that Java copies into every class that reads it, and a changed value only
 * reaches those classes once they are recompiled. Fields are listed in character order of their
 * names, uppercase before lowercase, and their values rise along that order with gaps between many
 * neighbours.
 */
package com.jalrirel.android.wearitems;

/**
 * Every member is static, so code reads these as R$id.name without creating an instance, and
 * because the class is final no subclass can add or shadow ids.
 */
public final class R$id {
    /**
     * This is the only field whose name starts with an uppercase letter, and it sits first because
     * 'C' sorts before every lowercase letter in character order. It also carries the smallest
     * value of all the fields, 2131361797.
     */
    public static final int Core_Loading_Message = 2131361797;
    public static final int accessibility_action_clickable_span = 2131361882;
    /**
     * The thirty-two accessibility_custom_action ids, _0 to _31, take the consecutive values
     * 2131361883 through 2131361914. They are ordered by the suffix as text, not as a number: _0
     * is 2131361883, _1 is 2131361884, and then _10 is 2131361885. Code that wants action n must
     * read the named field rather than add n to the _0 value, since 2131361883 plus 2 gives
     * 2131361885, which belongs to _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131361883;
    public static final int accessibility_custom_action_1 = 2131361884;
    public static final int accessibility_custom_action_10 = 2131361885;
    public static final int accessibility_custom_action_11 = 2131361886;
    public static final int accessibility_custom_action_12 = 2131361887;
    public static final int accessibility_custom_action_13 = 2131361888;
    public static final int accessibility_custom_action_14 = 2131361889;
    public static final int accessibility_custom_action_15 = 2131361890;
    public static final int accessibility_custom_action_16 = 2131361891;
    public static final int accessibility_custom_action_17 = 2131361892;
    public static final int accessibility_custom_action_18 = 2131361893;
    public static final int accessibility_custom_action_19 = 2131361894;
    /**
     * Here _2 lands at 2131361895, right after _19 at 2131361894. A loop that stepped through
     * these ids by arithmetic would therefore visit the suffixes in the order 0, 1, 10 to 19, 2,
     * 20 and so on.
     */
    public static final int accessibility_custom_action_2 = 2131361895;
    public static final int accessibility_custom_action_20 = 2131361896;
    public static final int accessibility_custom_action_21 = 2131361897;
    public static final int accessibility_custom_action_22 = 2131361898;
    public static final int accessibility_custom_action_23 = 2131361899;
    public static final int accessibility_custom_action_24 = 2131361900;
    public static final int accessibility_custom_action_25 = 2131361901;
    public static final int accessibility_custom_action_26 = 2131361902;
    public static final int accessibility_custom_action_27 = 2131361903;
    public static final int accessibility_custom_action_28 = 2131361904;
    public static final int accessibility_custom_action_29 = 2131361905;
    public static final int accessibility_custom_action_3 = 2131361906;
    public static final int accessibility_custom_action_30 = 2131361907;
    public static final int accessibility_custom_action_31 = 2131361908;
    public static final int accessibility_custom_action_4 = 2131361909;
    public static final int accessibility_custom_action_5 = 2131361910;
    public static final int accessibility_custom_action_6 = 2131361911;
    public static final int accessibility_custom_action_7 = 2131361912;
    public static final int accessibility_custom_action_8 = 2131361913;
    /**
     * _9 closes the run at 2131361914, the largest value of the block. The next field, action0,
     * jumps to 2131361916, so no field in this class holds 2131361915.
     */
    public static final int accessibility_custom_action_9 = 2131361914;
    public static final int action0 = 2131361916;
    public static final int action_bar = 2131361917;
    public static final int action_bar_activity_content = 2131361918;
    public static final int action_bar_container = 2131361919;
    public static final int action_bar_root = 2131361920;
    public static final int action_bar_spinner = 2131361921;
    public static final int action_bar_subtitle = 2131361922;
    public static final int action_bar_title = 2131361923;
    public static final int action_button = 2131361924;
    public static final int action_container = 2131361925;
    public static final int action_context_bar = 2131361926;
    /**
     * Values are not contiguous across the listing: action_context_bar is 2131361926 and
     * action_divider is 2131361928. A membership test done as a range comparison over these ids
     * would also admit numbers that no field here names.
     */
    public static final int action_divider = 2131361928;
    public static final int action_image = 2131361931;
    public static final int action_menu_divider = 2131361935;
    public static final int action_menu_presenter = 2131361936;
    public static final int action_mode_bar = 2131361937;
    public static final int action_mode_bar_stub = 2131361938;
    public static final int action_mode_close_button = 2131361939;
    public static final int action_text = 2131361942;
    public static final int actions = 2131361943;
    public static final int activity_chooser_view_content = 2131361945;
    /**
     * Each value in the listing is strictly greater than the one before it, so no two fields share
     * a value. That lets a switch over view ids use any set of these constants as case labels
     * without a duplicate-label error, because constant fields like these qualify as case labels.
     */
    public static final int add = 2131361961;
    public static final int add_vehicle_button = 2131361964;
    public static final int add_wiper_button = 2131361965;
    public static final int adjust_height = 2131361967;
    public static final int adjust_width = 2131361968;
    public static final int alertTitle = 2131361970;
    public static final int arrow_button = 2131361979;
    public static final int async = 2131361990;
    public static final int attribute_select_view = 2131361994;
    public static final int auto = 2131361995;
    public static final int automatic = 2131362000;
    public static final int base_layout = 2131362009;
    public static final int battery_footer = 2131362011;
    public static final int battery_image_view = 2131362012;
    public static final int battery_replacement_info_text_view = 2131362013;
    public static final int big_button_frame = 2131362023;
    public static final int big_button_logo = 2131362024;
    public static final int blocking = 2131362027;
    public static final int bottom = 2131362030;
    public static final int bottom_bar = 2131362031;
    public static final int bottom_divider = 2131362033;
    public static final int bottom_dropshadow = 2131362034;
    public static final int bottom_text = 2131362042;
    public static final int browser_actions_header_text = 2131362045;
    public static final int browser_actions_menu_item_icon = 2131362046;
    public static final int browser_actions_menu_item_text = 2131362047;
    public static final int browser_actions_menu_items = 2131362048;
    public static final int browser_actions_menu_view = 2131362049;
    public static final int buttonPanel = 2131362050;
    public static final int button_and_time_text_layout = 2131362051;
    public static final int button_green = 2131362052;
    public static final int button_no_data = 2131362053;
    public static final int button_red = 2131362054;
    public static final int button_yellow = 2131362055;
    public static final int buttons_layout = 2131362056;
    public static final int cancel_action = 2131362087;
    public static final int cancel_button = 2131362089;
    /**
     * carImage and car_image are two separate fields with different values, 2131362090 and
     * 2131362091. A lookup with one does not find a view given the other, so the spelling used in
     * code has to match the one the view was assigned.
     */
    public static final int carImage = 2131362090;
    public static final int car_image = 2131362091;
    public static final int center = 2131362094;
    public static final int checkbox = 2131362101;
    public static final int checked = 2131362103;
    public static final int checklist_check_box = 2131362104;
    public static final int checklist_text = 2131362105;
    public static final int checklist_title = 2131362106;
    public static final int chronometer = 2131362115;
    public static final int complete_vin_details = 2131362133;
    public static final int complete_vin_details_nav = 2131362134;
    public static final int confirm_message_container = 2131362150;
    public static final int confirm_message_high = 2131362151;
    public static final int confirm_message_less_than_last = 2131362152;
    public static final int confirming_view = 2131362154;
    public static final int container = 2131362159;
    public static final int content = 2131362161;
    public static final int contentPanel = 2131362162;
    public static final int controls_container = 2131362169;
    public static final int coordinator = 2131362170;
    public static final int copy_vin_button = 2131362171;
    public static final int custom = 2131362178;
    public static final int customPanel = 2131362179;
    public static final int custom_action_left_button = 2131362180;
    public static final int custom_action_right_button = 2131362181;
    public static final int dark = 2131362183;
    public static final int date = 2131362186;
    public static final int decor_content_parent = 2131362196;
    public static final int default_activity_button = 2131362200;
    public static final int delete_vehicle_button = 2131362201;
    public static final int descripiton_text = 2131362204;
    public static final int design_bottom_sheet = 2131362207;
    public static final int design_menu_item_action_area = 2131362208;
    public static final int design_menu_item_action_area_stub = 2131362209;
    public static final int design_menu_item_text = 2131362210;
    public static final int design_navigation_view = 2131362211;
    public static final int dialog_button = 2131362222;
    public static final int dont_know_button = 2131362247;
    /**
     * drop_shadow_bottom (2131362258), dropshadow_bottom (2131362262) and bottom_dropshadow
     * (2131362034) each hold a different value, and the same holds for the top variants. The names
     * are not aliases, and one cannot stand in for another in a lookup.
     */
    public static final int drop_shadow_bottom = 2131362258;
    public static final int drop_shadow_top = 2131362259;
    public static final int dropshadow_bottom = 2131362262;
    public static final int dropshadow_top = 2131362263;
    public static final int edit_query = 2131362271;
    public static final int edit_text = 2131362272;
    public static final int edit_vehicle_button = 2131362273;
    public static final int end = 2131362282;
    public static final int end_padder = 2131362283;
    public static final int error_image = 2131362291;
    public static final int error_message_text = 2131362292;
    public static final int error_view = 2131362297;
    public static final int existing_sensor_button = 2131362299;
    public static final int expand_activities_button = 2131362303;
    public static final int expanded_menu = 2131362304;
    public static final int extra_views_container = 2131362307;
    public static final int fill = 2131362316;
    public static final int filled = 2131362322;
    public static final int fixed = 2131362328;
    public static final int footer_frame = 2131362337;
    public static final int footer_layout = 2131362338;
    public static final int forever = 2131362341;
    public static final int fragment_container = 2131362344;
    public static final int fragment_container_view_tag = 2131362345;
    /**
     * front_driver, front_passenger, rear_driver and rear_passenger are four distinct ids:
     * 2131362355, 2131362356, 2131362841 and 2131362842. Code that must tell these four apart can
     * compare a view id against each constant with == or use them as switch labels.
     */
    public static final int front_driver = 2131362355;
    public static final int front_passenger = 2131362356;
    public static final int fullscreen_button = 2131362357;
    public static final int get_started_button = 2131362373;
    public static final int ghost_view = 2131362375;
    public static final int gone = 2131362377;
    public static final int group_divider = 2131362384;
    public static final int hardware = 2131362391;
    /**
     * high_interval, middle_interval and low_interval each have their own _label id. In every pair
     * the label's value is one above its field's value, for example 2131362405 and 2131362406.
     * That spacing follows only from the sort order, so each one is still read by name.
     */
    public static final int high_interval = 2131362405;
    public static final int high_interval_label = 2131362406;
    public static final int home = 2131362409;
    public static final int hybrid = 2131362415;
    public static final int icon = 2131362416;
    public static final int icon_group = 2131362418;
    public static final int icon_only = 2131362420;
    public static final int im_sure_button = 2131362427;
    public static final int image = 2131362428;
    public static final int info = 2131362436;
    public static final int invisible = 2131362445;
    public static final int italic = 2131362452;
    public static final int item_other_tire_issues_image = 2131362457;
    public static final int item_other_tire_issues_text = 2131362458;
    public static final int item_touch_helper_previous_elevation = 2131362461;
    public static final int key_image_view = 2131362464;
    public static final int labeled = 2131362465;
    public static final int largeLabel = 2131362469;
    public static final int last_updated_title_text = 2131362471;
    public static final int left = 2131362474;
    public static final int left_frame = 2131362477;
    public static final int light = 2131362487;
    /**
     * Only line1 (2131362488) and line3 (2131362489) exist, with consecutive values. There is no
     * field between them, so a name built by counting from line1 to line2 names nothing here and
     * does not compile.
     */
    public static final int line1 = 2131362488;
    public static final int line3 = 2131362489;
    public static final int listMode = 2131362495;
    public static final int list_item = 2131362496;
    public static final int list_view = 2131362512;
    public static final int live_video_indicator = 2131362514;
    public static final int loading_animation = 2131362515;
    public static final int loading_text = 2131362517;
    public static final int loading_view = 2131362518;
    public static final int lottie_layer_name = 2131362567;
    public static final int low_interval = 2131362570;
    public static final int low_interval_label = 2131362571;
    public static final int masked = 2131362588;
    public static final int media_actions = 2131362620;
    public static final int menu_button = 2131362621;
    public static final int menu_root = 2131362622;
    public static final int message = 2131362623;
    public static final int middle_interval = 2131362631;
    public static final int middle_interval_label = 2131362632;
    public static final int mileage_interval_select_view = 2131362638;
    public static final int mileage_number_text = 2131362639;
    public static final int mini = 2131362640;
    public static final int model_text = 2131362643;
    public static final int mtrl_child_content_container = 2131362661;
    public static final int mtrl_internal_children_alpha_tag = 2131362662;
    public static final int multiply = 2131362673;
    public static final int nav_controller = 2131362677;
    public static final int nav_controller_view_tag = 2131362678;
    public static final int nav_host_fragment_container = 2131362680;
    public static final int navigation_header_container = 2131362684;
    public static final int network_error_message = 2131362686;
    public static final int network_error_view = 2131362687;
    public static final int new_sensor_button = 2131362692;
    public static final int next_action = 2131362693;
    public static final int no_sensor_button = 2131362709;
    public static final int none = 2131362710;
    public static final int normal = 2131362711;
    public static final int notification_background = 2131362714;
    public static final int notification_main_column = 2131362715;
    public static final int notification_main_column_container = 2131362716;
    public static final int off = 2131362717;
    public static final int oil_can_image = 2131362719;
    public static final int oil_footer_view = 2131362720;
    public static final int ok_button = 2131362722;
    public static final int on = 2131362723;
    public static final int other_tire_issues = 2131362733;
    public static final int outline = 2131362734;
    public static final int packed = 2131362736;
    public static final int panel = 2131362738;
    public static final int parallax = 2131362741;
    public static final int parent = 2131362742;
    public static final int parentPanel = 2131362743;
    public static final int parent_matrix = 2131362745;
    /**
     * The camel-case pennyTest fields sort ahead of penny_test_flashlight_icon because 'T' comes
     * before '_' in character order. Their values, 2131362755 through 2131362762, run
     * consecutively for eight ids.
     */
    public static final int pennyTestDepthText = 2131362755;
    public static final int pennyTestInstructionsText = 2131362756;
    public static final int pennyTestMask = 2131362757;
    public static final int pennyTestPenny = 2131362758;
    public static final int pennyTestPennyLayout = 2131362759;
    public static final int pennyTestSaveButton = 2131362760;
    public static final int pennyTestSlider = 2131362761;
    public static final int pennyTestTireText = 2131362762;
    public static final int penny_test_flashlight_icon = 2131362763;
    public static final int penny_test_flashlight_icon_off = 2131362764;
    public static final int percent = 2131362765;
    public static final int percentage = 2131362766;
    public static final int pin = 2131362774;
    public static final int play_pause_button = 2131362803;
    public static final int position_title_text = 2131362807;
    public static final int progress = 2131362828;
    public static final int progress_circular = 2131362830;
    public static final int progress_horizontal = 2131362831;
    public static final int question_mark = 2131362837;
    public static final int radio = 2131362838;
    public static final int rear_driver = 2131362841;
    public static final int rear_passenger = 2131362842;
    public static final int recycler_view = 2131362844;
    public static final int relative_time_text = 2131362851;
    public static final int replaced_update_view = 2131362853;
    public static final int replacement_list = 2131362854;
    public static final int replacement_list_container = 2131362855;
    public static final int replacements_recycler = 2131362856;
    public static final int restart = 2131362933;
    public static final int resting_voltage_test_fragment_container = 2131362934;
    public static final int retry_button = 2131362940;
    public static final int reverse = 2131362941;
    public static final int right = 2131362947;
    public static final int right_frame = 2131362951;
    public static final int right_icon = 2131362953;
    public static final int right_side = 2131362957;
    public static final int satellite = 2131362964;
    public static final int save_button = 2131362965;
    public static final int save_non_transition_alpha = 2131362966;
    public static final int screen = 2131362975;
    public static final int scrollIndicatorDown = 2131362977;
    public static final int scrollIndicatorUp = 2131362978;
    public static final int scrollView = 2131362979;
    public static final int scrollable = 2131362981;
    public static final int search_badge = 2131362982;
    public static final int search_bar = 2131362983;
    public static final int search_button = 2131362984;
    public static final int search_close_btn = 2131362985;
    public static final int search_edit_frame = 2131362986;
    public static final int search_go_btn = 2131362987;
    public static final int search_mag_icon = 2131362988;
    public static final int search_plate = 2131362989;
    public static final int search_src_text = 2131362990;
    public static final int search_voice_btn = 2131362991;
    public static final int seek_bar = 2131362998;
    /**
     * The four selectAAIA fields and the field named selectEselectAAIAEnginengine hold the values
     * 2131362999 through 2131363003. The latter sorts before selectLegacy because 'E' precedes
     * 'L'. Code must use its exact spelling, since a name assembled from its neighbours' pattern
     * names no field here and fails to compile.
     */
    public static final int selectAAIAMake = 2131362999;
    public static final int selectAAIAModel = 2131363000;
    public static final int selectAAIASubmodel = 2131363001;
    public static final int selectAAIAYear = 2131363002;
    public static final int selectEselectAAIAEnginengine = 2131363003;
    /**
     * The selectLegacy fields follow at 2131363004 through 2131363007. Together with the AAIA
     * group that gives nine distinct values, so an int id compared against them matches at most
     * one field.
     */
    public static final int selectLegacyMake = 2131363004;
    public static final int selectLegacyModel = 2131363005;
    public static final int selectLegacyStyle = 2131363006;
    public static final int selectLegacyYear = 2131363007;
    public static final int select_dialog_listview = 2131363011;
    public static final int selected = 2131363022;
    public static final int shortcut = 2131363041;
    public static final int showing_layout = 2131363045;
    public static final int showing_view = 2131363046;
    public static final int smallLabel = 2131363053;
    public static final int small_button_frame = 2131363054;
    public static final int snackbar_action = 2131363055;
    public static final int snackbar_text = 2131363056;
    public static final int software = 2131363060;
    public static final int spacer = 2131363061;
    public static final int split_action_bar = 2131363068;
    public static final int spread = 2131363069;
    public static final int spread_inside = 2131363070;
    public static final int src_atop = 2131363072;
    public static final int src_in = 2131363073;
    public static final int src_over = 2131363074;
    public static final int standard = 2131363075;
    public static final int start = 2131363082;
    public static final int status_bar_latest_event_content = 2131363088;
    public static final int status_text = 2131363089;
    public static final int status_view = 2131363090;
    public static final int stretch = 2131363092;
    public static final int submenuarrow = 2131363097;
    public static final int submit_area = 2131363098;
    public static final int submit_button = 2131363099;
    public static final int subtext = 2131363102;
    public static final int tabMode = 2131363110;
    /**
     * The tag_ fields, 2131363111 through 2131363118, form another consecutive run of eight. Like
     * every field here they are positive and well inside int range, so none equals View.NO_ID, the
     * -1 a view reports when it has no id.
     */
    public static final int tag_accessibility_actions = 2131363111;
    public static final int tag_accessibility_clickable_spans = 2131363112;
    public static final int tag_accessibility_heading = 2131363113;
    public static final int tag_accessibility_pane_title = 2131363114;
    public static final int tag_screen_reader_focusable = 2131363115;
    public static final int tag_transition_group = 2131363116;
    public static final int tag_unhandled_key_event_manager = 2131363117;
    public static final int tag_unhandled_key_listeners = 2131363118;
    public static final int terrain = 2131363122;
    public static final int text = 2131363127;
    public static final int text2 = 2131363128;
    public static final int textSpacerNoButtons = 2131363130;
    public static final int textSpacerNoTitle = 2131363131;
    public static final int text_linear_layout = 2131363138;
    public static final int textinput_counter = 2131363139;
    public static final int textinput_error = 2131363140;
    public static final int textinput_helper_text = 2131363141;
    public static final int time = 2131363154;
    public static final int tire = 2131363169;
    public static final int tires_footer = 2131363171;
    public static final int title = 2131363172;
    public static final int titleDividerNoCustom = 2131363173;
    public static final int title_box = 2131363174;
    public static final int title_template = 2131363175;
    public static final int title_text = 2131363176;
    public static final int toolbar = 2131363178;
    public static final int top = 2131363179;
    public static final int topPanel = 2131363180;
    public static final int top_box = 2131363181;
    public static final int top_divider = 2131363185;
    public static final int top_dropshadow = 2131363186;
    public static final int top_layout_loading = 2131363188;
    public static final int touch_outside = 2131363200;
    /**
     * The five transition_ fields take the consecutive values 2131363203 through 2131363207, in
     * name order from transition_current_scene to transition_transform.
     */
    public static final int transition_current_scene = 2131363203;
    public static final int transition_layout_save = 2131363204;
    public static final int transition_position = 2131363205;
    public static final int transition_scene_layoutid_cache = 2131363206;
    public static final int transition_transform = 2131363207;
    public static final int treads_view = 2131363208;
    public static final int turn_off_ignition_continue_button = 2131363222;
    public static final int unchecked = 2131363223;
    public static final int uniform = 2131363224;
    public static final int unlabeled = 2131363225;
    public static final int up = 2131363228;
    public static final int vehicle_list_view = 2131363238;
    public static final int vehicle_name = 2131363239;
    public static final int vehicle_name_text = 2131363240;
    public static final int vehicle_spacer = 2131363243;
    public static final int vehicles_recycler = 2131363244;
    public static final int video_title = 2131363246;
    /**
     * view_offset_helper through voltage_update_view, 2131363254 to 2131363258, are five
     * consecutive values. They belong to fields with unrelated prefixes, so consecutive values
     * here say nothing about the fields being used together.
     */
    public static final int view_offset_helper = 2131363254;
    public static final int vin_edit_text = 2131363255;
    public static final int visible = 2131363256;
    public static final int visible_removing_fragment_view_tag = 2131363257;
    public static final int voltage_update_view = 2131363258;
    public static final int warning = 2131363260;
    public static final int wear_item_image = 2131363261;
    public static final int wear_items_child_container = 2131363263;
    public static final int webView = 2131363264;
    public static final int wide = 2131363267;
    public static final int wiper_position_text = 2131363268;
    public static final int wipers_footer = 2131363270;
    public static final int wrap = 2131363274;
    public static final int wrap_content = 2131363275;
    public static final int year_and_make_text = 2131363278;
    public static final int youtube_button = 2131363281;
    /**
     * This last field holds the largest value, 2131363282. The span from the smallest value,
     * 2131361797, is 1485, while the class has 396 fields, so most numbers in that span are named
     * by no field here.
     */
    public static final int youtube_player_seekbar = 2131363282;
}
