/*
 * Holds the asset paths of the text fonts as a public, changeable list.
 */
package font;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asset paths of the fonts offered for text stickers, in the order the font grid shows them.
 * Entry 3 is the font of a new text.
 */
public class TextFontList {

    /**
     * Positions in this list are what the font grid and the default font go by, so an insert
     * shifts every later entry.
     */
    public static List<String> fonts = new ArrayList<>(Arrays.asList(
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansCondensed.ttf",
            "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSerif-Italic.ttf",
            "fonts/DejaVuSans-Oblique.ttf",
            "fonts/DejaVuSerif-Bold.ttf"));
}
