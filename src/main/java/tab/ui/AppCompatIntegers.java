/*
 * Named int constants in an abstract holder, inlined wherever they are used.
 */
package tab.ui;

public abstract class AppCompatIntegers {

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int isTablet = 0x7f050005;

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
}
