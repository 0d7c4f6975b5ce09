/*
 * Same shape as StickerClickListener, but identifies the item by its name string.
 */
package listener;

/**
 * Tap on one still image named by a string (still stickers, photo frames, mask shapes).
 */
public interface StickerNameClickListener {
    void onStickerClick(int position, String sticker);
}
