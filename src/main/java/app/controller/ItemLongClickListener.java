package app.controller;

import model.MediaItem;

/**
 * Callbacks for long-press selecting or deselecting a media item at a position.
 */
public interface ItemLongClickListener {

    void onItemLongSelected(int position, MediaItem mediaItem);

    void onItemLongDeselected(int position, MediaItem mediaItem);
}
