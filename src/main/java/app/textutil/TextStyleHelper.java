/*
 * Supplies the six texture drawable names as a fresh list on each call.
 */
package app.textutil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Names of the texture drawables offered for a text's fill and for its background. Each name is a
 * drawable resource that TextSticker decodes as a tiled bitmap.
 */
public class TextStyleHelper {

    private static final String[] TEXTURES = {
            "texture_1", "texture_2", "texture_3", "texture_4", "texture_5", "texture_6"
    };

    public static List<String> getItems() {
        // A new ArrayList each time, so a caller may add, remove or reorder entries without
        // touching TEXTURES or other callers' lists.
        return new ArrayList<>(Arrays.asList(TEXTURES));
    }
}
