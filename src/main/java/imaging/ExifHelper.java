/*
 * Turns the EXIF orientation tag of an image file into a rotation in degrees.
 */
package imaging;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how far a photo must be turned to stand upright, from its EXIF orientation.
 */
public class ExifHelper {

  /**
   * Returns 0, 90, 180 or 270 degrees; 0 when the file has no orientation or cannot be read.
   */
  public static int getExifRotation( String path ) {
    try {
      ExifInterface exif = new ExifInterface( path );
      // A missing tag defaults to ORIENTATION_NORMAL. Mirrored orientations also fall to the
      // default, so only the three pure rotations give a nonzero value.
      int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
      switch ( orientation ) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        default:
          return 0;
      }
    } catch ( IOException e ) {
      e.printStackTrace();
      return 0;
    }
  }
}
