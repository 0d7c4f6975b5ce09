/*
 * Since the callback may arrive on a network thread, receivers must switch to the main thread
 * before touching views.
 */
package background.listener;

/**
 * A background of the server grid was chosen. path is the saved full image, or "" when the
 * download or the save failed. May be called on a network thread.
 */
public interface BackgroundSelectListener {
    void onBackgroundSelected(int position, String path);
}
