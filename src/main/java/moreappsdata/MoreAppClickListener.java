/*
 * Callback with one method, called with the tapped cell's tag, app name and package name.
 */
package moreappsdata;

/**
 * Told which app of the more-apps list was tapped; link is the tag the adapter put on the cell.
 */
public interface MoreAppClickListener {

    void onAppClick(Object link, String appName, String packageName);
}
