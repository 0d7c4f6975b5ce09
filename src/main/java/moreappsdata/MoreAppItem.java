/*
 * Read-only holder of four strings for one listed app; each getter returns its field as stored.
 */
package moreappsdata;

/**
 * One app of the more-apps list: its icon address, name, store link and package name.
 */
public class MoreAppItem {

    private String iconUrl;
    private String appName;
    private String appLink;
    private String packageName;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getPackageName() {
        return packageName;
    }
}
