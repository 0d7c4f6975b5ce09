package util;

/**
 * Told which server track was picked.
 */
public interface OnMusicSelectedListener {
    /**
     * @param fileName the track's file name on the server, without ".mp3"
     */
    void onMusicSelected(int position, String fileName);
}
