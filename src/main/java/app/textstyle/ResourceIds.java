/*
 * Holds a fixed table of named int constants and nothing else, with no methods and no instance
 * state. Each value is a compile-time constant, and Java inlines those into every class that reads
 * them, so editing a value here only reaches those classes once they are recompiled. The values
 * rise strictly from top to bottom in the same order as the names sort, and no value appears
 * twice, so any set of them can serve together as switch case labels.
 */
package app.textstyle;

/**
 * Being abstract, the class cannot be instantiated directly; its fields are reached through the
 * class name, as in ResourceIds.color.
 */
public abstract class ResourceIds {
	/**
	 * The name starts with an underscore because a Java identifier cannot begin with a digit. Its
	 * value, 2131820545, is the smallest in the table.
	 */
	public static final int _3d = 2131820545;
	public static final int abc_action_bar_home_description = 2131820546;
	public static final int abc_action_bar_up_description = 2131820547;
	public static final int abc_action_menu_overflow_description = 2131820548;
	public static final int abc_action_mode_done = 2131820549;
	public static final int abc_activity_chooser_view_see_all = 2131820550;
	public static final int abc_activitychooserview_choose_application = 2131820551;
	public static final int abc_capital_off = 2131820552;
	public static final int abc_capital_on = 2131820553;
	public static final int abc_menu_alt_shortcut_label = 2131820554;
	public static final int abc_menu_ctrl_shortcut_label = 2131820555;
	public static final int abc_menu_delete_shortcut_label = 2131820556;
	public static final int abc_menu_enter_shortcut_label = 2131820557;
	public static final int abc_menu_function_shortcut_label = 2131820558;
	public static final int abc_menu_meta_shortcut_label = 2131820559;
	public static final int abc_menu_shift_shortcut_label = 2131820560;
	public static final int abc_menu_space_shortcut_label = 2131820561;
	public static final int abc_menu_sym_shortcut_label = 2131820562;
	public static final int abc_prepend_shortcut_label = 2131820563;
	public static final int abc_search_hint = 2131820564;
	public static final int abc_searchview_description_clear = 2131820565;
	public static final int abc_searchview_description_query = 2131820566;
	public static final int abc_searchview_description_search = 2131820567;
	public static final int abc_searchview_description_submit = 2131820568;
	public static final int abc_searchview_description_voice = 2131820569;
	public static final int abc_shareactionprovider_share_with = 2131820570;
	public static final int abc_shareactionprovider_share_with_application = 2131820571;
	public static final int abc_toolbar_collapse_description = 2131820572;
	/**
	 * This closes an unbroken run of 29 values, each one more than the last, that began with _3d
	 * at 2131820545 and ends here at 2131820573; the next constant, animation, jumps by 15 to
	 * 2131820588.
	 */
	public static final int action_settings = 2131820573;
	/**
	 * From here the step between neighbours varies, so only the ascending order can be relied on,
	 * not a fixed spacing.
	 */
	public static final int animation = 2131820588;
	public static final int appbar_scrolling_view_behavior = 2131820597;
	public static final int bgColor = 2131820608;
	/**
	 * This sorts before bottomsheet_action_expand_halfway because an underscore sorts before the
	 * letter s, and its value 2131820615 is one below 2131820616, so the numbers follow that name
	 * order too.
	 */
	public static final int bottom_sheet_behavior = 2131820615;
	public static final int bottomsheet_action_expand_halfway = 2131820616;
	/**
	 * The three character_counter constants sit together at 2131820634, 2131820635 and 2131820636.
	 */
	public static final int character_counter_content_description = 2131820634;
	public static final int character_counter_overflowed_content_description = 2131820635;
	public static final int character_counter_pattern = 2131820636;
	public static final int chip_text = 2131820639;
	public static final int clear_text_end_icon_content_description = 2131820648;
	public static final int color = 2131820651;
	public static final int control = 2131820671;
	public static final int error_icon_content_description = 2131820710;
	public static final int exposed_dropdown_menu_content_description = 2131820713;
	public static final int fab_transformation_scrim_behavior = 2131820714;
	public static final int fab_transformation_sheet_behavior = 2131820715;
	public static final int fonts = 2131820737;
	public static final int hide_bottom_view_on_scroll_behavior = 2131820760;
	public static final int icon_content_description = 2131820766;
	public static final int item_view_role_description = 2131820777;
	/**
	 * The material_ names form another unbroken run of 20 values, from 2131820801 here to
	 * 2131820820 at material_timepicker_text_input_mode_description.
	 */
	public static final int material_clock_display_divider = 2131820801;
	public static final int material_clock_toggle_content_description = 2131820802;
	public static final int material_hour_selection = 2131820803;
	public static final int material_hour_suffix = 2131820804;
	public static final int material_minute_selection = 2131820805;
	public static final int material_minute_suffix = 2131820806;
	public static final int material_motion_easing_accelerated = 2131820807;
	public static final int material_motion_easing_decelerated = 2131820808;
	public static final int material_motion_easing_emphasized = 2131820809;
	public static final int material_motion_easing_linear = 2131820810;
	public static final int material_motion_easing_standard = 2131820811;
	public static final int material_slider_range_end = 2131820812;
	public static final int material_slider_range_start = 2131820813;
	public static final int material_timepicker_am = 2131820814;
	public static final int material_timepicker_clock_mode_description = 2131820815;
	public static final int material_timepicker_hour = 2131820816;
	public static final int material_timepicker_minute = 2131820817;
	public static final int material_timepicker_pm = 2131820818;
	public static final int material_timepicker_select_time = 2131820819;
	public static final int material_timepicker_text_input_mode_description = 2131820820;
	/**
	 * After a gap of 8 from 2131820820, the mtrl_ names run without a break from 2131820828 to
	 * 2131820862, 35 constants in all.
	 */
	public static final int mtrl_badge_numberless_content_description = 2131820828;
	public static final int mtrl_chip_close_icon_content_description = 2131820829;
	public static final int mtrl_exceed_max_badge_number_content_description = 2131820830;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131820831;
	public static final int mtrl_picker_a11y_next_month = 2131820832;
	public static final int mtrl_picker_a11y_prev_month = 2131820833;
	public static final int mtrl_picker_announce_current_selection = 2131820834;
	public static final int mtrl_picker_cancel = 2131820835;
	public static final int mtrl_picker_confirm = 2131820836;
	public static final int mtrl_picker_date_header_selected = 2131820837;
	public static final int mtrl_picker_date_header_title = 2131820838;
	public static final int mtrl_picker_date_header_unselected = 2131820839;
	public static final int mtrl_picker_day_of_week_column_header = 2131820840;
	public static final int mtrl_picker_invalid_format = 2131820841;
	public static final int mtrl_picker_invalid_format_example = 2131820842;
	public static final int mtrl_picker_invalid_format_use = 2131820843;
	public static final int mtrl_picker_invalid_range = 2131820844;
	public static final int mtrl_picker_navigate_to_year_description = 2131820845;
	public static final int mtrl_picker_out_of_range = 2131820846;
	public static final int mtrl_picker_range_header_only_end_selected = 2131820847;
	public static final int mtrl_picker_range_header_only_start_selected = 2131820848;
	public static final int mtrl_picker_range_header_selected = 2131820849;
	public static final int mtrl_picker_range_header_title = 2131820850;
	public static final int mtrl_picker_range_header_unselected = 2131820851;
	public static final int mtrl_picker_save = 2131820852;
	public static final int mtrl_picker_text_input_date_hint = 2131820853;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131820854;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131820855;
	public static final int mtrl_picker_text_input_day_abbr = 2131820856;
	public static final int mtrl_picker_text_input_month_abbr = 2131820857;
	public static final int mtrl_picker_text_input_year_abbr = 2131820858;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820859;
	public static final int mtrl_picker_toggle_to_day_selection = 2131820860;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131820861;
	public static final int mtrl_picker_toggle_to_year_selection = 2131820862;
	/**
	 * The step back up to the sequence here is 36, from 2131820862 to 2131820898.
	 */
	public static final int opacity = 2131820898;
	/**
	 * This and the four path_ constants below make five consecutive values, 2131820906 through
	 * 2131820910.
	 */
	public static final int password_toggle_content_description = 2131820906;
	public static final int path_password_eye = 2131820907;
	public static final int path_password_eye_mask_strike_through = 2131820908;
	public static final int path_password_eye_mask_visible = 2131820909;
	public static final int path_password_strike_through = 2131820910;
	public static final int search_menu_title = 2131820960;
	public static final int shadow = 2131820968;
	public static final int status_bar_notification_info_overflow = 2131820984;
	public static final int tag = 2131820988;
	public static final int text_color = 2131820993;
	/**
	 * The largest value in the table. Every value is below Integer.MAX_VALUE, 2147483647, which
	 * leaves 15662650 of headroom above this one.
	 */
	public static final int texture = 2131820997;
}
