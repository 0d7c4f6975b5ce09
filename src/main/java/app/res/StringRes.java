/*
 * Defines 331 named int constants, one public static final field each, that other code reads in
 * place of writing the numbers out. No methods, no instance state and no call order are involved:
 * callers only read fields through the class name. Each field is a compile-time constant set from
 * a literal, so the Java compiler copies its value into every class that refers to it, and a
 * changed value here reaches those classes only after they are recompiled. Checked from top to
 * bottom, every value is larger than the one above it, so no two fields share a number.
 */
package app.res;

/**
 * Declaring the class abstract only blocks direct instantiation with new. It declares no abstract
 * members and no constructor, so a subclass can still be written. The fields are static, so a use
 * like StringRes.ok needs no instance.
 */
public abstract class StringRes {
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
    * The step from the field above is 2131820577 - 2131820572 = 5, so the values are not
    * contiguous across the class. Refer to each field by name rather than adding an offset to
    * another field's value, because offsets hold only inside a run and break wherever a gap like
    * this one falls.
    */
   public static final int add_shape = 2131820577;
   public static final int add_shapes = 2131820578;
   public static final int advertisement = 2131820582;
   public static final int american_football = 2131820583;
   public static final int androidx_startup = 2131820585;
   public static final int ani_decoration = 2131820586;
   public static final int animal_right = 2131820587;
   public static final int anniversary = 2131820589;
   public static final int annual_plan = 2131820591;
   /**
    * app_ (2131820595) and app_name (2131820596) are two separate fields. The trailing underscore
    * is part of the identifier, so dropping it silently selects the other number.
    */
   public static final int app_ = 2131820595;
   public static final int app_name = 2131820596;
   public static final int appbar_scrolling_view_behavior = 2131820597;
   public static final int approx = 2131820598;
   public static final int arrow = 2131820599;
   public static final int baby = 2131820601;
   public static final int badge = 2131820605;
   public static final int bee = 2131820606;
   public static final int bike = 2131820609;
   public static final int billed = 2131820610;
   public static final int billed_onetime = 2131820611;
   public static final int billing_unavailable = 2131820612;
   public static final int bird = 2131820613;
   public static final int birthday = 2131820614;
   public static final int bottom_sheet_behavior = 2131820615;
   public static final int bottomsheet_action_expand_halfway = 2131820616;
   /**
    * bs_pack1 through bs_pack6 hold 2131820617 through 2131820622. For index i from 1 to 6, the
    * value is 2131820616 + i only while this numbering stays as written. A table that lists the
    * six fields by name keeps working if the numbers change.
    */
   public static final int bs_pack1 = 2131820617;
   public static final int bs_pack2 = 2131820618;
   public static final int bs_pack3 = 2131820619;
   public static final int bs_pack4 = 2131820620;
   public static final int bs_pack5 = 2131820621;
   public static final int bs_pack6 = 2131820622;
   public static final int bubble = 2131820623;
   public static final int bulb_decoration = 2131820624;
   public static final int business_market = 2131820626;
   public static final int butterfly = 2131820627;
   public static final int buy_now = 2131820628;
   public static final int camera = 2131820629;
   public static final int cancel = 2131820630;
   public static final int cars = 2131820631;
   public static final int cartoon = 2131820632;
   /**
    * These three character_counter fields take 2131820634, 635 and 636. The first comes two above
    * chip_text's neighbour chooser at 632, so even names that sort next to each other need not be
    * one apart.
    */
   public static final int character_counter_content_description = 2131820634;
   public static final int character_counter_overflowed_content_description = 2131820635;
   public static final int character_counter_pattern = 2131820636;
   /**
    * check_internet (2131820637) and no_internet (2131820881) are distinct constants. Code that
    * compares an int against one of them will not match the other.
    */
   public static final int check_internet = 2131820637;
   public static final int child = 2131820638;
   public static final int chip_text = 2131820639;
   public static final int choose_shapes = 2131820643;
   public static final int choose_sticker = 2131820644;
   public static final int christmas = 2131820645;
   public static final int circle = 2131820646;
   public static final int classic_logos = 2131820647;
   public static final int clear_text_end_icon_content_description = 2131820648;
   public static final int college = 2131820650;
   public static final int common_google_play_services_enable_button = 2131820653;
   public static final int common_google_play_services_enable_text = 2131820654;
   public static final int common_google_play_services_enable_title = 2131820655;
   public static final int common_google_play_services_install_button = 2131820656;
   public static final int common_google_play_services_install_text = 2131820657;
   public static final int common_google_play_services_install_title = 2131820658;
   public static final int common_google_play_services_notification_channel_name = 2131820659;
   public static final int common_google_play_services_notification_ticker = 2131820660;
   public static final int common_google_play_services_unknown_issue = 2131820661;
   public static final int common_google_play_services_unsupported_text = 2131820662;
   public static final int common_google_play_services_update_button = 2131820663;
   public static final int common_google_play_services_update_text = 2131820664;
   public static final int common_google_play_services_update_title = 2131820665;
   public static final int common_google_play_services_updating_text = 2131820666;
   public static final int common_google_play_services_wear_update_text = 2131820667;
   public static final int common_open_on_phone = 2131820668;
   public static final int common_signin_button_text = 2131820669;
   public static final int common_signin_button_text_long = 2131820670;
   /**
    * The step here is 2131820672 - 2131820670 = 2, one more gap that an offset-based lookup would
    * cross.
    */
   public static final int copy_toast_msg = 2131820672;
   public static final int corporate = 2131820673;
   public static final int crop = 2131820675;
   public static final int custom = 2131820676;
   public static final int dance = 2131820677;
   public static final int day = 2131820678;
   public static final int days = 2131820679;
   public static final int deco_shapes_ = 2131820680;
   public static final int decoration = 2131820681;
   public static final int decoration_shape = 2131820682;
   /**
    * des1_, des2_ and des3_ hold 2131820686, 687 and 688. The trailing underscore is part of each
    * name, so des1 without it is not declared here and would fail to compile.
    */
   public static final int des1_ = 2131820686;
   public static final int des2_ = 2131820687;
   public static final int des3_ = 2131820688;
   public static final int dev_error = 2131820689;
   /**
    * The identifier mixes upper and lower case. Java names are case-sensitive, so a reference must
    * match drinkGlass exactly.
    */
   public static final int drinkGlass = 2131820695;
   public static final int easter_egg = 2131820700;
   public static final int ecommerce = 2131820701;
   public static final int engagement = 2131820707;
   public static final int error = 2131820708;
   public static final int error_icon_content_description = 2131820710;
   public static final int exposed_dropdown_menu_content_description = 2131820713;
   public static final int fab_transformation_scrim_behavior = 2131820714;
   public static final int fab_transformation_sheet_behavior = 2131820715;
   public static final int fallback_menu_item_copy_link = 2131820719;
   public static final int fallback_menu_item_open_in_browser = 2131820720;
   public static final int fallback_menu_item_share_link = 2131820721;
   public static final int fashion = 2131820723;
   public static final int fast_food = 2131820724;
   public static final int feature_not_supported = 2131820727;
   public static final int festival = 2131820729;
   public static final int fitness = 2131820732;
   public static final int floral = 2131820734;
   public static final int flower = 2131820735;
   public static final int flower_st = 2131820736;
   public static final int food_and_resturant = 2131820738;
   public static final int for_first = 2131820739;
   public static final int frame = 2131820741;
   public static final int gallery = 2131820743;
   public static final int game = 2131820744;
   public static final int glitter = 2131820751;
   public static final int god = 2131820753;
   public static final int heart = 2131820758;
   public static final int hide_bottom_view_on_scroll_behavior = 2131820760;
   public static final int holiday = 2131820761;
   public static final int house = 2131820762;
   public static final int icon_content_description = 2131820766;
   public static final int inapp = 2131820770;
   public static final int intro_offer = 2131820773;
   public static final int item_already_owned = 2131820775;
   public static final int item_not_owned = 2131820776;
   public static final int item_view_role_description = 2131820777;
   public static final int leaf = 2131820784;
   public static final int learn = 2131820785;
   /**
    * lifeTime_access (2131820786) and lifetime_access (2131820787) differ only in the case of one
    * letter, yet they are two fields with different values. Choosing the wrong one still compiles,
    * so check the spelling wherever either is used.
    */
   public static final int lifeTime_access = 2131820786;
   public static final int lifetime_access = 2131820787;
   public static final int love = 2131820795;
   public static final int man = 2131820799;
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
   public static final int medical = 2131820821;
   public static final int models = 2131820823;
   public static final int monthly_plan = 2131820824;
   public static final int monthly_subs = 2131820825;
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
    * The step here is 2131820863 - 2131820862 = 1, but the next field, native_body, jumps three to
    * 2131820866.
    */
   public static final int music = 2131820863;
   public static final int native_body = 2131820866;
   public static final int native_headline = 2131820867;
   public static final int native_media_view = 2131820868;
   public static final int new_year = 2131820872;
   public static final int ngo = 2131820873;
   /**
    * no (2131820874) and no_Ads (2131820875) are separate fields. The capital A in no_Ads is part
    * of its name.
    */
   public static final int no = 2131820874;
   public static final int no_Ads = 2131820875;
   public static final int no_internet = 2131820881;
   public static final int no_purchase_found = 2131820883;
   public static final int not_valid_area = 2131820884;
   public static final int notifications_permission_confirm = 2131820885;
   public static final int notifications_permission_decline = 2131820886;
   public static final int notifications_permission_title = 2131820887;
   public static final int offline_notification_text = 2131820888;
   public static final int offline_notification_title = 2131820889;
   public static final int offline_opt_in_confirm = 2131820890;
   public static final int offline_opt_in_confirmation = 2131820891;
   public static final int offline_opt_in_decline = 2131820892;
   public static final int offline_opt_in_message = 2131820893;
   public static final int offline_opt_in_title = 2131820894;
   public static final int ok = 2131820895;
   public static final int one_time_purchase = 2131820896;
   public static final int onetime_sku = 2131820897;
   public static final int outline = 2131820901;
   public static final int paper = 2131820904;
   public static final int party = 2131820905;
   /**
    * The password and path_password fields hold 2131820906 through 2131820910 in a step-of-one run
    * of five.
    */
   public static final int password_toggle_content_description = 2131820906;
   public static final int path_password_eye = 2131820907;
   public static final int path_password_eye_mask_strike_through = 2131820908;
   public static final int path_password_eye_mask_visible = 2131820909;
   public static final int path_password_strike_through = 2131820910;
   public static final int photography = 2131820912;
   /**
    * pre1_ keeps its trailing underscore, and its value 2131820921 is 9 above photography's
    * 2131820912.
    */
   public static final int pre1_ = 2131820921;
   public static final int property = 2131820927;
   public static final int purchased = 2131820928;
   public static final int real_estate = 2131820930;
   public static final int regular = 2131820931;
   public static final int remove_sticker_vid_msg = 2131820932;
   public static final int remove_watermark = 2131820933;
   public static final int remove_watermark_vid_msg = 2131820934;
   public static final int restore_ = 2131820935;
   public static final int restore_purchase = 2131820936;
   public static final int restored_successfuly = 2131820937;
   public static final int resturent = 2131820938;
   /**
    * Like every field here, this one holds an int (2131820939), not text. Whatever its name
    * suggests has to be obtained from code that maps this number.
    */
   public static final int rewarded_ad_unit_id = 2131820939;
   public static final int ribbon = 2131820940;
   /**
    * s1 through s7 hold 2131820941 through 2131820947, one apart and in name order.
    */
   public static final int s1 = 2131820941;
   public static final int s2 = 2131820942;
   public static final int s3 = 2131820943;
   public static final int s4 = 2131820944;
   public static final int s5 = 2131820945;
   public static final int s6 = 2131820946;
   public static final int s7 = 2131820947;
   public static final int sale = 2131820948;
   /**
    * save_premium (2131820955) is 7 above sale (2131820948), another gap between fields that sort
    * next to each other.
    */
   public static final int save_premium = 2131820955;
   public static final int search_menu_title = 2131820960;
   public static final int select_Picture = 2131820961;
   public static final int service_disconnected = 2131820965;
   public static final int service_timeout = 2131820966;
   public static final int service_unavailable = 2131820967;
   public static final int shape_sticker = 2131820969;
   public static final int shapes = 2131820970;
   public static final int something_wrong = 2131820976;
   public static final int spa = 2131820977;
   public static final int sports = 2131820979;
   public static final int square = 2131820980;
   public static final int star = 2131820981;
   public static final int start_now = 2131820983;
   public static final int status_bar_notification_info_overflow = 2131820984;
   public static final int summer = 2131820987;
   public static final int tatto = 2131820989;
   public static final int tech = 2131820991;
   public static final int text_month = 2131820995;
   public static final int text_year = 2131820996;
   /**
    * then (2131821001) is 5 above text_year (2131820996), the step where the values cross from the
    * ...0996 range into the ...1001 range.
    */
   public static final int then = 2131821001;
   public static final int toys = 2131821003;
   public static final int transport = 2131821006;
   public static final int travel = 2131821007;
   public static final int try_free = 2131821008;
   public static final int try_free_for = 2131821009;
   public static final int try_free_trial = 2131821010;
   public static final int try_trial = 2131821012;
   public static final int txt_failedloading_ad = 2131821023;
   public static final int txt_failedloading_ad_des = 2131821024;
   /**
    * txt_full_access (2131821025) and txt_pro_version (2131821041) are far apart in value despite
    * similar prefixes. Only the name links a field to its number.
    */
   public static final int txt_full_access = 2131821025;
   public static final int txt_information = 2131821029;
   public static final int txt_loading_ad = 2131821034;
   public static final int txt_loading_ad_des = 2131821035;
   public static final int txt_or = 2131821037;
   public static final int txt_pro_version = 2131821041;
   public static final int txt_product1 = 2131821042;
   public static final int txt_product2 = 2131821043;
   public static final int txt_product3 = 2131821044;
   public static final int txt_product3_ = 2131821045;
   public static final int txt_product4 = 2131821046;
   public static final int txt_product4_ = 2131821047;
   public static final int txt_product5 = 2131821048;
   public static final int txt_product5_ = 2131821049;
   public static final int txt_product6 = 2131821050;
   public static final int txt_productn3 = 2131821051;
   public static final int txt_semi_des = 2131821052;
   /**
    * unknown_error (2131821059) is 7 above txt_semi_des (2131821052). That gap is one more reason
    * to refer to fields by name rather than by position.
    */
   public static final int unknown_error = 2131821059;
   public static final int unlock_shapes = 2131821060;
   public static final int useart = 2131821062;
   public static final int user_canceled = 2131821064;
   public static final int video = 2131821066;
   public static final int view_all = 2131821067;
   public static final int vs = 2131821068;
   public static final int watchnow = 2131821069;
   /**
    * watermark (2131821070) and watermark_label_prefix (2131821071) are two different fields even
    * though one name is a prefix of the other.
    */
   public static final int watermark = 2131821070;
   /**
    * Because every value here is a compile-time constant and all are distinct, any of these fields
    * can serve as a case label in one switch over an int. Two fields with equal values would make
    * such a switch fail to compile.
    */
   public static final int watermark_label_prefix = 2131821071;
   public static final int wedding = 2131821072;
   public static final int week = 2131821073;
   public static final int women = 2131821074;
   /**
    * yearly_plan (2131821076) and yearly_subs (2131821077) are separate constants. monthly_plan
    * (2131820824) and monthly_subs (2131820825) pair up the same way, each one apart.
    */
   public static final int yearly_plan = 2131821076;
   /**
    * This is the largest value in the class. It is 2147483647 - 2131821077 = 15662570 below
    * Integer.MAX_VALUE, so every field fits in a signed int and is positive. The full range spans
    * 2131821077 - 2131820546 = 531, wider than the 331 fields it holds.
    */
   public static final int yearly_subs = 2131821077;
}
