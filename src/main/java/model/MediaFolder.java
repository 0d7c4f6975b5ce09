/*
 * Pairs a folder path with a list of image file paths that starts as an empty ArrayList, so the
 * getters never return null until a null is set.
 */
package model;

import java.util.ArrayList;

/**
 * One saved picture set: the folder path and the image files inside it. getImagePaths and
 * getPaths return the same list, which starts empty so an empty folder or a plain file still
 * gives a list.
 */
public class MediaFolder {

    private String path;
    private ArrayList<String> imagePaths = new ArrayList<>();

    public MediaFolder() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        // Keeps the caller's list object itself, not a copy, so later changes to it show through
        // both getters; passing null makes both return null.
        this.imagePaths = imagePaths;
    }

    public ArrayList<String> getPaths() {
        return imagePaths;
    }
}
