/*
 * The ArrayList in onViewAllClick is raw, so receivers have to cast its elements to the type they
 * expect.
 */
package listener;

import java.util.ArrayList;

import app.sticker2.StickerItem;

/**
 * Callbacks of the animated-sticker category list: a sticker tapped in a category row, or the
 * row's "view all" button with the category name and its full item list.
 */
public interface CategoryClickListener {
    void onStickerClick(int position, StickerItem sticker);

    void onViewAllClick(String categoryName, ArrayList stickers);
}
