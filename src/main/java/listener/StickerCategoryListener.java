/*
 * onCategoryOpen passes a raw ArrayList, so its elements need a cast when used.
 */
package listener;

import java.util.ArrayList;

/**
 * Callbacks of a category list whose items are image names: an item tapped in a category row, or
 * the row's "view all" button with the category name and its full name list.
 */
public interface StickerCategoryListener {
    void onStickerClick(int position, String sticker);

    void onCategoryOpen(String categoryName, ArrayList stickerList);
}
