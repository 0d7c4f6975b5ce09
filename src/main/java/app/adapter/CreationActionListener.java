/*
 * Callbacks for a creation tile's share and delete buttons, each passing only the tile's position.
 */
package app.adapter;

/**
 * Tile actions of the "my creations" grids; the position indexes the list the adapter shows.
 */
public interface CreationActionListener {

    void onShareClick(int position);

    void onDeleteClick(int position);
}
