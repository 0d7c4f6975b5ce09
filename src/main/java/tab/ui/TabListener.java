/*
 * Callbacks a Tab fires on a tap, a repeat tap and a deselect.
 */
package tab.ui;

public interface TabListener {

    public void onTabSelected(Tab tab);

    public void onTabReselected(Tab tab);

    public void onTabUnselected(Tab tab);
}
