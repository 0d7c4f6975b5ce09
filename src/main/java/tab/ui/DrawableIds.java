/*
 * Holds fixed int ids named after drawables, so other code can refer to them by name. Each field
 * is a compile-time constant, so callers compile the number itself into their own code. A changed
 * value here therefore takes effect only in callers that are rebuilt.
 */
package tab.ui;

/**
 * Abstract so it is not created with new; it has no members other than static constants.
 */
public abstract class DrawableIds {

    /**
     * Fields are listed in ascending numeric order, and their names follow the same alphabetical
     * order. A new entry keeps both orders only if it is placed at its value's position.
     */
    public static final int abc_btn_check_material = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080015;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080017;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080018;
    public static final int abc_cab_background_internal_bg = 0x7f080019;
    public static final int abc_cab_background_top_material = 0x7f08001a;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001b;
    /**
     * Values skip numbers; for example, 0x7f08001c and 0x7f08001d fall between the previous entry
     * and this one and have no field here.
     */
    public static final int abc_edit_text_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080027;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080029;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_switch_thumb_material = 0x7f08004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004c;
    public static final int abc_tab_indicator_material = 0x7f08004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004e;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_material = 0x7f080057;
    /**
     * These are the only two entries without the abc_ prefix, and alphabetical order puts them
     * last, matching their higher values.
     */
    public static final int left_arrow = 0x7f08012d;
    public static final int right_arrow = 0x7f0801cd;
}
