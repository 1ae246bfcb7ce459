/*
 * Maps color names to int resource IDs through public static final fields of a final class, so
 * other code asks for a color by name rather than by its number. Every field but ayp_red is a
 * compile-time constant that javac copies into each class that reads it. ayp_red is set in the
 * static block instead, so readers fetch it from this class once the class is initialized. Fields
 * appear in ascending value order, which follows the character order of their names, and the
 * values skip numbers in several places.
 */
package app.res;

/**
 * Constants for the color resource IDs.
 */
public final class Colors {
  /**
   * No two fields share a value, since each is larger than the one before. Most names come in
   * _dark and _light pairs whose IDs differ by exactly one, dark first:
   * abc_background_cache_hint_selector_material_dark is 2131099658 and its light twin is
   * 2131099659.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099658;
  public static final int abc_background_cache_hint_selector_material_light = 2131099659;
  public static final int abc_btn_colored_borderless_text_material = 2131099660;
  public static final int abc_btn_colored_text_material = 2131099661;
  public static final int abc_color_highlight_material = 2131099662;
  /**
   * The step from 2131099662 to 2131099665 skips two numbers, so these IDs can't be found by
   * adding an offset to a neighbor's.
   */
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
  public static final int accent_material_dark = 2131099683;
  public static final int accent_material_light = 2131099684;
  /**
   * Another gap: accent_material_light ends at 2131099684 and the ayp_ group starts at 2131099691.
   */
  public static final int ayp_drop_shadow = 2131099691;
  public static final int ayp_item_selected = 2131099692;
  public static final int ayp_menu_icons = 2131099693;
  public static final int ayp_menu_text = 2131099694;
  /**
   * This blank final has no initializer, and the static block sets it exactly once. Because it is
   * not a constant expression, it can't be used as a case label in a switch statement, and readers
   * see its value at run time instead of a copy made when they were compiled.
   */
  public static final int ayp_red;
  public static final int background_floating_material_dark = 2131099696;
  public static final int background_floating_material_light = 2131099697;
  public static final int background_material_dark = 2131099698;
  public static final int background_material_light = 2131099699;
  public static final int bright_foreground_disabled_material_dark = 2131099709;
  public static final int bright_foreground_disabled_material_light = 2131099710;
  public static final int bright_foreground_inverse_material_dark = 2131099711;
  public static final int bright_foreground_inverse_material_light = 2131099712;
  public static final int bright_foreground_material_dark = 2131099713;
  public static final int bright_foreground_material_light = 2131099714;
  public static final int button_material_dark = 2131099719;
  public static final int button_material_light = 2131099720;
  public static final int dim_foreground_disabled_material_dark = 2131099786;
  public static final int dim_foreground_disabled_material_light = 2131099787;
  public static final int dim_foreground_material_dark = 2131099788;
  public static final int dim_foreground_material_light = 2131099789;
  public static final int error_color_material_dark = 2131099792;
  public static final int error_color_material_light = 2131099793;
  public static final int foreground_material_dark = 2131099796;
  public static final int foreground_material_light = 2131099797;
  public static final int highlighted_text_material_dark = 2131099817;
  public static final int highlighted_text_material_light = 2131099818;
  public static final int material_blue_grey_800 = 2131099824;
  public static final int material_blue_grey_900 = 2131099825;
  public static final int material_blue_grey_950 = 2131099826;
  public static final int material_deep_teal_200 = 2131099827;
  public static final int material_deep_teal_500 = 2131099828;
  public static final int material_grey_100 = 2131099829;
  public static final int material_grey_300 = 2131099830;
  /**
   * Names sort as text, so material_grey_50 comes after material_grey_300 and takes the next ID,
   * 2131099831, rather than sitting before material_grey_100.
   */
  public static final int material_grey_50 = 2131099831;
  public static final int material_grey_600 = 2131099832;
  public static final int material_grey_800 = 2131099833;
  public static final int material_grey_850 = 2131099834;
  public static final int material_grey_900 = 2131099835;
  public static final int notification_action_color_filter = 2131099946;
  public static final int notification_icon_bg_color = 2131099947;
  public static final int primary_dark_material_dark = 2131099978;
  public static final int primary_dark_material_light = 2131099979;
  public static final int primary_material_dark = 2131099980;
  public static final int primary_material_light = 2131099981;
  public static final int primary_text_default_material_dark = 2131099982;
  public static final int primary_text_default_material_light = 2131099983;
  public static final int primary_text_disabled_material_dark = 2131099984;
  public static final int primary_text_disabled_material_light = 2131099985;
  /**
   * IDs jump from 2131099985 to 2131100333 here, and the values in between belong to no field of
   * this class.
   */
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

  static {
    // Runs when Colors is initialized, before ayp_red can be read. 2131099695 lies between
    // ayp_menu_text at 2131099694 and background_floating_material_dark at 2131099696, which keeps
    // the ascending order intact.
    ayp_red = 2131099695;
  }
}
