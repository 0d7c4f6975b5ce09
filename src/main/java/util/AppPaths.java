/*
 * Holds the base URL in a non-final static field that is initialised from Constants.BASE_URL when
 * the class loads.
 */
package util;

import app.util.Constants;

/**
 * Where the server's files are: rootDir is the content server's base URL, ending in "/", so a
 * track is rootDir + "Music/" + name + ".mp3".
 */
public final class AppPaths {
    public static String rootDir = Constants.BASE_URL;
}
