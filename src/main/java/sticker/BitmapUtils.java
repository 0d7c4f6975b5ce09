/*
 * Loads and resizes the images used as stickers and photos, and picks a text size that fills a
 * box. A photo goes from decodePhoto to decodeUri, then getRealPathFromUri, then decodeFileScaled.
 * That last step subsamples by calculateSampleSize, scales any remainder down with
 * computeScaledOptions and turns the picture by its EXIF rotation. loadSticker chooses between own
 * photos, stored sticker files and app drawables, caps the result at maxSize, and with a JSON
 * extra cuts out a region and masks it with a drawable. fitTextSize runs a binary search over
 * sizes through measureFit, which sets each tried size on the given paint and lays the text out to
 * test whether it fits.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.fennotro.database.JniUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

import imaging.ExifHelper;

public abstract class BitmapUtils {

    /**
     * Binary search over min to max - 1, where measureFit answers -1 when a size fits and 1 when
     * it does not. Trace with sizes up to 15 fitting, min 10 and max 20: 14 fits (low 15), 17 does
     * not (high 16, result 16), 15 fits (result 15, low 16), 16 does not (high 15, result 15), and
     * the loop ends with 15.
     */
    private static int searchTextSize(int min, int max, String text, RectF area, TextPaint p) {
        int low = min;
        int high = max - 1;
        int result = low;

        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high passes
            // Integer.MAX_VALUE.
            int middle = (low + high) >>> 1;
            int gtz = measureFit(middle, text, area, p);
            if (gtz < 0) {
                result = low;
                low = middle + 1;
            } else {
                if (gtz > 0) {
                    high = middle - 1;
                    result = high;
                } else
                    return middle;

            }
        }

        return result;
    }

    // c'est ton Context genre Activity
    public static float dpToPx(Context c, float dps) {
        // The added 0.5 makes a later (int) cast round to the nearest pixel: 110 dp at density 3
        // gives 330.5, cast to 330.
        return (dps * c.getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Returns the largest whole factor i for which i * boundBox does not exceed the longer side,
     * and at least 1. For 4000 x 3000 with 1000 this gives 4. For 800 x 600 with 1000 the first
     * step already overshoots, i drops to 0 and 1 is returned.
     */
    public static int calculateSampleSize(int width, int height, int boundBox) {
        int maxDimension = Math.max(width, height);
        int i = 1;

        while (i < Integer.MAX_VALUE) {
            if (i * boundBox > maxDimension) {
                i--;
                break;
            }

            i++;
        }

        return (i > 0) ? i : 1;
    }

    public static int fitTextSize(int min, int max, String text, RectF area, TextPaint p) {
        return searchTextSize(min, max, text, area, p);
    }

    /**
     * Asks the content resolver for the MediaStore data column of the Uri and returns the first
     * row's value. A null cursor falls back to the Uri's path part, and any exception falls back
     * to the whole Uri string. The cursor is closed on both the normal and the failing path.
     */
    public static String getRealPathFromUri(Uri u, Context c) {
        String p = null;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = c.getContentResolver().query(u, projection, null, null, null);

            if (cursor == null)
                p = u.getPath();
            else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                p = cursor.getString(idx);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            p = u.toString();
            if (cursor != null) cursor.close();
        }

        return p;
    }

    /**
     * Resolves the Uri to a file path and decodes it scaled to size. The result is null when
     * decoding yields nothing or throws.
     */
    public static Bitmap decodeUri(Uri mImageUri, Context c, int size) {
        Bitmap res = null;

        String mImagePath = getRealPathFromUri(mImageUri, c);
        try {
            res = decodeFileScaled(mImagePath, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * The scale comes from the larger side (width when equal), so the longer side lands on
     * targetSize: 3000 x 2000 with 1000 gives 1000 x 667. The options only carry the target size,
     * and nothing is decoded with them.
     */
    public static BitmapFactory.Options computeScaledOptions(int width, int height, int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        float scale = 1;
        if (width > height || height <= width) {
            scale = ((float) targetSize) / width;
        } else {
            scale = ((float) targetSize) / height;
        }

        options.outWidth = (int) (0.5f + width * scale);
        options.outHeight = (int) (0.5f + height * scale);
        return options;
    }

    /**
     * context must be an Activity for the screen size lookup. Names containing ".jpg" or a '/' are
     * own photos (decodePhoto); others resolve to a stored sticker file, else to the app's drawable
     * of that name, else null.
     */
    public static Bitmap loadSticker(Context context, String name, int maxSize, String extra) {

        Bitmap bmp = null;

        if (name.contains(".jpg") || name.contains("/")) {

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            // The usable height leaves out 110 dp. The longer of the width and this height is the
            // decode bound, so the photo's longer side comes out no larger than it.
            int height = metrics.heightPixels - (int) BitmapUtils.dpToPx(context, 110);

            int mSize = Math.max(width, height);

            bmp = decodePhoto(name, context, mSize);
            // A photo smaller than that area on both sides is enlarged, keeping its aspect ratio,
            // until one side meets the area.
            if (bmp != null && bmp.getWidth() < width && bmp.getHeight() < height)
                bmp = scaleToFit(bmp, width, height);

        } else {

            // The drawable id is looked up from the bare name before name is replaced by the
            // stored file path, which the checks below treat as missing when empty.
            int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            name = app.util.FileUtils.getImageFilePath(context, name, ".jpg");

            // Not downloaded: the app's drawable of that name (the frame gallery's frames).
            if (name.equals("") && drawableId != 0) bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
            else if (name.equals("")) return null;
            else {
                // An IOException leaves bmp null, so the method returns null just below.
                try {
                    File f = new File(name);
                    FileInputStream fis = new FileInputStream(f);
                    byte[] byts = app.util.FileUtils.readBytes(fis);
                    fis.close();
                    byts = JniUtils.a(byts);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bmp = BitmapFactory.decodeByteArray(byts, 0, byts.length, options);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bmp == null) return null;

        // With no scaling needed the matrix stays identity and createBitmap makes a same-size
        // copy. Otherwise the longer side is brought to maxSize, so 2400 x 1200 with maxSize 1200
        // gives 1200 x 600.
        Matrix m = new Matrix();

        if (bmp.getWidth() > maxSize || bmp.getHeight() > maxSize) {
            BitmapFactory.Options options = BitmapUtils.computeScaledOptions(bmp.getWidth(), bmp.getHeight(), maxSize);
            m.postScale(((float) options.outWidth) / bmp.getWidth(), ((float) options.outHeight) / bmp.getHeight());
        }

        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);


        // extra is a JSON record with StickerName (a mask drawable), x and y (the centre of the
        // cut) and w and h (its size); an empty string skips this whole step.
        if (!extra.equals("")) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels - (int) BitmapUtils.dpToPx(context, 110);

            try {
                JSONObject j = new JSONObject(extra);
                String maskName = j.getString("StickerName");
                double x = j.getDouble("x");
                double y = j.getDouble("y");
                int w = j.getInt("w");
                int h = j.getInt("h");

                // x, y, w and h are taken in the pixels of the bitmap as it stands after this
                // enlargement.
                if (bmp.getWidth() < width && bmp.getHeight() < height)
                    bmp = scaleToFit(bmp, width, height);

                // Example: x 100, y 80, w 120 and h 60 give a cut from (40, 50) to (160, 110). On
                // a 150 px wide bitmap, endX is clamped to 150 and the cut is 110 wide. w / 2 is
                // integer division.
                int startX = (int) (x - (w / 2));
                int startY = (int) (y - (h / 2));

                int endX = startX + w;
                int endY = startY + h;

                startX = startX < 0 ? 0 : startX;
                endX = endX > bmp.getWidth() ? bmp.getWidth() : endX;

                startY = startY < 0 ? 0 : startY;
                endY = endY > bmp.getHeight() ? bmp.getHeight() : endY;

                bmp = Bitmap.createBitmap(bmp, startX, startY, endX - startX, endY - startY);

                // Copying the cut onto a fresh ARGB_8888 bitmap gives the result an alpha channel
                // for the mask to write into.
                Bitmap colorBackground = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasBackground = new Canvas(colorBackground);

                Paint backgroundPaint1 = new Paint();
                canvasBackground.drawBitmap(bmp, 0, 0, backgroundPaint1);

                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the image only where the mask is opaque. The mask is scaled to w by
                // h and drawn at the unclamped crop corner, so a crop clamped at the left or top
                // edge keeps the matching part of the shape.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                int resource = context.getResources().getIdentifier(maskName, "drawable", context.getPackageName());

                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), resource);
                // The mask is stretched to exactly w by h, whatever its own size.
                mask = Bitmap.createScaledBitmap(mask, w, h, true);
                Matrix matrix = new Matrix();
                matrix.setTranslate((int) (x - (w / 2)) - startX, (int) (y - (h / 2)) - startY);
                canvasBackground.drawBitmap(mask, matrix, p);

                bmp = colorBackground;

            } catch (Exception | Error error) {
                error.printStackTrace();
            }

        }

        return bmp;
    }

    /**
     * The index of the ':' before the last four ":l:t:w:h" fields of a stored spec, read from the
     * end so that the path or Uri before them may hold ':'; -1 or 0 when there are fewer than four.
     */
    public static int cropFieldsStart(String spec) {
        int cut = spec.length();
        for (int i = 0; i < 4 && cut > 0; i++) cut = spec.lastIndexOf(':', cut - 1);
        return cut;
    }

    /**
     * An own photo: a file path or Uri, for a new one followed by the crop screen's ":l:t:w:h"
     * (fractions of the picture), which is cut out. The four values are read from the end, so the
     * path itself may hold ':'.
     */
    private static Bitmap decodePhoto(String name, Context c, int size) {
        int cut = cropFieldsStart(name);
        // A tail holding any character other than digits, '.', 'E', '-' and ':' means those colons
        // belong to the path or Uri itself, so the name is decoded whole.
        if (cut <= 0 || !name.substring(cut + 1).matches("[0-9.E:-]+")) return decodeUri(Uri.parse(name), c, size);
        String[] crop = name.substring(cut + 1).split(":");
        // The size bound applies to the whole photo before the cut, so the cut piece can be
        // smaller than size.
        Bitmap photo = decodeUri(Uri.parse(name.substring(0, cut)), c, size);
        if (photo == null) return null;
        // Example: a 1000 x 800 photo with 0.1:0.25:0.5:0.9 gives x 100, y 200, w 500 and h
        // min(720, 600) = 600. w and h are clamped to the room left after x and y, and kept at
        // least 1, so createBitmap stays inside the photo.
        int x = (int) (Float.parseFloat(crop[0]) * photo.getWidth());
        int y = (int) (Float.parseFloat(crop[1]) * photo.getHeight());
        int w = Math.max(1, Math.min((int) (Float.parseFloat(crop[2]) * photo.getWidth()), photo.getWidth() - x));
        int h = Math.max(1, Math.min((int) (Float.parseFloat(crop[3]) * photo.getHeight()), photo.getHeight() - y));
        return Bitmap.createBitmap(photo, x, y, w, h);
    }

    /**
     * A line break counts as a word break when the character before it is a space or a hyphen.
     */
    private static boolean isWordBreak(char c0, char c1) {
        return c0 == ' ' || c0 == '-';
    }

    /**
     * Returns -1 when the text at this size fits area and 1 otherwise, and leaves size set on p.
     * The text fails when a line other than the last breaks inside a word, or when the widest line
     * or the layout height, measured as a rectangle from (0, 0), goes beyond the area.
     */
    private static int measureFit(int size, String text, RectF area, TextPaint p) {

        p.setTextSize(size);
        RectF textRect = new RectF();
        textRect.bottom = new StaticLayout(text, p, (int) area.width(),
                Layout.Alignment.ALIGN_NORMAL,
                1, 0.0f, true).getHeight();

        int maxWidth = -1;

        StaticLayout textLayout = new StaticLayout(text, p, (int) area.width(),

                Layout.Alignment.ALIGN_NORMAL,
                1, 0.0f, true);

        for (int i = 0; i < textLayout.getLineCount(); i++) {
            int end = textLayout.getLineEnd(i);

            // getLineEnd is the index just after a line's last character. For any line but the
            // last it is below text.length(), so charAt(end) stays in range.
            if (i < textLayout.getLineCount() - 1
                    && end > 0
                    && !isWordBreak(text.charAt(end - 1), text.charAt(end))) {
                return 1;
            }
            if (maxWidth < textLayout.getLineRight(i) - textLayout.getLineLeft(i)) {
                maxWidth = (int) textLayout.getLineRight(i) - (int) textLayout.getLineLeft(i);
            }
        }

        textRect.right = maxWidth;
        textRect.offsetTo(0.0f, 0.0f);

        // RectF.contains also requires area to be non-empty, so a zero-sized area never fits.
        return area.contains(textRect) ? -1 : 1;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second subsamples by
     * calculateSampleSize. The decoder may round the sample factor down, so a matrix then scales
     * any side still above ssize down to it and adds the EXIF rotation, all in one createBitmap.
     * Any exception returns null.
     */
    public static Bitmap decodeFileScaled(String mImagePath, int ssize) {
        try {
            Bitmap res = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mImagePath, options);

            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = calculateSampleSize(options.outWidth,
                    options.outHeight, ssize);
            res = BitmapFactory.decodeFile(mImagePath, sampleOptions);

            // A null here means the file could not be decoded as an image.
            if (res == null) return null;

            Matrix m = new Matrix();
            if (res.getWidth() > ssize || res.getHeight() > ssize) {
                options = computeScaledOptions(res.getWidth(),
                        res.getHeight(), ssize);
                m.postScale(((float) options.outWidth) / res.getWidth(),
                        ((float) options.outHeight) / res.getHeight());
            }
            // DONUT is API level 4, so on every later level the EXIF angle is applied after the
            // scale.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                int rotate = ExifHelper.getExifRotation(mImagePath);
                if (rotate != 0) {
                    m.postRotate(rotate);
                }
            }

            res = Bitmap.createBitmap(res, 0, 0, res.getWidth(),
                    res.getHeight(), m, true);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales source to the largest size that keeps its aspect ratio and fits scaledWidth by
     * scaledHeight, enlarging or shrinking as needed. Example: 400 x 300 into 1080 x 1500 uses the
     * width, giving 1080 x 810. 300 x 600 into the same box overflows by width and uses the
     * height, giving 750 x 1500. Null returns null, and any failure, including an Error such as
     * running out of memory, returns source unchanged.
     */
    public static Bitmap scaleToFit(Bitmap source, int scaledWidth, int scaledHeight) {
        if (source == null)
            return null;

        try {

            int destinationWidth = source.getWidth();
            int destinationHeight = source.getHeight();

            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();

            float destinationRatio = (float) sourceWidth / (float) sourceHeight;

            float widthBasedDestinationWidth = scaledWidth;
            float widthBasedDestinationHeight = widthBasedDestinationWidth / destinationRatio;

            float heightBasedDestinationHeight = scaledHeight;
            float heightBasedDestinationWidth = destinationRatio * heightBasedDestinationHeight;

            if (widthBasedDestinationWidth <= scaledWidth && widthBasedDestinationHeight <= scaledHeight) {
                destinationWidth = (int) widthBasedDestinationWidth;
                destinationHeight = (int) widthBasedDestinationHeight;

            } else if (heightBasedDestinationWidth <= scaledWidth && heightBasedDestinationHeight <= scaledHeight) {

                destinationWidth = (int) heightBasedDestinationWidth;
                destinationHeight = (int) heightBasedDestinationHeight;

            }

            // Passing false makes createScaledBitmap scale without filtering.
            return Bitmap.createScaledBitmap(source, destinationWidth, destinationHeight, false);
        } catch (Exception | Error ex) {
            ex.printStackTrace();
            return source;
        }

    }
}
