/*
 * Static helpers holding the app's fixed category and file-type lists, a garbage-collection
 * request and the folder path for invitation music.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import model.CategoryItem;

import java.io.File;
import java.util.ArrayList;

public abstract class InvitationUtils {

    /**
     * Runs pending finalizers, then requests collection twice; the runtime may treat these calls
     * as hints and is not forced to collect.
     */
    public static void forceGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Returns a raw list of twelve new CategoryItem objects in fixed order, each built with
     * "cate_name" as its second argument, so callers must cast the elements.
     */
    public static ArrayList getWeddingCategories() {
        ArrayList<CategoryItem> list = new ArrayList<>();

        list.add(new CategoryItem("Wedding", "cate_name"));
        list.add(new CategoryItem("Birthday", "cate_name"));
        list.add(new CategoryItem("Anniversary & Engagement", "cate_name"));
        list.add(new CategoryItem("Baby Shower", "cate_name"));
        list.add(new CategoryItem("Lunch & Dinner", "cate_name"));
        list.add(new CategoryItem("Business", "cate_name"));
        list.add(new CategoryItem("House Warming", "cate_name"));
        list.add(new CategoryItem("Naming Ceremony", "cate_name"));
        list.add(new CategoryItem("Festival Celebration", "cate_name"));
        list.add(new CategoryItem("Christmas", "cate_name"));
        list.add(new CategoryItem("Valentine", "cate_name"));
        list.add(new CategoryItem("Inauguration", "cate_name"));

        return list;
    }

    public static ArrayList getMyDesignList() {
        ArrayList<String> list = new ArrayList<>();

        list.add("My Design");

        return list;
    }

    public static ArrayList getFileTypes() {
        ArrayList<String> types = new ArrayList<>();

        types.add("Video");
        types.add("PDF");
        types.add("GIF");
        types.add("Pictures");

        return types;
    }

    /**
     * Builds the path only, without creating the folder; the dot-prefixed name sits under the
     * app-specific external Music directory, and if getExternalFilesDir returns null, File treats
     * the child as a relative path.
     */
    public static File getInvitationMusicFile(Context ct, String infolder) {
        File musicDir = ct.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return new File(musicDir, ".Invitation Maker/" + infolder);
    }
}
