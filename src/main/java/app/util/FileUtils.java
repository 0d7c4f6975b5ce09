/*
 * Maps a name and extension to a file in one of two app-specific external folders and reports its
 * path only if the file already exists. getSaveDir is the one method that creates the Pictures
 * Data folder; the lookups only build paths and test whether the file exists.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the files a template download saved: images (backgrounds, stickers, GIF sheets, frames)
 * in the app's Pictures/Data folder (MediaUtils.saveBytesToFile) and music in its Music/Data
 * folder (MediaUtils.getAudioFilePath). A lookup returns the file's path, or "" when it is not
 * there.
 */
public class FileUtils {

  public static File getSaveDir( Context context ) {
    File dir = new File( context.getExternalFilesDir( Environment.DIRECTORY_PICTURES ), "Data" );
    if ( !dir.exists() ) {
      dir.mkdirs();
    }
    return dir;
  }

  public static String getImageFilePath( Context context, String name, String ext ) {
    File dir = new File( context.getExternalFilesDir( Environment.DIRECTORY_PICTURES ), "Data" );
    // The file name is name + ext, so "bg" and ".png" give bg.png inside Pictures/Data.
    return existingPath( new File( dir, name + ext ) );
  }

  public static String getMusicFilePath( Context context, String name, String ext ) {
    File dir = new File( context.getExternalFilesDir( Environment.DIRECTORY_MUSIC ), "Data" );
    return existingPath( new File( dir, name + ext ) );
  }

  /**
   * ".mp3" is looked up with the music, every other extension with the images.
   */
  public static String getFilePath( Context context, String name, String ext ) {
    // The match is exact and case-sensitive, so ".MP3" is looked up among the images.
    if ( ext.equals( ".mp3" ) ) {
      return getMusicFilePath( context, name, ext );
    }
    return getImageFilePath( context, name, ext );
  }

  public static byte[] readBytes( InputStream inputStream ) throws IOException {
    // Only forwards to MediaUtils.readStreamToBytes.
    return MediaUtils.readStreamToBytes( inputStream );
  }

  private static String existingPath( File file ) {
    return file.exists() ? file.getPath() : "";
  }
}
