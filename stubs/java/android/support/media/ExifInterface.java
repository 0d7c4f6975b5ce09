// Stand-in for the support library's android.support.media.ExifInterface (com.android.support:exifinterface),
// which Picasso 2.71828 calls when it loads a file (FileRequestHandler.getFileExifRotation) and which no
// served artifact provides. It reads the tags through the platform's android.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
