package app.controller;

/**
 * Reports a tapped user-image row: its list position and its image's id, path and name.
 */
public interface ResultCallback {

    void onResult(int position, int id, String path, String name);
}
