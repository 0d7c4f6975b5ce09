package app.controller;

import model.MediaItem;

/**
 * Callbacks for a tap and a long press on a media item at a position.
 */
public interface ItemLongClickListener {

    void onItemClick(int position, MediaItem mediaItem);

    void onItemLongClick(int position, MediaItem mediaItem);
}
