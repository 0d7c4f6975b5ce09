/*
 * Immutable pair of a track's shown name and its server file name, both set once by the
 * constructor.
 */
package model;

/**
 * One track of the server's music list.
 */
public class MusicInfo {
    private String displayName;
    private String fileName;

    public MusicInfo(String displayName, String fileName) {
        this.displayName = displayName;
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The name on the server, without ".mp3".
     */
    public String getFileName() {
        return fileName;
    }
}
