/*
 * Has a single method, so any adapter needing it can take a lambda.
 */
package listener;

import app.sticker2.StickerItem;

/**
 * Tap on one animated sticker (GIF gallery rows and grid). position is relative to the list the
 * adapter shows.
 */
public interface StickerClickListener {
    void onStickerClick(int position, StickerItem sticker);
}
