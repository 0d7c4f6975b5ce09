/*
 * Stateless helpers for the app's media work: converting dp to pixels, decoding images from disk
 * at a bounded size with EXIF rotation applied, fitting sizes into a target box, choosing and
 * creating output folders, writing bitmaps and bytes to files, and handing files to other apps
 * through a FileProvider share chooser. Image decoding runs from decodeBitmapFromUri into
 * decodeScaledBitmap, which relies on calculateInSampleSize and createScaledOptions. The four
 * share methods add a promotional subject and text only when hasActiveSubscription finds no
 * purchase. Methods that catch exceptions print the stack trace rather than rethrow.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import billing.SubscriptionManager;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import imaging.ExifHelper;
import app.sticker2.ImageUtils;

public abstract class MediaUtils {

    /**
     * Rounds to the nearest whole pixel, then widens back to float; e.g. 10 dp at density 2.625
     * gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static float dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5F);
    }

    /**
     * Uses the system display density rather than the context's and does not round, so 10 dp at
     * density 3 returns exactly 30.0.
     */
    public static float dpToPxSystem(Context context, float dp) {
        Resources r = context.getResources();
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 for rounding but never truncates, so the result stays fractional and 0.5 above the
     * exact value: 10 dp at density 2 returns 20.5.
     */
    public static float dpToPxFloat(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5F;
    }

    /**
     * Sets the drawable's bounds to the full bitmap before drawing, which changes the bounds of
     * the drawable passed in; w and h must be positive for createBitmap to succeed.
     */
    public static Bitmap drawableToBitmap(Drawable draw, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw.setBounds(0, 0, w, h);
        draw.draw(canvas);
        return bitmap;
    }

    /**
     * Finds the largest whole scale for which reqSize * scale still fits within the longer side,
     * never below 1. Example: 4000x3000 with reqSize 1024 tries 1024, 2048, 3072, then 4096
     * exceeds 4000, so the loop steps back and returns 3; BitmapFactory rounds inSampleSize down
     * to a power of two, so 3 decodes as 2.
     */
    public static int calculateInSampleSize(int w ,int h, int reqSize) {

        int scale;
        int maxim = Math.max(w,h);

        for (scale = 1; scale < Integer.MAX_VALUE; scale++) {

            int inSampleSize = reqSize * scale;

            if (inSampleSize > maxim) {
                scale--;
                break;
            }
        }

        return scale > 0 ? scale : 1;
    }

    /**
     * Creates the Data folder under the app-specific external Music directory if needed and
     * returns the path of id.mp3 there, without checking whether that file exists.
     */
    public static String getAudioFilePath(Context ct, String id) {
        File musicDir = new File(ct.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Data");
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }

        String audioName = id + ".mp3";
        File audioFile = new File(musicDir, audioName);
        return audioFile.getPath();
    }

    /**
     * Creates the PDF folder under the shared Documents directory if missing; the mkdirs result is
     * not checked, so the returned folder may not exist.
     */
    public static File getPdfDirectory() {
        File docDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File pdfDir = new File(docDir, "Invitation Maker/PDF");
        pdfDir.mkdirs();

        return pdfDir;
    }

    /**
     * Each call makes a new folder named from the current time in milliseconds, so two calls in
     * the same millisecond return the same folder.
     */
    public static File createPictureDirectory() {
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String saveId = "Card_" + System.currentTimeMillis();
        File prevMapDir = new File(picDir, "Invitation Maker/Pictures/" + saveId);
        prevMapDir.mkdirs();

        return prevMapDir;
    }

    /**
     * Resolves the Uri to a file path through ImageUtils and decodes it with its longer side at
     * most reqSize; returns null when decoding fails.
     */
    public static Bitmap decodeBitmapFromUri(Uri uri, Context context, int reqSize) {
        String picturePath = ImageUtils.getRealPathFromUri(uri, context);
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = decodeScaledBitmap(picturePath, reqSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Only outWidth and outHeight are set, carrying the target size in which the longer side
     * becomes reqSize. Example: 3000x2000 with reqSize 1024 gives scale 0.3413, so 1024 x 683
     * after rounding.
     */
    static public BitmapFactory.Options createScaledOptions(int currentWidth, int currentHeight, int reqSize) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        float scale = (float) reqSize / (currentWidth > currentHeight ? currentWidth : currentHeight);
        options.outWidth = (int) (currentWidth * scale + 0.5f);
        options.outHeight = (int) (currentHeight * scale + 0.5f);

        return options;
    }

    /**
     * "Video" maps to Movies/Invitation Maker/Video with an .mp4 name; any other type uses
     * Documents/Invitation Maker/<type> with a .gif name. A failed mkdirs is only logged and the
     * path is still returned; type must be non-null.
     */
    public static String createOutputFilePath(String type) {
        String fname;
        File mediaStorageDir = null;

        if (type.equals("Video")) {

            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    "/Invitation Maker/" + type);
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("", "Can't create directory to save image.");
                }
            }

        } else {

            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    "/Invitation Maker/" + type);
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("", "Can't create directory to save image.");
                }
            }

        }

        if (type.equals("Video")) {
            fname = "Invitation_" + System.currentTimeMillis() + ".mp4";
        } else {
            fname = "Invitation_" + System.currentTimeMillis() + ".gif";
        }

        return mediaStorageDir.getPath() + File.separator + fname;
    }

    /**
     * Expects "a:b" optionally followed by "-c:d". Any first part other than "0:0" is returned
     * times 100, so "16:9-..." gives [1600, 900]; "0:0" makes the second part the exact size, so
     * "0:0-1080:1920" gives [1080, 1920]. With "0:0" and no second part, reading ratioStr[1]
     * throws.
     */
    public static int[] parseSizeRatio(String ratio) {

        int w;
        int h;

        String[] ratioStr = ratio.split("-");

        if (!ratioStr[0].equals("0:0")) {

            String[] ratios = ratioStr[0].split(":");
            w = Integer.parseInt(ratios[0]);
            h = Integer.parseInt(ratios[1]);
            w *= 100;
            h *= 100;

        } else {
            String[] ratios = ratioStr[1].split(":");
            w = Integer.parseInt(ratios[0]);
            h = Integer.parseInt(ratios[1]);
        }

        return new int[]{w,h};
    }

    /**
     * Fits the original aspect ratio inside the requested box: x is the height that goes with the
     * full requested width, y the width that goes with the full requested height.
     */
    public static int[] computeFitSize(int origSize_width, int origSize_height,
                                       int reqScrWidth, int reqScrHeight) {

        int[] sizes = new int[2];

        int width = reqScrWidth;
        int height = reqScrHeight;
        float orignialRatio = (float) origSize_width / origSize_height;

        //Scale according to width.
        float x = (float) width / orignialRatio;
        float y = (float) height * orignialRatio;

        // Only x <= height decides this branch, since width <= width always holds. Example:
        // 1920x1080 into 1000x1000 gives ratio 1.778 and x 562.5, so [1000, 562].
        if (width <= width && x <= height) {
            width=(int)width;
            height=(int)x;

        } else if (y <= width && height <= height) {

            // Reached when x is too tall; e.g. 1080x1920 into 1000x1000 gives ratio 0.5625 and y
            // 562.5, so [562, 1000].
            width=(int)y;
            height=(int)height;
        } else {
            width = reqScrWidth;
            height = reqScrHeight;
        }

        sizes[0]=width;
        sizes[1]=height;

        return sizes;
    }

    /**
     * Returns false for a null context, no active network, a network that is not connected, or any
     * exception while querying.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * True when the manager reports any of the three product ids named by the monthly_subs,
     * yearly_subs and onetime_sku strings as purchased.
     */
    public static boolean hasActiveSubscription(Context ctx) {
        SubscriptionManager manager = SubscriptionManager.getInstance(ctx).getManager();
        return manager.hasPurchased(ctx.getResources().getString(R.string.monthly_subs))
                || manager.hasPurchased(ctx.getResources().getString(R.string.yearly_subs))
                || manager.hasPurchased(ctx.getResources().getString(R.string.onetime_sku));
    }

    /**
     * Two passes: a bounds-only decode reads the size, then a subsampled decode keeps memory low.
     * A matrix then scales the result so its longer side is reqSize and rotates it by the EXIF
     * angle, and createBitmap applies both with filtering. Returns null if the file cannot be
     * decoded or any step throws.
     */
    public static Bitmap decodeScaledBitmap(String picturePath, int reqSize) {

        Bitmap scaledBitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; for an unreadable file they are -1, which calculateInSampleSize turns
            // into 1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);

            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqSize);

            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, sampleOptions);

            if (bitmap == null) {
                return null;
            }

            android.graphics.Matrix matrix = new android.graphics.Matrix();

            //Scale Bitmap
            if (bitmap.getWidth() > reqSize || bitmap.getHeight() > reqSize) {

                BitmapFactory.Options scaledOptions =
                        createScaledOptions(bitmap.getWidth(), bitmap.getHeight(), reqSize);
                float scaledWidth = scaledOptions.outWidth;
                float scaledHeight = scaledOptions.outHeight;
                float scaleX = scaledWidth / bitmap.getWidth();
                float scaleY = scaledHeight / bitmap.getHeight();
                matrix.postScale(scaleX, scaleY);
            }

            //Rotate Bitmap
            if ((new Integer(Build.VERSION.SDK)).intValue() > Build.VERSION_CODES.DONUT) {
                int rotation = ExifHelper.getExifRotation(picturePath);
                if (rotation != 0) {
                    matrix.postRotate(rotation);
                }
            }

            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Fits the bitmap inside reqW x reqH keeping its aspect ratio; e.g. 800x600 into 400x400 gives
     * ratio 1.333 and x 300, so 400x300. When neither fit applies the size stays unchanged, and on
     * any Exception or Error, including running out of memory, the original bitmap is returned.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqW, int reqH) {
        if (bitmap == null)
            return null;
        try {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();

            float orignialRatio = 0;

            orignialRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            //Scale according to width.
            float x = (float) reqW / orignialRatio;
            float y = (float) reqH * orignialRatio;

            if (reqW <= reqW && x <= reqH) {

                srcWidth = reqW;
                srcHeight = (int) x;
            } else if (y <= reqW && reqH <= reqH) {

                srcWidth = (int) y;
                srcHeight = reqH;
            }

            // Filtering is off, so the scaled copy is made without bilinear smoothing.
            return Bitmap.createScaledBitmap(bitmap, srcWidth, srcHeight, false);
        } catch (Exception | Error er) {
            er.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes save.jpg at quality 100 into prevMapDir, replacing any file of that name; returns the
     * absolute path, or null if writing throws. The folder must already exist.
     */
    public static String saveJpeg(Bitmap bmp, File prevMapDir, String save) {
        String fname = save + ".jpg";
        File file = new File(prevMapDir, fname);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * Writes a PNG named thumb-<millis>.png under a dot-prefixed folder in the shared DCIM
     * directory; the quality argument has no effect for PNG. Returns null on failure.
     */
    public static String saveThumbnail(Bitmap bitmap) {

        File imgDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File tempDir = new File(imgDir, ".Invitation Maker/MyDesigns");
        tempDir.mkdirs();

        String saveId = "thumb-" + System.currentTimeMillis() + ".png";

        File file = new File(tempDir, saveId);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * Returns "" for null bytes or an I/O failure, otherwise the file path. fileName is used as is
     * under the app's Pictures/Data folder, and an existing file with that name is overwritten.
     */
    public static String saveBytesToFile(Context ct, byte[] bytes, String fileName) {
        try {

            if(bytes == null){
               return "";
            }

            File photoDir = new File(ct.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Data");
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            // A fileName containing separators points into subfolders of Data that are not
            // created, so the stream fails to open and "" is returned.
            File myFile = new File(photoDir, fileName);
            FileOutputStream myFileOutputStream = new FileOutputStream(myFile);
            myFileOutputStream.write(bytes);

            myFileOutputStream.flush();
            myFileOutputStream.close();

            buffer.close();

            return myFile.getPath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends one GIF through the system chooser. The FileProvider authority is the package name
     * plus ".provider"; a path outside the provider's configured roots makes getUriForFile throw,
     * which is caught, so nothing is shared. Read and write access is granted to each activity
     * that resolves the intent before the chooser opens.
     */
    public static void shareGif(Context ct, String gifPath) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            File file = new File(gifPath);
            share.setType("image/gif");
            // Subscribers share only the file; everyone else also sends the app name as subject
            // and a promotional text ending in the store link.
            if (!MediaUtils.hasActiveSubscription(ct)) {
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, ct.getResources().getString(R.string.app_name));
                String sShareBody = ct.getResources().getString(R.string.sharetext) + " " + ct.getResources().getString(R.string.app_name) + ". " +
                        ct.getResources().getString(R.string.sharetext1) + "\n\n";
                share.putExtra(android.content.Intent.EXTRA_TEXT, sShareBody + "https://play.google.com/store/apps/details?id=" + ct.getPackageName());
            }

            Uri fileUri = FileProvider.getUriForFile(ct, ct.getPackageName() + ".provider", file);

            List<ResolveInfo> resInfoList = ct.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resInfoList) {
                ct.grantUriPermission(info.activityInfo.packageName, fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            share.putExtra(Intent.EXTRA_STREAM, fileUri);
            ct.startActivity(Intent.createChooser(share, ct.getString(R.string.share_via)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as shareGif for several images, using ACTION_SEND_MULTIPLE and a wildcard image
     * type; the grant loop passes imageUris.get(0), so an empty picpath throws there and nothing
     * is shared.
     */
    public static void shareImages(Context ct, String[] picpath) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("image/*");
            if (!MediaUtils.hasActiveSubscription(ct)) {
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, ct.getResources().getString(R.string.app_name));
                String sShareBody = ct.getResources().getString(R.string.sharetext) + " " + ct.getResources().getString(R.string.app_name) + ". " +
                        ct.getResources().getString(R.string.sharetext1) + "\n\n";
                share.putExtra(android.content.Intent.EXTRA_TEXT, sShareBody + "https://play.google.com/store/apps/details?id=" + ct.getPackageName());
            }
            ArrayList<Uri> imageUris = new ArrayList<>();

            for (int i = 0; i < picpath.length; i++) {
                File file = new File(picpath[i]);
                Uri fileUri = FileProvider.getUriForFile(ct, ct.getPackageName() + ".provider", file);
                imageUris.add(fileUri);
            }

            List<ResolveInfo> resInfoList = ct.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resInfoList) {
                ct.grantUriPermission(info.activityInfo.packageName, imageUris.get(0),
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            ct.startActivity(Intent.createChooser(share, ct.getString(R.string.share_via)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as shareGif, with the PDF MIME type.
     */
    public static void sharePdf(Context ct, String pdfPath) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            File file = new File(pdfPath);
            share.setType("application/pdf");
            if (!MediaUtils.hasActiveSubscription(ct)) {
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, ct.getResources().getString(R.string.app_name));
                String sShareBody = ct.getResources().getString(R.string.sharetext) + " " + ct.getResources().getString(R.string.app_name) + ". " +
                        ct.getResources().getString(R.string.sharetext1) + "\n\n";
                share.putExtra(android.content.Intent.EXTRA_TEXT, sShareBody + "https://play.google.com/store/apps/details?id=" + ct.getPackageName());
            }

            Uri fileUri = FileProvider.getUriForFile(ct, ct.getPackageName() + ".provider", file);
            List<ResolveInfo> resInfoList = ct.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resInfoList) {
                ct.grantUriPermission(info.activityInfo.packageName, fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            share.putExtra(Intent.EXTRA_STREAM, fileUri);
            ct.startActivity(Intent.createChooser(share, ct.getString(R.string.share_via)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as shareGif, with the MP4 video MIME type.
     */
    public static void shareVideo(Context ct, String vidPath) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            File file = new File(vidPath);

            share.setType("video/mp4");
            if (!MediaUtils.hasActiveSubscription(ct)) {
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, ct.getResources().getString(R.string.app_name));
                String sShareBody = ct.getResources().getString(R.string.sharetext) + " " + ct.getResources().getString(R.string.app_name) + ". " +
                        ct.getResources().getString(R.string.sharetext1) + "\n\n";
                share.putExtra(android.content.Intent.EXTRA_TEXT, sShareBody + "https://play.google.com/store/apps/details?id=" + ct.getPackageName());
            }

            Uri fileUri = FileProvider.getUriForFile(ct, ct.getPackageName() + ".provider", file);

            List<ResolveInfo> resInfoList = ct.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resInfoList) {
                ct.grantUriPermission(info.activityInfo.packageName, fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            share.putExtra(Intent.EXTRA_STREAM, fileUri);
            ct.startActivity(Intent.createChooser(share, ct.getString(R.string.share_via)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1 and returns all bytes, an empty array
     * for an empty stream; the input stream is left open for the caller to close.
     */
    public static byte[] readStreamToBytes(InputStream fileInputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[1024];

        while ((nRead = fileInputStream.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }

        byte[] by = null;
        by = buffer.toByteArray();
        buffer.flush();
        buffer.close();
        return by;
    }
}
