/*
 * Carries one image slot's index, image name and details as three values fixed by the constructor;
 * the getters only read them back, and nothing in the class changes them afterwards.
 */
package app.displaycard;

/**
 * One user-image slot of a page, as listed by the page presenter's getUserImages: id is the index of
 * the sticker on the page, path the image name and name the user-image details.
 */
public class ImageItem {
    private int id;
    private String path;
    private String name;

    public ImageItem(int id, String path, String name) {
        this.id = id;
        this.path = path;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
