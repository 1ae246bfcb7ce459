/*
 * Maps each animation resource name to a fixed int ID; the class holds only public static final
 * int constants, with no methods or state. Each initializer is a constant expression, so the Java
 * compiler copies the literal into every class that reads it, and a changed value reaches those
 * classes only when they are recompiled.
 */
package com.jalrirel.android.emissionsprecheck;

/**
 * The class is final, but having no declared constructor it still gets the default public one;
 * instances carry nothing, so the constants are read statically.
 */
public final class R$anim {
    /**
     * IDs rise in the order shown and none repeat, so any of them can share one switch as case
     * labels; for example abc_fade_in is 2130771968 and abc_fade_out is 2130771969.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The run jumps here from 2130771979 to 2130771983, skipping three values, so an ID must never
     * be computed by adding an offset to a neighbouring constant.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771983;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771994;
    /**
     * Another hole: 2130771994 to 2130771997 skips two values.
     */
    public static final int design_bottom_sheet_slide_in = 2130771997;
    public static final int design_bottom_sheet_slide_out = 2130771998;
    public static final int design_snackbar_in = 2130771999;
    public static final int design_snackbar_out = 2130772000;
    public static final int enter_from_bottom = 2130772001;
    public static final int enter_from_left = 2130772002;
    public static final int enter_from_right = 2130772003;
    public static final int exit_to_bottom = 2130772004;
    public static final int exit_to_left = 2130772005;
    public static final int exit_to_right = 2130772006;
    public static final int fade_in = 2130772007;
    public static final int fade_out = 2130772008;
    public static final int fragment_close_enter = 2130772009;
    public static final int fragment_close_exit = 2130772010;
    public static final int fragment_fade_enter = 2130772011;
    public static final int fragment_fade_exit = 2130772012;
    public static final int fragment_fast_out_extra_slow_in = 2130772013;
    public static final int fragment_open_enter = 2130772014;
    public static final int fragment_open_exit = 2130772015;
    /**
     * 2130772015 to 2130772019 skips three values; the last ID, 2130772022, is far below the int
     * maximum 2147483647, so every value here is positive.
     */
    public static final int nav_default_enter_anim = 2130772019;
    public static final int nav_default_exit_anim = 2130772020;
    public static final int nav_default_pop_enter_anim = 2130772021;
    public static final int nav_default_pop_exit_anim = 2130772022;
}
