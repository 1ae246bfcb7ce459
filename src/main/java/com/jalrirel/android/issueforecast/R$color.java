/*
 * Holds integer identifiers for named colors as public static final int fields, for other code to
 * pass around or compare. Most fields carry their value in the declaration, so the compiler copies
 * that value into any class that reads them. Seven fields are left blank and filled in by the
 * static initializer at the end, so reads of those go through this class at run time and trigger
 * its initialization. No code in the class changes a value after initialization.
 */
package com.jalrirel.android.issueforecast;

/**
 * Being final, the class cannot be extended; it declares no constructor, so the compiler supplies
 * a public no-argument one, but an instance would carry nothing because every field is static.
 */
public final class R$color {
    /**
     * Because this field is final and initialized with a constant expression, it is a compile-time
     * constant: readers get the literal copied into their own bytecode and may use it as a switch
     * case label. Editing the value here therefore has no effect on already compiled callers until
     * they are rebuilt too. The same holds for every other field in this file that has an
     * initializer.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7F06000A;
    public static final int abc_background_cache_hint_selector_material_light = 0x7F06000B;
    public static final int abc_btn_colored_borderless_text_material = 0x7F06000C;
    public static final int abc_btn_colored_text_material = 0x7F06000D;
    public static final int abc_color_highlight_material = 0x7F06000E;
    public static final int abc_hint_foreground_material_dark = 0x7F060011;
    public static final int abc_hint_foreground_material_light = 0x7F060012;
    public static final int abc_primary_text_disable_only_material_dark = 0x7F060013;
    public static final int abc_primary_text_disable_only_material_light = 0x7F060014;
    public static final int abc_primary_text_material_dark = 0x7F060015;
    public static final int abc_primary_text_material_light = 0x7F060016;
    public static final int abc_search_url_text = 0x7F060017;
    public static final int abc_search_url_text_normal = 0x7F060018;
    public static final int abc_search_url_text_pressed = 0x7F060019;
    public static final int abc_search_url_text_selected = 0x7F06001A;
    public static final int abc_secondary_text_material_dark = 0x7F06001B;
    public static final int abc_secondary_text_material_light = 0x7F06001C;
    public static final int abc_tint_btn_checkable = 0x7F06001D;
    public static final int abc_tint_default = 0x7F06001E;
    public static final int abc_tint_edittext = 0x7F06001F;
    public static final int abc_tint_seek_thumb = 0x7F060020;
    public static final int abc_tint_spinner = 0x7F060021;
    public static final int abc_tint_switch_track = 0x7F060022;
    public static final int accent_material_dark = 0x7F060023;
    public static final int accent_material_light = 0x7F060024;
    public static final int app_primary_color = 0x7F060029;
    public static final int background_floating_material_dark = 0x7F060030;
    public static final int background_floating_material_light = 0x7F060031;
    public static final int background_material_dark = 0x7F060032;
    public static final int background_material_light = 0x7F060033;
    /**
     * A blank final: it has no initializer, so the static block must assign it exactly once, and
     * the compiler rejects the class if that assignment is removed or duplicated. Since it is not
     * a constant expression, it cannot serve as a switch case label, and each read loads the field
     * from this class.
     */
    public static final int catalyst;
    public static final int common_google_signin_btn_text_dark = 0x7F060052;
    public static final int common_google_signin_btn_text_dark_default = 0x7F060053;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7F060054;
    public static final int common_google_signin_btn_text_dark_focused = 0x7F060055;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7F060056;
    public static final int common_google_signin_btn_text_light = 0x7F060057;
    public static final int common_google_signin_btn_text_light_default = 0x7F060058;
    public static final int common_google_signin_btn_text_light_disabled = 0x7F060059;
    public static final int common_google_signin_btn_text_light_focused = 0x7F06005A;
    public static final int common_google_signin_btn_text_light_pressed = 0x7F06005B;
    public static final int common_google_signin_btn_tint = 0x7F06005C;
    /**
     * Blank final like catalyst; its value comes from the second assignment in the static block.
     */
    public static final int comprehensive_component;
    public static final int default_toolbar_color = 0x7F060062;
    public static final int default_toolbar_text_color = 0x7F060063;
    public static final int design_bottom_navigation_shadow_color = 0x7F060064;
    public static final int design_default_color_primary = 0x7F06007A;
    public static final int design_default_color_primary_dark = 0x7F06007B;
    public static final int design_error = 0x7F060080;
    public static final int design_fab_shadow_end_color = 0x7F060081;
    public static final int design_fab_shadow_mid_color = 0x7F060082;
    public static final int design_fab_shadow_start_color = 0x7F060083;
    public static final int design_fab_stroke_end_inner_color = 0x7F060084;
    public static final int design_fab_stroke_end_outer_color = 0x7F060085;
    public static final int design_fab_stroke_top_inner_color = 0x7F060086;
    public static final int design_fab_stroke_top_outer_color = 0x7F060087;
    public static final int design_snackbar_background_color = 0x7F060089;
    public static final int dim_foreground_disabled_material_dark = 0x7F06008A;
    public static final int dim_foreground_disabled_material_light = 0x7F06008B;
    public static final int dim_foreground_material_dark = 0x7F06008C;
    public static final int dim_foreground_material_light = 0x7F06008D;
    /**
     * Another blank final assigned in the static block; a read of it from another class first
     * initializes this class, which runs that block, so such a caller sees the assigned value
     * rather than the default zero.
     */
    public static final int exhaust_gas_recirculation;
    public static final int foreground_material_dark = 0x7F060094;
    public static final int foreground_material_light = 0x7F060095;
    /**
     * This field and the next three are blank finals as well, assigned in the same order in the
     * static block; where they are declared does not matter to the compiler as long as each is
     * definitely assigned there.
     */
    public static final int fuel_system;
    public static final int misfire;
    public static final int oxygen_sensor;
    public static final int oxygen_sensor_heater;
    public static final int ripple_material_dark = 0x7F0602AD;
    public static final int ripple_material_light = 0x7F0602AE;
    public static final int switch_thumb_disabled_material_dark = 0x7F0602B8;
    public static final int switch_thumb_disabled_material_light = 0x7F0602B9;
    public static final int switch_thumb_material_dark = 0x7F0602BA;
    public static final int switch_thumb_material_light = 0x7F0602BB;
    public static final int switch_thumb_normal_material_dark = 0x7F0602BC;
    public static final int switch_thumb_normal_material_light = 0x7F0602BD;
    /**
     * Placed out of alphabetical order, but a field's position in the class has no effect on its
     * value; it has an initializer, so unlike the blank finals above it is a compile-time
     * constant. Numerically it falls between error_color_material_light (0x7F060091) and
     * exhaust_gas_recirculation (0x7F060093).
     */
    public static final int evap = 0x7F060092;
    public static final int material_blue_grey_800 = 0x7F0600B0;
    public static final int material_blue_grey_900 = 0x7F0600B1;
    public static final int material_blue_grey_950 = 0x7F0600B2;
    public static final int material_deep_teal_200 = 0x7F0600B3;
    public static final int material_deep_teal_500 = 0x7F0600B4;
    public static final int material_grey_100 = 0x7F0600B5;
    public static final int material_grey_300 = 0x7F0600B6;
    public static final int material_grey_50 = 0x7F0600B7;
    public static final int material_grey_600 = 0x7F0600B8;
    public static final int material_grey_800 = 0x7F0600B9;
    public static final int material_grey_850 = 0x7F0600BA;
    public static final int material_grey_900 = 0x7F0600BB;
    /**
     * Declaration order does not follow numeric order: this group, starting at 0x7F06002C, comes
     * after fields reaching 0x7F0600BB, so no meaning should be drawn from where a field sits
     * relative to its value.
     */
    public static final int ayp_item_selected = 0x7F06002C;
    public static final int ayp_menu_icons = 0x7F06002D;
    public static final int ayp_menu_text = 0x7F06002E;
    public static final int ayp_red = 0x7F06002F;
    public static final int gray_dark_transparent = 0x7F0600A0;
    public static final int gray_light = 0x7F0600A1;
    public static final int gray_light_transparent = 0x7F0600A2;
    public static final int gray_medium_light_transparent = 0x7F0600A4;
    public static final int gray_medium_transparent = 0x7F0600A5;
    public static final int green = 0x7F0600A6;
    public static final int heated_catalyst = 0x7F0600A8;
    public static final int transparent = 0x7F0602C5;
    public static final int white = 0x7F0602C7;
    public static final int ayp_drop_shadow = 0x7F06002B;
    public static final int hyperlink_color = 0x7F0600AB;
    public static final int off_white_dark = 0x7F06012D;
    public static final int off_white_light = 0x7F06012E;
    public static final int tooltip_background_dark = 0x7F0602C3;
    public static final int tooltip_background_light = 0x7F0602C4;
    public static final int bright_foreground_disabled_material_dark = 0x7F06003D;
    public static final int bright_foreground_disabled_material_light = 0x7F06003E;
    public static final int bright_foreground_inverse_material_dark = 0x7F06003F;
    public static final int bright_foreground_inverse_material_light = 0x7F060040;
    public static final int bright_foreground_material_dark = 0x7F060041;
    public static final int bright_foreground_material_light = 0x7F060042;
    public static final int browser_actions_bg_grey = 0x7F060043;
    public static final int browser_actions_divider_color = 0x7F060044;
    public static final int browser_actions_text_color = 0x7F060045;
    public static final int browser_actions_title_color = 0x7F060046;
    public static final int button_material_dark = 0x7F060047;
    public static final int button_material_light = 0x7F060048;
    public static final int cardview_dark_background = 0x7F06004B;
    public static final int cardview_light_background = 0x7F06004C;
    public static final int cardview_shadow_end_color = 0x7F06004D;
    public static final int cardview_shadow_start_color = 0x7F06004E;
    public static final int error_color_material_dark = 0x7F060090;
    public static final int error_color_material_light = 0x7F060091;
    public static final int highlighted_text_material_dark = 0x7F0600A9;
    public static final int highlighted_text_material_light = 0x7F0600AA;
    /**
     * Gaps in the sequence, such as 0x7F0600F7 followed by 0x7F0600F9, mean the values are not
     * contiguous, so one identifier cannot be computed by adding an offset to another.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7F0600F7;
    public static final int mtrl_bottom_nav_item_tint = 0x7F0600F9;
    public static final int mtrl_btn_bg_color_selector = 0x7F0600FB;
    public static final int mtrl_btn_ripple_color = 0x7F0600FC;
    public static final int mtrl_btn_stroke_color_selector = 0x7F0600FD;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7F0600FF;
    public static final int mtrl_btn_text_color_disabled = 0x7F060100;
    public static final int mtrl_btn_text_color_selector = 0x7F060101;
    public static final int mtrl_btn_transparent_bg_color = 0x7F060102;
    public static final int mtrl_chip_background_color = 0x7F060107;
    public static final int mtrl_chip_close_icon_tint = 0x7F060108;
    public static final int mtrl_chip_ripple_color = 0x7F060109;
    public static final int mtrl_chip_text_color = 0x7F06010B;
    public static final int mtrl_fab_ripple_color = 0x7F060112;
    public static final int mtrl_scrim_color = 0x7F06011E;
    public static final int mtrl_tabs_colored_ripple_color = 0x7F06011F;
    public static final int mtrl_tabs_icon_color_selector = 0x7F060120;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7F060121;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7F060122;
    public static final int mtrl_tabs_ripple_color = 0x7F060123;
    public static final int mtrl_text_btn_text_color_selector = 0x7F060124;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7F060125;
    public static final int mtrl_textinput_disabled_color = 0x7F060126;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7F060127;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7F060129;
    public static final int notification_action_color_filter = 0x7F06012A;
    public static final int notification_icon_bg_color = 0x7F06012B;
    public static final int notification_material_background_media_default_color = 0x7F06012C;
    public static final int primary_dark_material_dark = 0x7F06014A;
    public static final int primary_dark_material_light = 0x7F06014B;
    public static final int primary_material_dark = 0x7F06014C;
    public static final int primary_material_light = 0x7F06014D;
    public static final int primary_text_default_material_dark = 0x7F06014E;
    public static final int primary_text_default_material_light = 0x7F06014F;
    public static final int primary_text_disabled_material_dark = 0x7F060150;
    public static final int primary_text_disabled_material_light = 0x7F060151;
    public static final int secondary_text_default_material_dark = 0x7F0602AF;
    public static final int secondary_text_default_material_light = 0x7F0602B0;
    public static final int secondary_text_disabled_material_dark = 0x7F0602B1;
    /**
     * Last of the inline constants; any field added without an initializer must also be assigned
     * in the static block below, or compilation fails.
     */
    public static final int secondary_text_disabled_material_light = 0x7F0602B2;

    // Set at class load, so these are not compile-time constants.
    static {
        // Runs once, when the class is first initialized, for example on the first outside read of
        // one of the seven blank finals; reads of inline constants do not trigger it, because
        // their values were copied into the caller at compile time. Each assignment here is the
        // only one its field ever gets.
        catalyst = 0x7F06004F;
        comprehensive_component = 0x7F06005D;
        exhaust_gas_recirculation = 0x7F060093;
        fuel_system = 0x7F060096;
        misfire = 0x7F0600F6;
        oxygen_sensor = 0x7F060130;
        // Final assignment; once the block finishes, all seven blank finals hold their values, and
        // adding a new blank final above without a matching line here is a compile error.
        oxygen_sensor_heater = 0x7F060131;
    }
}
