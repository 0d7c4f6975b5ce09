/*
 * Static helpers for loading user-picked images: resolve a content URI to a file path or copy its
 * bytes into a temp file, then decode it downsampled, scaled so its longer side fits a limit and
 * rotated per EXIF. decodeUriBitmap chains getRealPathFromUri into decodeSampledBitmap, which uses
 * calculateInSampleSize for a coarse reduction and computeScaledOptions for the exact fit.
 * copyUriToFile depends on getMimeType for the file suffix and createTempFile for the target path.
 * Most failures are printed or logged and turned into a null result rather than thrown.
 */
package app.sticker2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.util.MediaUtils;
import imaging.ExifHelper;

/**
 * Abstract and holding only static members, so it serves as a namespace and is never instantiated.
 */
public abstract class ImageUtils {
    /**
     * A null argument is ignored and any Throwable from close is swallowed, so it can sit in a
     * finally block next to other closes without hiding the exception that led there.
     */
    public static void closeQuietly(Closeable c)
    {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignored) {
        }

    }
    
    public static float dp2px(Context c, float dp)
    {
        final float scale = c.getResources().getDisplayMetrics().density;
        // The result stays a float; the added 0.5 makes a later int cast round to nearest instead
        // of truncating, e.g. 10.3 dp at density 2.0 gives 21.1, which casts to 21.
        return dp * scale + 0.5f;
    }

    /**
     * Returns the largest i with i * reqSize not above the longer side, but at least 1. Example:
     * 3000x2000 with reqSize 1024 stops at i = 3 (3072 > 3000) and returns 2; a 500 px side with
     * reqSize 1000 stops at i = 1 and returns 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqSize)
    {
        final int maxValue = Math.max(width, height);

        int i;
        for (i = 1; i < Integer.MAX_VALUE; i++) {
            if (i * reqSize > maxValue)
                return i - 1 > 0 ? i - 1 : 1;
        }

        return i;
    }

    /**
     * Returns a new list holding the names mask_1 to mask_69 in ascending order on each call, so
     * callers may modify it freely.
     */
    public static ArrayList getMaskList() {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        stringArrayList.add("mask_1");
        stringArrayList.add("mask_2");
        stringArrayList.add("mask_3");
        stringArrayList.add("mask_4");
        stringArrayList.add("mask_5");
        stringArrayList.add("mask_6");
        stringArrayList.add("mask_7");
        stringArrayList.add("mask_8");
        stringArrayList.add("mask_9");
        stringArrayList.add("mask_10");
        stringArrayList.add("mask_11");
        stringArrayList.add("mask_12");
        stringArrayList.add("mask_13");
        stringArrayList.add("mask_14");
        stringArrayList.add("mask_15");
        stringArrayList.add("mask_16");
        stringArrayList.add("mask_17");
        stringArrayList.add("mask_18");
        stringArrayList.add("mask_19");
        stringArrayList.add("mask_20");
        stringArrayList.add("mask_21");
        stringArrayList.add("mask_22");
        stringArrayList.add("mask_23");
        stringArrayList.add("mask_24");
        stringArrayList.add("mask_25");
        stringArrayList.add("mask_26");
        stringArrayList.add("mask_27");
        stringArrayList.add("mask_28");
        stringArrayList.add("mask_29");
        stringArrayList.add("mask_30");
        stringArrayList.add("mask_31");
        stringArrayList.add("mask_32");
        stringArrayList.add("mask_33");
        stringArrayList.add("mask_34");
        stringArrayList.add("mask_35");
        stringArrayList.add("mask_36");
        stringArrayList.add("mask_37");
        stringArrayList.add("mask_38");
        stringArrayList.add("mask_39");
        stringArrayList.add("mask_40");
        stringArrayList.add("mask_41");
        stringArrayList.add("mask_42");
        stringArrayList.add("mask_43");
        stringArrayList.add("mask_44");
        stringArrayList.add("mask_45");
        stringArrayList.add("mask_46");
        stringArrayList.add("mask_47");
        stringArrayList.add("mask_48");
        stringArrayList.add("mask_49");
        stringArrayList.add("mask_50");
        stringArrayList.add("mask_51");
        stringArrayList.add("mask_52");
        stringArrayList.add("mask_53");
        stringArrayList.add("mask_54");
        stringArrayList.add("mask_55");
        stringArrayList.add("mask_56");
        stringArrayList.add("mask_57");
        stringArrayList.add("mask_58");
        stringArrayList.add("mask_59");
        stringArrayList.add("mask_60");
        stringArrayList.add("mask_61");
        stringArrayList.add("mask_62");
        stringArrayList.add("mask_63");
        stringArrayList.add("mask_64");
        stringArrayList.add("mask_65");
        stringArrayList.add("mask_66");
        stringArrayList.add("mask_67");
        stringArrayList.add("mask_68");
        stringArrayList.add("mask_69");
        return stringArrayList;
    }

    /**
     * Returns true for any context; the argument is not read.
     */
    public static boolean isEnabled(Context c)
    {
        return true;
    }

    /**
     * True only with an active subscription or purchase; the premium mask shapes stay locked
     * otherwise.
     */
    public static boolean isPremium(Context c)
    {
        return MediaUtils.hasActiveSubscription(c);
    }

    /**
     * True when the app may read the user's pictures (READ_MEDIA_IMAGES from Android 13,
     * READ_EXTERNAL_STORAGE before).
     */
    public static boolean hasPermission(Context c)
    {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Asks the content provider for the MIME_TYPE column and falls back to ContentResolver.getType
     * when the query gives no cursor or throws, so the result may still be null for unknown
     * content.
     */
    public static String getMimeType(Uri uri, Context context)
    {
        Cursor cursor = null;
        try {

            final String[] columns = { MediaStore.MediaColumns.MIME_TYPE };

            String mimeType = null;
            cursor = context.getContentResolver().query(
                uri, columns, null, null, null);

            if (cursor == null) {
                mimeType = context.getContentResolver().getType(uri);
            } else {
                // An empty cursor or a missing column makes getString throw, which lands in the
                // catch below and takes the getType fallback.
                cursor.moveToFirst();
                final int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                mimeType = cursor.getString(columnIndex);
                cursor.close();
            }

            return mimeType;

        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
            return context.getContentResolver().getType(uri);
        }
    }

    /**
     * copy uri to local file
     * 
     * @param activity
     *            context
     * @param uri
     *            source uri
     * @return copied file path
     */
    public static String copyUriToFile(Activity activity, Uri uri) {
        // Returns the absolute path of the copy, or null when the URI is null or any IOException
        // occurs while opening, creating or copying.
        if (uri == null)
            return null;

        FileInputStream input = null;
        FileOutputStream output = null;
        ParcelFileDescriptor descriptor = null;
        String localPath = null;
        try {
            // get file bytes of uri
            descriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

            // copy to local file
            input = new FileInputStream(fileDescriptor);
            String mimeType = ImageUtils.getMimeType(uri, activity);
            String suffix = null;
            // The suffix is the MIME subtype, e.g. "image/jpeg" gives "jpeg"; a type without a
            // slash is used whole, and an unknown type defaults to "png".
            if (mimeType != null)
                suffix = mimeType.substring(mimeType.lastIndexOf("/") + 1);
            else
                suffix = "png";
            localPath = createTempFile(activity, suffix);
            if (localPath == null)
                throw new IOException("Can't create a file to copy the image to.");
            output = new FileOutputStream(localPath);
            // Copies in 4 KB chunks until read reports end of stream with -1.
            final byte[] buffer = new byte[4096];
            int n = 0;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            localPath = null;
        } finally {
            // All three are closed on every path, including when the copy fails partway.
            closeQuietly(input);
            closeQuietly(output);
            closeQuietly(descriptor);
        }

        return localPath;
    }
    
    /**
     * Builds a path under the app's external Pictures/Temp directory named Image_ plus the current
     * time in milliseconds; returns null only if something throws, since a failed mkdirs is just
     * logged.
     */
    private static String createTempFile(Context context, String suffix)
    {
        try {
            File storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "Temp");// create file dir
            if (!storageDir.exists()) {
                boolean ret = storageDir.mkdirs();// create directory if need
                if (!ret) {
                    Log.d("", "Can't create directory to save image.");
                }
            }

            String imageFileName = "Image_" + System.currentTimeMillis() + "." + suffix;
            String storePath = storageDir.getPath() + File.separator;
            File file = new File(storePath + imageFileName);
            // A file with the same name, e.g. from a second call within the same millisecond, is
            // reused as is and later overwritten by the caller.
            if (!file.exists()) {
                file.createNewFile();
            }

            return file.getAbsolutePath();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the DATA column from a content query. A null cursor returns the URI's path instead.
     * Where no path can be read (no DATA column, or any other exception) it returns null, so the
     * caller copies the content into a file.
     */
    public static String getRealPathFromUri(Uri cameraUri, Context c) {
        Cursor cursor = null;
        try {

            final String[] columns = { MediaStore.Images.Media.DATA };
            String picturePath = null;
            cursor = c.getContentResolver().query(
                    cameraUri, columns, null, null, null);

            if (cursor == null) {
                picturePath = cameraUri.getPath();
            } else {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(columns[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
            }

            return picturePath;

        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
            return null;
        }
    }


    /**
     * decode bitmap from uri
     *
     * @param uri
     *            source uri
     * @return target bitmap
     */
    public static Bitmap decodeUriBitmap(Uri uri, Context c, int maxLength)
    {
        // A null from either the path lookup or the decode yields null; exceptions are printed and
        // also end in null.
        String path = getRealPathFromUri(uri, c);
        Bitmap bmp = null;
        try {
            bmp = decodeSampledBitmap(path, maxLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return bmp;
    }


    /**
     * Only outWidth and outHeight are filled in, as the target size that puts the longer side at
     * maxLength. Example: 3000x2000 with maxLength 1024 gives ratio 0.3413, so 1024x683 after
     * rounding 682.67 up.
     */
    public static BitmapFactory.Options computeScaledOptions(int width, int height, int maxLength) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        float ratio;
        if (width <= height) {
            ratio = maxLength / (float) height;
        } else {
            ratio = maxLength / (float) width;
        }

        options.outWidth = (int) (ratio * width + 0.5f);
        options.outHeight = (int) (ratio * height + 0.5f);

        return options;
    }

    /*
    * 图像解码(会按照最大边长的值对图像进行压缩)
    */
    public static Bitmap decodeSampledBitmap(String filePath, int maxLength) {
        // Decodes in two passes: bounds only first, so no pixels are allocated, then a subsampled
        // decode, followed by one matrix that scales and rotates.
        try {
            final BitmapFactory.Options optBounds = new BitmapFactory.Options();
            optBounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, optBounds);

            final BitmapFactory.Options opt = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so the decoded image can
            // still exceed maxLength; the matrix scale below trims the rest.
            opt.inSampleSize = calculateInSampleSize(optBounds.outWidth, optBounds.outHeight, maxLength);

            Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
            if (bmp == null) {
                return null;
            }

            final Matrix m = new Matrix();
            // Example: a 3000x2000 file with maxLength 1024 gets sample size 2, decodes to
            // 1500x1000 and is scaled by 1024/1500 to 1024x683; an image already within maxLength
            // is left at its size.
            if (bmp.getWidth() > maxLength || bmp.getHeight() > maxLength) {
                BitmapFactory.Options options = computeScaledOptions(bmp.getWidth(), bmp.getHeight(),
                        maxLength);
                float scaleX = options.outWidth / (float) bmp.getWidth();
                float scaleY = options.outHeight / (float) bmp.getHeight();
                m.postScale(scaleX, scaleY);
            }

             // Rotation is post-concatenated after the scale, so the output dimensions come out
             // swapped for 90 and 270 degree EXIF orientations.
             if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT) { // more than
             // sdk1.6
                 int rotate = ExifHelper.getExifRotation(filePath);
                 if (rotate != 0) {
                     m.postRotate(rotate);
                 }
             }

            // Uses filtering for smoother scaling; with an identity matrix the result has the
            // decoded bitmap's pixels and size.
            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                    m, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null input and the input itself when scaling throws or raises an Error
     * such as running out of memory.
     */
    public static Bitmap scaleBitmap(Bitmap resource, int w, int h) {
        if (resource == null) {
            return null;
        }

        try {
            int newWidth = resource.getWidth();
            int newHeight = resource.getHeight();

            // Example: 400x300 into 200x200 gives ratio 1.333 and temHeight 150, so the result is
            // 200x150; 300x400 gives temHeight 266.7, over 200, so it becomes 150x200.
            float imgRatio = (float) resource.getWidth() / resource.getHeight();
            float temHeight = w / imgRatio;
            float temWidth = imgRatio * h;

            // fit into w x h keeping the aspect ratio: full width if the height fits, else full height
            if (temHeight <= h) {
                newWidth = w;
                newHeight = (int) temHeight;
            } else if (temWidth <= w) {
                newWidth = (int) temWidth;
                newHeight = h;
            }

            return Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return resource;
        }
    }

}
