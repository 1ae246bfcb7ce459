/*
 * Holds a flat table of named int constants, most set in their declarations and one group set when
 * the class is initialized. Fields with an initializer are constant variables, so javac copies
 * their values into any class that reads them. The blank mdtp_ fields are instead read from this
 * class at run time, and the first such read runs its static initializer. The class keeps no state
 * beyond these finals, and its values are distinct and increase in declaration order across both
 * kinds of field.
 */
package app.ui;

/**
 * Final with only static fields, so it cannot be subclassed and its values are read through the
 * class name.
 */
public final class ViewIds {

    /**
     * Initialized in place, so this and every other field with an initializer is a constant
     * variable. It may serve as a switch case label or annotation value, and callers hold a
     * compiled-in copy, so changing the number only reaches classes that are recompiled.
     */
    public static final int action_bar = 2131361917;
    public static final int action_bar_activity_content = 2131361918;
    public static final int action_bar_container = 2131361919;
    public static final int action_bar_root = 2131361920;
    public static final int action_bar_spinner = 2131361921;
    public static final int action_bar_subtitle = 2131361922;
    public static final int action_bar_title = 2131361923;
    public static final int action_container = 2131361925;
    public static final int action_context_bar = 2131361926;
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
    public static final int add = 2131361961;
    public static final int alertTitle = 2131361970;
    public static final int async = 2131361990;
    public static final int blocking = 2131362027;
    public static final int bottom = 2131362030;
    public static final int buttonPanel = 2131362050;
    public static final int checkbox = 2131362101;
    public static final int chronometer = 2131362115;
    public static final int content = 2131362161;
    public static final int contentPanel = 2131362162;
    public static final int custom = 2131362178;
    public static final int customPanel = 2131362179;
    public static final int decor_content_parent = 2131362196;
    public static final int default_activity_button = 2131362200;
    public static final int edit_query = 2131362271;
    public static final int end = 2131362282;
    public static final int expand_activities_button = 2131362303;
    public static final int expanded_menu = 2131362304;
    public static final int forever = 2131362341;
    public static final int group_divider = 2131362384;
    public static final int home = 2131362409;
    public static final int icon = 2131362416;
    public static final int icon_group = 2131362418;
    public static final int image = 2131362428;
    public static final int info = 2131362436;
    public static final int italic = 2131362452;
    public static final int item_touch_helper_previous_elevation = 2131362461;
    public static final int left = 2131362474;
    public static final int line1 = 2131362488;
    public static final int line3 = 2131362489;
    public static final int listMode = 2131362495;
    /**
     * Ends the first run of initialized constants; the values resume rising in the mdtp_ group
     * below.
     */
    public static final int list_item = 2131362496;
	
	/**
	 * Blank finals: each gets its single value in the static block at the end of the class, and
	 * compilation fails if one is left unassigned or assigned twice there. They are not constant
	 * variables, so they cannot be switch case labels, and comparisons against them must be
	 * ordinary expressions such as if tests.
	 */
	public static final int mdtp_am_label;
    public static final int mdtp_ampm_layout;
    public static final int mdtp_animator;
    public static final int mdtp_cancel;
    public static final int mdtp_center_view;
    public static final int mdtp_date_picker_day;
    public static final int mdtp_date_picker_header;
    public static final int mdtp_date_picker_month;
    public static final int mdtp_date_picker_month_and_day;
    public static final int mdtp_date_picker_year;
    public static final int mdtp_day_picker_selected_date_layout;
    public static final int mdtp_done_background;
    public static final int mdtp_hour_space;
    public static final int mdtp_hours;
    public static final int mdtp_minutes;
    public static final int mdtp_minutes_space;
    /**
     * Unlike the other mdtp_ fields, this one has an initializer, so it is a constant variable and
     * is absent from the static block. Its value sits between mdtp_minutes_space and
     * mdtp_next_month_arrow, which keeps the group in rising order.
     */
    public static final int mdtp_month_text_view = 2131362605;
    public static final int mdtp_next_month_arrow;
    public static final int mdtp_ok;
    public static final int mdtp_pm_label;
    public static final int mdtp_previous_month_arrow;
    public static final int mdtp_seconds;
    public static final int mdtp_seconds_space;
    public static final int mdtp_separator;
    public static final int mdtp_separator_seconds;
    public static final int mdtp_time_display;
    public static final int mdtp_time_display_background;
    public static final int mdtp_time_picker;
    public static final int mdtp_time_picker_dialog;
    public static final int mdtp_time_picker_header;
	
	/**
	 * Initialized constants resume here, continuing upward from the end of the mdtp_ range.
	 */
	public static final int message = 2131362623;
    public static final int multiply = 2131362673;
    public static final int none = 2131362710;
    public static final int normal = 2131362711;
    public static final int notification_background = 2131362714;
    public static final int notification_main_column = 2131362715;
    public static final int notification_main_column_container = 2131362716;
    public static final int parentPanel = 2131362743;
    public static final int progress_circular = 2131362830;
    public static final int progress_horizontal = 2131362831;
    public static final int radio = 2131362838;
    public static final int right = 2131362947;
    public static final int right_icon = 2131362953;
    public static final int right_side = 2131362957;
    public static final int screen = 2131362975;
    public static final int scrollIndicatorDown = 2131362977;
    public static final int scrollIndicatorUp = 2131362978;
    public static final int scrollView = 2131362979;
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
    public static final int select_dialog_listview = 2131363011;
    public static final int shortcut = 2131363041;
    public static final int spacer = 2131363061;
    public static final int split_action_bar = 2131363068;
    public static final int src_atop = 2131363072;
    public static final int src_in = 2131363073;
    public static final int src_over = 2131363074;
    public static final int start = 2131363082;
    public static final int submenuarrow = 2131363097;
    public static final int submit_area = 2131363098;
    public static final int tabMode = 2131363110;
    public static final int tag_transition_group = 2131363116;
    public static final int tag_unhandled_key_event_manager = 2131363117;
    public static final int tag_unhandled_key_listeners = 2131363118;
    public static final int text = 2131363127;
    public static final int text2 = 2131363128;
    public static final int textSpacerNoButtons = 2131363130;
    public static final int textSpacerNoTitle = 2131363131;
    public static final int time = 2131363154;
    public static final int title = 2131363172;
    public static final int titleDividerNoCustom = 2131363173;
    public static final int title_template = 2131363175;
    public static final int top = 2131363179;
    public static final int topPanel = 2131363180;
    public static final int uniform = 2131363224;
    public static final int up = 2131363228;
    /**
     * Largest value in the table.
     */
    public static final int wrap_content = 2131363275;

    // Assigned at class initialization, so these ids are not compile-time constants.
    static {
        // Reading one of the initialized fields from another class does not run this block,
        // because that value is inlined. Reading any mdtp_ field does run it, once, before the
        // value is returned.
        mdtp_am_label       = 2131362589;
        mdtp_ampm_layout    = 2131362590;
        mdtp_animator       = 2131362591;
        mdtp_cancel         = 2131362592;
        mdtp_center_view    = 2131362593;
        mdtp_date_picker_day = 2131362594;
        mdtp_date_picker_header = 2131362595;
        mdtp_date_picker_month = 2131362596;
        mdtp_date_picker_month_and_day = 2131362597;
        mdtp_date_picker_year = 2131362598;
        mdtp_day_picker_selected_date_layout = 2131362599;
        mdtp_done_background = 2131362600;
        mdtp_hour_space     = 2131362601;
        mdtp_hours          = 2131362602;
        mdtp_minutes        = 2131362603;
        mdtp_minutes_space  = 2131362604;
        mdtp_next_month_arrow = 2131362606;
        mdtp_ok             = 2131362607;
        mdtp_pm_label       = 2131362608;
        mdtp_previous_month_arrow = 2131362609;
        mdtp_seconds        = 2131362610;
        mdtp_seconds_space  = 2131362611;
        mdtp_separator      = 2131362612;
        mdtp_separator_seconds = 2131362613;
        mdtp_time_display   = 2131362614;
        mdtp_time_display_background = 2131362615;
        mdtp_time_picker    = 2131362616;
        mdtp_time_picker_dialog = 2131362617;
        // Assignments follow declaration order and skip mdtp_month_text_view, which already has
        // its value. The ids run in steps of one from mdtp_am_label to mdtp_time_picker_header,
        // with that field filling the single gap.
        mdtp_time_picker_header = 2131362618;
    }
}
