/*
 * Maps each color resource name to a fixed int ID, so code refers to a color by constant rather
 * than by a raw number; the class holds only public static final int constants, with no methods or
 * state. Every initializer is a constant expression, so the compiler inlines the literal into each
 * reading class, and a changed value takes effect there only after that class is recompiled.
 * Values climb strictly in the order shown with no repeats, from 2131099653 to 2131100360, and the
 * sequence has many holes, so neither position nor arithmetic between neighbours yields a valid
 * ID.
 */
package com.jalrirel.android.emissionsprecheck;

/**
 * Final, yet still given the default public constructor since none is declared; an instance holds
 * nothing, so constants are read through the class name.
 */
public final class R$color {
    /**
     * Names are case-sensitive Java identifiers, so these two capitalised entries must be
     * referenced with exactly this spelling; 2131099654 follows 2131099653 directly, but the next
     * entry jumps to 2131099658.
     */
    public static final int Sensor_SensorList_BluetoothDisabled_IconColor = 2131099653;
    public static final int Sensor_SensorList_TextColor = 2131099654;
    /**
     * The values 2131099655 to 2131099657 have no constant here, so an ID built as 2131099654 + 1
     * would match no name in this class.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099658;
    public static final int abc_background_cache_hint_selector_material_light = 2131099659;
    public static final int abc_btn_colored_borderless_text_material = 2131099660;
    public static final int abc_btn_colored_text_material = 2131099661;
    public static final int abc_color_highlight_material = 2131099662;
    public static final int abc_hint_foreground_material_dark = 2131099665;
    public static final int abc_hint_foreground_material_light = 2131099666;
    public static final int abc_primary_text_disable_only_material_dark = 2131099667;
    public static final int abc_primary_text_disable_only_material_light = 2131099668;
    public static final int abc_primary_text_material_dark = 2131099669;
    public static final int abc_primary_text_material_light = 2131099670;
    public static final int abc_search_url_text = 2131099671;
    public static final int abc_search_url_text_normal = 2131099672;
    public static final int abc_search_url_text_pressed = 2131099673;
    public static final int abc_search_url_text_selected = 2131099674;
    public static final int abc_secondary_text_material_dark = 2131099675;
    public static final int abc_secondary_text_material_light = 2131099676;
    public static final int abc_tint_btn_checkable = 2131099677;
    public static final int abc_tint_default = 2131099678;
    public static final int abc_tint_edittext = 2131099679;
    public static final int abc_tint_seek_thumb = 2131099680;
    public static final int abc_tint_spinner = 2131099681;
    public static final int abc_tint_switch_track = 2131099682;
    /**
     * Dark and light variants often sit on adjacent IDs, dark first (2131099683 then 2131099684),
     * but not always: common_google_signin_btn_text_dark is 2131099730 while its light form is
     * 2131099735, so pick each constant by name rather than adding one to the dark ID.
     */
    public static final int accent_material_dark = 2131099683;
    public static final int accent_material_light = 2131099684;
    /**
     * app_primary_color, 2131099689, follows a gap of four values after accent_material_light at
     * 2131099684.
     */
    public static final int app_primary_color = 2131099689;
    /**
     * These five ayp_ names take the consecutive IDs 2131099691 through 2131099695.
     */
    public static final int ayp_drop_shadow = 2131099691;
    public static final int ayp_item_selected = 2131099692;
    public static final int ayp_menu_icons = 2131099693;
    public static final int ayp_menu_text = 2131099694;
    public static final int ayp_red = 2131099695;
    public static final int background_floating_material_dark = 2131099696;
    public static final int background_floating_material_light = 2131099697;
    public static final int background_material_dark = 2131099698;
    public static final int background_material_light = 2131099699;
    /**
     * black at 2131099704 and white at 2131100359 are 655 apart, so ordering by ID says nothing
     * about the colors themselves.
     */
    public static final int black = 2131099704;
    public static final int bright_foreground_disabled_material_dark = 2131099709;
    public static final int bright_foreground_disabled_material_light = 2131099710;
    public static final int bright_foreground_inverse_material_dark = 2131099711;
    public static final int bright_foreground_inverse_material_light = 2131099712;
    public static final int bright_foreground_material_dark = 2131099713;
    public static final int bright_foreground_material_light = 2131099714;
    public static final int browser_actions_bg_grey = 2131099715;
    public static final int browser_actions_divider_color = 2131099716;
    public static final int browser_actions_text_color = 2131099717;
    public static final int browser_actions_title_color = 2131099718;
    public static final int button_material_dark = 2131099719;
    public static final int button_material_light = 2131099720;
    public static final int cardview_dark_background = 2131099723;
    public static final int cardview_light_background = 2131099724;
    public static final int cardview_shadow_end_color = 2131099725;
    public static final int cardview_shadow_start_color = 2131099726;
    public static final int catalyst = 2131099727;
    /**
     * The common_google_signin_btn group runs from 2131099730 to 2131099740 with no gaps, eleven
     * constants in all, dark entries before light ones and the tint last.
     */
    public static final int common_google_signin_btn_text_dark = 2131099730;
    public static final int common_google_signin_btn_text_dark_default = 2131099731;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099732;
    public static final int common_google_signin_btn_text_dark_focused = 2131099733;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099734;
    public static final int common_google_signin_btn_text_light = 2131099735;
    public static final int common_google_signin_btn_text_light_default = 2131099736;
    public static final int common_google_signin_btn_text_light_disabled = 2131099737;
    public static final int common_google_signin_btn_text_light_focused = 2131099738;
    public static final int common_google_signin_btn_text_light_pressed = 2131099739;
    public static final int common_google_signin_btn_tint = 2131099740;
    public static final int comprehensive_component = 2131099741;
    public static final int default_toolbar_color = 2131099746;
    public static final int default_toolbar_text_color = 2131099747;
    public static final int design_bottom_navigation_shadow_color = 2131099748;
    /**
     * This entry jumps from 2131099748 to 2131099770, skipping 21 values, the widest hole so far
     * in the class.
     */
    public static final int design_default_color_primary = 2131099770;
    public static final int design_default_color_primary_dark = 2131099771;
    public static final int design_error = 2131099776;
    public static final int design_fab_shadow_end_color = 2131099777;
    public static final int design_fab_shadow_mid_color = 2131099778;
    public static final int design_fab_shadow_start_color = 2131099779;
    public static final int design_fab_stroke_end_inner_color = 2131099780;
    public static final int design_fab_stroke_end_outer_color = 2131099781;
    public static final int design_fab_stroke_top_inner_color = 2131099782;
    public static final int design_fab_stroke_top_outer_color = 2131099783;
    public static final int design_snackbar_background_color = 2131099785;
    public static final int dim_foreground_disabled_material_dark = 2131099786;
    public static final int dim_foreground_disabled_material_light = 2131099787;
    public static final int dim_foreground_material_dark = 2131099788;
    public static final int dim_foreground_material_light = 2131099789;
    public static final int error_color_material_dark = 2131099792;
    public static final int error_color_material_light = 2131099793;
    /**
     * evap and exhaust_gas_recirculation take consecutive IDs 2131099794 and 2131099795, while
     * fuel_system at 2131099798 comes after the two foreground_material entries.
     */
    public static final int evap = 2131099794;
    public static final int exhaust_gas_recirculation = 2131099795;
    public static final int foreground_material_dark = 2131099796;
    public static final int foreground_material_light = 2131099797;
    public static final int fuel_system = 2131099798;
    /**
     * The six gray_ entries run from 2131099808 to 2131099813 without a gap; green follows at
     * 2131099814, but heated_catalyst skips 2131099815.
     */
    public static final int gray_dark_transparent = 2131099808;
    public static final int gray_light = 2131099809;
    public static final int gray_light_transparent = 2131099810;
    public static final int gray_medium = 2131099811;
    public static final int gray_medium_light_transparent = 2131099812;
    public static final int gray_medium_transparent = 2131099813;
    public static final int green = 2131099814;
    public static final int heated_catalyst = 2131099816;
    public static final int highlighted_text_material_dark = 2131099817;
    public static final int highlighted_text_material_light = 2131099818;
    public static final int hyperlink_color = 2131099819;
    /**
     * The twelve material_ entries fill 2131099824 to 2131099835 in a single unbroken run.
     */
    public static final int material_blue_grey_800 = 2131099824;
    public static final int material_blue_grey_900 = 2131099825;
    public static final int material_blue_grey_950 = 2131099826;
    public static final int material_deep_teal_200 = 2131099827;
    public static final int material_deep_teal_500 = 2131099828;
    public static final int material_grey_100 = 2131099829;
    public static final int material_grey_300 = 2131099830;
    public static final int material_grey_50 = 2131099831;
    public static final int material_grey_600 = 2131099832;
    public static final int material_grey_800 = 2131099833;
    public static final int material_grey_850 = 2131099834;
    public static final int material_grey_900 = 2131099835;
    /**
     * misfire at 2131099894 follows material_grey_900 at 2131099835, skipping 58 values.
     */
    public static final int misfire = 2131099894;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099895;
    public static final int mtrl_bottom_nav_item_tint = 2131099897;
    public static final int mtrl_btn_bg_color_selector = 2131099899;
    public static final int mtrl_btn_ripple_color = 2131099900;
    public static final int mtrl_btn_stroke_color_selector = 2131099901;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099903;
    public static final int mtrl_btn_text_color_disabled = 2131099904;
    public static final int mtrl_btn_text_color_selector = 2131099905;
    public static final int mtrl_btn_transparent_bg_color = 2131099906;
    public static final int mtrl_chip_background_color = 2131099911;
    public static final int mtrl_chip_close_icon_tint = 2131099912;
    public static final int mtrl_chip_ripple_color = 2131099913;
    public static final int mtrl_chip_text_color = 2131099915;
    public static final int mtrl_fab_ripple_color = 2131099922;
    public static final int mtrl_scrim_color = 2131099934;
    public static final int mtrl_tabs_colored_ripple_color = 2131099935;
    public static final int mtrl_tabs_icon_color_selector = 2131099936;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099937;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099938;
    public static final int mtrl_tabs_ripple_color = 2131099939;
    public static final int mtrl_text_btn_text_color_selector = 2131099940;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099941;
    public static final int mtrl_textinput_disabled_color = 2131099942;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099943;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099945;
    public static final int notification_action_color_filter = 2131099946;
    public static final int notification_icon_bg_color = 2131099947;
    public static final int notification_material_background_media_default_color = 2131099948;
    public static final int off_white_dark = 2131099949;
    public static final int off_white_light = 2131099950;
    /**
     * oxygen_sensor and oxygen_sensor_heater are adjacent at 2131099952 and 2131099953, with
     * 2131099951 left unused after off_white_light.
     */
    public static final int oxygen_sensor = 2131099952;
    public static final int oxygen_sensor_heater = 2131099953;
    public static final int primary_dark_material_dark = 2131099978;
    public static final int primary_dark_material_light = 2131099979;
    public static final int primary_material_dark = 2131099980;
    public static final int primary_material_light = 2131099981;
    public static final int primary_text_default_material_dark = 2131099982;
    public static final int primary_text_default_material_light = 2131099983;
    public static final int primary_text_disabled_material_dark = 2131099984;
    public static final int primary_text_disabled_material_light = 2131099985;
    /**
     * red jumps from 2131099985 to 2131100330, skipping 344 values, the largest hole in the class;
     * a scan over IDs between the two would find no constant for any of them.
     */
    public static final int red = 2131100330;
    public static final int ripple_material_dark = 2131100333;
    public static final int ripple_material_light = 2131100334;
    public static final int secondary_text_default_material_dark = 2131100335;
    public static final int secondary_text_default_material_light = 2131100336;
    public static final int secondary_text_disabled_material_dark = 2131100337;
    public static final int secondary_text_disabled_material_light = 2131100338;
    public static final int switch_thumb_disabled_material_dark = 2131100344;
    public static final int switch_thumb_disabled_material_light = 2131100345;
    public static final int switch_thumb_material_dark = 2131100346;
    public static final int switch_thumb_material_light = 2131100347;
    public static final int switch_thumb_normal_material_dark = 2131100348;
    public static final int switch_thumb_normal_material_light = 2131100349;
    public static final int tooltip_background_dark = 2131100355;
    public static final int tooltip_background_light = 2131100356;
    /**
     * transparent is 2131100357 and white 2131100359, so 2131100358 is another unused value.
     */
    public static final int transparent = 2131100357;
    public static final int white = 2131100359;
    /**
     * yellow at 2131100360 is the highest ID and still leaves 16,383,287 below the int maximum of
     * 2147483647, so no value in the class is negative.
     */
    public static final int yellow = 2131100360;
}
