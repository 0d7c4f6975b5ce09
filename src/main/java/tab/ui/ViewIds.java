/*
 * Holds fixed int ids named after views, so code can look views up by name through findViewById.
 * Tab reads four of them, text, icon, reveal and selector, to find the parts of its inflated
 * layout. Each field is a compile-time constant, so its number is copied into every caller at
 * build time, and a changed value reaches only callers that are rebuilt.
 */
package tab.ui;

/**
 * Abstract so it is not created with new; it carries only static constants.
 */
public abstract class ViewIds {
    /**
     * Entries run in ascending value order, with names in character-code order, so a new id placed
     * by its value keeps both orders.
     */
    public static final int action_bar = 0x7f0a0039;
    public static final int action_bar_activity_content = 0x7f0a003a;
    public static final int action_bar_container = 0x7f0a003b;
    public static final int action_bar_root = 0x7f0a003c;
    public static final int action_bar_spinner = 0x7f0a003d;
    public static final int action_bar_subtitle = 0x7f0a003e;
    public static final int action_bar_title = 0x7f0a003f;
    public static final int action_context_bar = 0x7f0a0041;
    public static final int action_menu_divider = 0x7f0a0044;
    public static final int action_menu_presenter = 0x7f0a0045;
    public static final int action_mode_bar = 0x7f0a0046;
    public static final int action_mode_bar_stub = 0x7f0a0047;
    public static final int action_mode_close_button = 0x7f0a0048;
    public static final int activity_chooser_view_content = 0x7f0a004b;
    public static final int always = 0x7f0a0063;
    public static final int back = 0x7f0a0086;
    public static final int beginning = 0x7f0a008f;
    public static final int checkbox = 0x7f0a00d2;
    public static final int close = 0x7f0a00df;
    public static final int collapseActionView = 0x7f0a00e1;
    public static final int decor_content_parent = 0x7f0a0105;
    public static final int default_activity_button = 0x7f0a0106;
    public static final int disableHome = 0x7f0a0113;
    public static final int drawer = 0x7f0a0125;
    public static final int edit_query = 0x7f0a012b;
    public static final int end = 0x7f0a012d;
    public static final int expand_activities_button = 0x7f0a0136;
    public static final int expanded_menu = 0x7f0a0137;
    public static final int home = 0x7f0a015e;
    public static final int homeAsUp = 0x7f0a015f;
    /**
     * Tab looks this up only in the icon layout. The text layout needs no view with this id,
     * because iconView stays null there.
     */
    public static final int icon = 0x7f0a0163;
    public static final int ifRoom = 0x7f0a0167;
    public static final int image = 0x7f0a016a;
    public static final int left = 0x7f0a0210;
    public static final int listMode = 0x7f0a0219;
    public static final int list_item = 0x7f0a021a;
    public static final int middle = 0x7f0a025b;
    public static final int never = 0x7f0a028d;
    public static final int none = 0x7f0a0294;
    public static final int normal = 0x7f0a0295;
    public static final int plus = 0x7f0a02b5;
    public static final int progress_circular = 0x7f0a02bc;
    public static final int progress_horizontal = 0x7f0a02bd;
    public static final int radio = 0x7f0a02c0;
    /**
     * Required in both tab layouts, because setBackgroundColor and onTouch use revealView without
     * a null check.
     */
    public static final int reveal = 0x7f0a02e0;
    public static final int right = 0x7f0a02e2;
    public static final int search_badge = 0x7f0a0308;
    public static final int search_bar = 0x7f0a0309;
    public static final int search_button = 0x7f0a030a;
    public static final int search_close_btn = 0x7f0a030b;
    public static final int search_edit_frame = 0x7f0a030c;
    public static final int search_go_btn = 0x7f0a030d;
    public static final int search_mag_icon = 0x7f0a030e;
    public static final int search_plate = 0x7f0a030f;
    public static final int search_src_text = 0x7f0a0310;
    public static final int search_voice_btn = 0x7f0a0311;
    /**
     * Tab finds this in both tab layouts, and select and deselect paint it without a null check,
     * so each layout must include it.
     */
    public static final int selector = 0x7f0a0315;
    public static final int shortcut = 0x7f0a0319;
    public static final int showCustom = 0x7f0a031a;
    public static final int showHome = 0x7f0a031b;
    public static final int showTitle = 0x7f0a031c;
    public static final int split_action_bar = 0x7f0a0366;
    public static final int submit_area = 0x7f0a037b;
    public static final int tabMode = 0x7f0a037f;
    /**
     * Tab looks this up only in the text layout. In an icon tab textView stays null, and text
     * calls are either checked or refused.
     */
    public static final int text = 0x7f0a039c;
    public static final int title = 0x7f0a03b4;
    public static final int up = 0x7f0a0406;
    public static final int useLogo = 0x7f0a0408;
    public static final int withText = 0x7f0a041c;
    public static final int wrap_content = 0x7f0a041f;
}
