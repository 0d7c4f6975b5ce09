package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.fennotro.database.JniUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import filter.ColorFilterFactory;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.FileUtils;
import model.ImageElement;

/**
 * Sticker built from an ImageElement: loads its bitmap by source type and draws it fitted into the
 * stored box with rotation, flip, alpha and a color filter. toConfig turns the state back into an
 * ImageElement.
 */
public class ImageSticker extends Sticker {

    private Context context;
    private String resourceName;
    private String sourceType;

    private float posX;
    private float posY;
    private float width;
    private float height;

    private int tintColor = 0;
    private int alpha = 255;
    private int hue = 0;
    private float skewX = 0;
    private float skewY = 0;
    private float scale = 0;
    private float rotation = 0;
    String animationName = "NONE";
    private float animationDelayTime = 1.0f;
    private boolean locked = false;
    private boolean flipped = false;

    private int orderIndex = -1;
    private String storageType = "Local";
    private String gifConfig = "";
    private String extra = "";

    private Bitmap bitmap = null;
    private boolean visible = true;

    public ImageElement config;
    /**
     * Copies fields from config, loads the bitmap, then reapplies hue or tint and finally
     * alpha. Each load failure it catches falls back to the ic_loaderror drawable.
     */
    public ImageSticker(Context context, ImageElement config) {
        this.context = context;
        this.config = config;
        posX = config.getPosX();
        posY = config.getPosY();
        width = config.getWidth();
        height = config.getHeight();
        tintColor = config.getTintColor();
        scale = config.getScale();
        rotation = config.getRotation();
        alpha = config.getAlpha();
        hue = config.getStickerHue();
        visible = config.isVisible();
        animationName = config.getAnimationName();
        animationDelayTime  = config.getAnimationDelayTime();
        gifConfig = config.getGifConfig();
        extra = config.getExtra();
        orderIndex = config.getOrderIndex();

        // Built here from the values just copied; the calls after loading rebuild it again.
        updatePaint();

        // Only the exact string "Lock" locks; null or any other value unlocks.
        if (config.getLockStatus() != null) {
            if (config.getLockStatus().equals("Lock")) {
                locked = true;
            }else {
                locked = false;
            }
        }else {
            locked = false;
        }


        storageType =   config.getStorageType();
        sourceType  =  config.getSourceType();
        resourceName = config.getResourceName();
        // GIF sources are sprite sheets cut to one frame; a GIF whose name contains "bulb" skips
        // this and is read as a whole file by the last branch. An own photo (a path) of any type
        // loads as the user images do.
        if (config.getSourceType().equals("GIF") && !resourceName.contains("bulb") && !resourceName.contains("/")) {
            try {
                // A missing or non-numeric GIF_COUNT, GIF_COLUMN or GIF_ROW throws JSONException
                // and loads the error image. Only column and row counts feed the crop.
                JSONObject gifInfo = new JSONObject(gifConfig);
                int gifCount = gifInfo.getInt("GIF_COUNT");
                int gifColumn = gifInfo.getInt("GIF_COLUMN");
                int gifRow = gifInfo.getInt("GIF_ROW");


                // An empty path (not downloaded) takes the app's drawable of that name, as the
                // GIF gallery's sheets are, or else the error image.
                String filePath = FileUtils.getFilePath(context, resourceName, ".png");
                if (!filePath.equals("")) {
                    try {
                        File file = new File(filePath);
                        FileInputStream is = new FileInputStream(file);
                        byte[] resData = FileUtils.readBytes(is);
                        is.close();
                        // The raw file bytes pass through JniUtils.a before decoding.
                        byte[] newData = JniUtils.a(resData);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        bitmap = BitmapFactory.decodeByteArray(newData, 0, newData.length, opts);
                        // A sheet that does not decode loads the error image, as a read error does.
                        if (bitmap == null) throw new IOException("Sheet not decodable: " + filePath);
                        // keep only the first frame of the sprite sheet
                        int gifResWidth = bitmap.getWidth() / gifColumn;
                        // Integer division: a 300 x 200 sheet with 3 columns and 2 rows gives a
                        // 100 x 100 frame taken from the top left. A zero column or row count
                        // throws ArithmeticException, which neither catch here handles.
                        int gifResHeight = bitmap.getHeight() / gifRow;
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, gifResWidth, gifResHeight);
                    }catch (IOException e) {
                        e.printStackTrace();
                        int id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                    }
                }else {
                    int id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                    if (id != 0) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / gifColumn, bitmap.getHeight() / gifRow);
                    } else {
                        id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                int id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        }else if (config.getSourceType().equals("USER_IMAGE") || resourceName.contains("/")) {
            // User images are loaded with the larger box side passed as max, e.g. a 300 x 200 box
            // passes 300; a null result selects the error image.
            int max = (int) Math.max(width, height);
            bitmap = BitmapUtils.loadSticker(context, resourceName, max, extra);
            if (bitmap == null) {
                int id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        } else {
            try {

                // Any other source type reads resourceName as a .png file through the same decode
                // as the GIF branch, without a crop (a file that does not decode loads the error
                // image); not downloaded, it is the app's drawable of that name (the sticker
                // gallery's), or else the error image.
                String filePath = FileUtils.getFilePath(context, resourceName, ".png");
                if (!filePath.equals("")) {
                    File file = new File(filePath);
                    FileInputStream is = new FileInputStream(file);
                    byte[] resData = FileUtils.readBytes(is);
                    is.close();
                    byte[] newData = JniUtils.a(resData);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(newData, 0, newData.length, opts);
                    if (bitmap == null) throw new IOException("Sticker not decodable: " + filePath);
                }else {
                    int id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                    if (id == 0)
                        id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                    bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                }
            }catch (IOException e) {
                e.printStackTrace();
                int id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        }

        // Hue wins over tint: each setter zeroes the other field and rebuilds the paint, so
        // at most one of them stays nonzero.
        if (hue != 0) {
            setHue(hue);
        }else if (tintColor != 0) {
            setTintColor(tintColor);
        }
        // Runs last so the final paint carries the filter chosen above along with alpha.
        setAlpha(alpha);

        flipped = config.isFlipped();
    }

    private Paint paint;
    /**
     * Rebuilds the paint from alpha, hue and tint. A nonzero hue takes precedence;
     * with neither set, ColorFilterFactory.create(1.0) is used. LightingColorFilter(0, tint)
     * multiplies every color channel by zero and adds the tint, so the image becomes a flat shape
     * in that color that keeps the bitmap's own alpha.
     */
    private void updatePaint(){
        paint = new Paint();
        paint.setAlpha(alpha);

        ColorFilter colorFilter = null;

        if (hue == 0) {
            if (tintColor != 0) {
                colorFilter = new LightingColorFilter(0, tintColor);
            }else {
                colorFilter = ColorFilterFactory.create(1.0f);
            }
        }else {
            colorFilter = ColorFilterFactory.create(hue);
        }

        if (colorFilter != null) {
            paint.setColorFilter(colorFilter);
        }

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public int getAlpha() {
        return alpha;
    }

    public float getAnimationDelayTime() {
        return this.animationDelayTime;
    }

    public String getAnimationName(){
        return  this.animationName;
    }

    public int getTintColor(){
        return tintColor;
    }

    /**
     * Builds a new ImageElement from current state. Width and height are truncated to int, the
     * scale is always written as 0, skewY is not written, the source type comes from config
     * and the reserved fields are emptied.
     */
    public ImageElement toConfig() {
        ImageElement element = new ImageElement();
        element.setAnimationName(animationName);
        element.setAnimationDelayTime(animationDelayTime);
        element.setSourceType(config.getSourceType());
        element.setResourceName(resourceName);
        element.setPosX(posX);
        element.setPosY(posY);
        element.setWidth((int) width);
        element.setHeight((int) height);
        element.setTintColor(tintColor);
        element.setStickerHue(hue);
        element.setAlpha(alpha);
        element.setFlipped(flipped);
        element.setScale(0.0F);
        element.setRotation(rotation);
        element.setGifConfig(gifConfig);
        element.setExtra(extra);
        element.setOrderIndex(orderIndex);
        element.setLockStatus(isLocked() ? "Lock" : "UnLock");
        element.setStorageType(storageType);

        element.setReserved1("");
        element.setReserved2("");
        element.setReserved3("");
        element.setVisible(visible);

        return element;
    }

    /**
     * Returns ADD_FRAME_DURATION as text, or an empty string when gifConfig lacks it or is not
     * valid JSON.
     */
    public String getFrameDuration(){
        String duration = "";
        try {
            JSONObject gifInfo = new JSONObject(gifConfig);
            double d = gifInfo.getDouble("ADD_FRAME_DURATION");
            duration = String.valueOf(d);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    public int getHue(){
        return hue;
    }

    public boolean isLocked() {
        // Every call writes the lock state to the log.
        Log.i("lockStatus", " " + this.locked);
        return locked;
    }

    public String getResourceName(){
        return this.resourceName;
    }

    public String getSourceType(){
        return this.sourceType;
    }

    /**
     * Rebuilds the paint so the new alpha applies on the next draw.
     */
    public ImageSticker setAlpha(int alpha) {
        this.alpha = alpha;
        updatePaint();
        return this;
    }

    public void setAnimationDelayTime(float animationDelayTime) {
        this.animationDelayTime = animationDelayTime;
    }

    public void setAnimationName(String animationName) {
        this.animationName = animationName;
    }

    /**
     * The hue is cleared because updatePaint would otherwise prefer it over the tint.
     */
    public Sticker setTintColor(int tintColor) {
        hue = 0;
        this.tintColor = tintColor;
        updatePaint();
        return this;
    }

    /**
     * Reloads state into an existing sticker (the canvas's undo and redo). A sticker keeps its
     * bitmap while its name is unchanged; otherwise it loads as in the constructor: a GIF sheet is
     * read again (a JSON error keeps the previous bitmap), a user image or own photo goes through
     * BitmapUtils.loadSticker, and any other source, or a GIF named with "bulb", is read from its
     * downloaded file or else looked up as a drawable resource named resourceName; what does not
     * load takes the error image.
     */
    public void updateFrom(ImageElement element) {
        String previousResourceName = this.resourceName;
        this.config = element;
        posX = config.getPosX();
        posY = config.getPosY();
        width = config.getWidth();
        height = config.getHeight();
        tintColor = config.getTintColor();
        scale = config.getScale();
        rotation = config.getRotation();
        alpha = config.getAlpha();
        hue = config.getStickerHue();
        visible = config.isVisible();
        animationName = config.getAnimationName();
        animationDelayTime  = config.getAnimationDelayTime();
        gifConfig = config.getGifConfig();
        extra = config.getExtra();
        sourceType  =  config.getSourceType();
        resourceName = config.getResourceName();
        orderIndex = config.getOrderIndex();
        updatePaint();
        if (config.getLockStatus() != null) {
            if (config.getLockStatus().equals("Lock")) {
                locked = true;
            }else {
                locked = false;
            }
        }else {
            locked = false;
        }
        storageType = config.getStorageType();

        if (config.getSourceType().equals("GIF") && !resourceName.contains("bulb") && !resourceName.contains("/") && (bitmap == null || !resourceName.equals(previousResourceName))) {
            try {
            JSONObject gifInfo = new JSONObject(gifConfig);
            int gifCount = gifInfo.getInt("GIF_COUNT");
            int gifColumn = gifInfo.getInt("GIF_COLUMN");
            int gifRow = gifInfo.getInt("GIF_ROW");

                String filePath = FileUtils.getFilePath(context, resourceName, ".png");
                if (!filePath.equals("")) {
                    try {
                        File file = new File(filePath);
                        FileInputStream is = new FileInputStream(file);
                        byte[] resData = FileUtils.readBytes(is);
                        is.close();
                        byte[] newData = JniUtils.a(resData);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        bitmap = BitmapFactory.decodeByteArray(newData, 0, newData.length, opts);
                        if (bitmap == null) throw new IOException("Sheet not decodable: " + filePath);
                        int gifResWidth = bitmap.getWidth() / gifColumn;
                        int gifResHeight = bitmap.getHeight() / gifRow;
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, gifResWidth, gifResHeight);
                    }catch (IOException e) {
                        e.printStackTrace();
                        int id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                    }
                }else {
                    int id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                    if (id != 0) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / gifColumn, bitmap.getHeight() / gifRow);
                    } else {
                        id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                    }
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (bitmap == null || !resourceName.equals(previousResourceName)) {
            // User images and own photos load as in the constructor.
            if (config.getSourceType().equals("USER_IMAGE") || resourceName.contains("/")) {
                setResource(resourceName, extra);
            } else {
                // A downloaded file first, as in the constructor; else the drawable of that name.
                String filePath = FileUtils.getFilePath(context, resourceName, ".png");
                int id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                if (!filePath.equals("")) {
                    try (FileInputStream is = new FileInputStream(filePath)) {
                        byte[] newData = JniUtils.a(FileUtils.readBytes(is));
                        bitmap = BitmapFactory.decodeByteArray(newData, 0, newData.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                }
                if (bitmap == null) {
                    id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
                    bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                }
            }
        }

        if (hue != 0) {
            setHue(hue);
        }else if (tintColor != 0) {
            setTintColor(tintColor);
        }
        setAlpha(alpha);

        flipped = config.isFlipped();
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Rewrites gifConfig with only the four GIF keys, dropping any others. Invalid JSON leaves
     * gifConfig unchanged; a duration that is not a number throws NumberFormatException to the
     * caller. The float is widened to double, so "0.1" reads back from getFrameDuration as
     * "0.10000000149011612".
     */
    public void setFrameDuration(String duration) {
        try {
            JSONObject gifInfo = new JSONObject(gifConfig);

            int gifCount = gifInfo.getInt("GIF_COUNT");
            int gifColumn = gifInfo.getInt("GIF_COLUMN");
            int gifRow = gifInfo.getInt("GIF_ROW");

            float frameDuration = Float.parseFloat(duration);
            JSONObject newGifInfo = new JSONObject();
            newGifInfo.put("GIF_COUNT", gifCount);
            newGifInfo.put("GIF_COLUMN", gifColumn);
            newGifInfo.put("GIF_ROW", gifRow);
            newGifInfo.put("ADD_FRAME_DURATION", frameDuration);
            gifConfig = newGifInfo.toString();

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tint is cleared, since hue and tint are exclusive.
     */
    public ImageSticker setHue(int hue) {
        tintColor = 0;
        this.hue = hue;
        updatePaint();
        return this;
    }

    public Sticker setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /**
     * Reloads through BitmapUtils.loadSticker whatever the source type, passing the larger box side as max; a
     * null result selects the error image.
     */
    public void setResource(String resourceName,String extra){
        this.resourceName = resourceName;
        this.extra = extra;
        int max = (int) Math.max(width, height);
        bitmap = BitmapUtils.loadSticker(context, resourceName,max, extra);
        if (bitmap == null) {
            int id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
    }

    public void setSkewY(float skewY) {
        this.skewY = skewY;
    }

    /**
     * Returns the value passed in, not whether anything changed.
     */
    public boolean setVisible(boolean visible) {
        this.visible = visible;
        return visible;
    }

    /**
     * Draws the bitmap scaled into a box of the given size at (posX, posY), then flips and rotates
     * it about the scaled bitmap's center and tilts it as the 3D tab set.
     */
    private void drawImage(Canvas canvas, float posX, float posY, float width, float height) {
        float baseWidth = width;
        float baseHeight = height;
        float resWidth = (float)bitmap.getWidth();
        float resHeight = (float)bitmap.getHeight();
        float resRatio = resWidth / resHeight;
        float newBaseWidth = baseWidth / resRatio;
        float newBaseHeight = baseHeight * resRatio;
        // fit the bitmap's aspect ratio inside the target box, centered
        if (baseWidth > baseWidth || newBaseWidth > baseHeight) {
            if (newBaseHeight <= baseWidth && baseHeight <= baseHeight) {
                posX += (baseWidth - newBaseHeight) / 2.0F;
                baseWidth = newBaseHeight;
            }
        } else {
            posY += (baseHeight - newBaseWidth) / 2.0F;
            baseHeight = newBaseWidth;
        }

        // A box that truncates below one pixel on either side draws nothing.
        if ((int)baseWidth > 0 && (int)baseHeight > 0) {
            // A scaled copy is made and recycled on every draw.
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, (int)baseWidth, (int)baseHeight, true);
            float pivotX = (float)((int)baseWidth / 2);
            float pivotY = (float)((int)baseHeight / 2);
            Matrix transformMatrix = new Matrix();
            // preScale after preRotate means the flip applies first, then the rotation, both about
            // the same pivot; the translation is applied last. An odd width such as 101 gives a
            // pivot of 50.
            transformMatrix.preRotate(rotation, pivotX, pivotY);
            if (flipped) {
                transformMatrix.preScale(-1.0F, 1.0F, pivotX, pivotY);
            }

            transformMatrix.postTranslate(posX, posY);
            // The 3D tab's tilt, about the box: the Camera turn that DisplayCardView.setImageRotationX
            // keeps in the sticker's matrix, and the skewY angle in degrees.
            Matrix tilt = new Matrix(getMatrix());
            tilt.preSkew(0, (float) Math.tan(Math.toRadians(skewY)), width / 2, height / 2);
            tilt.preTranslate(-this.posX, -this.posY);
            tilt.postTranslate(this.posX, this.posY);
            transformMatrix.postConcat(tilt);
            canvas.drawBitmap(newBitmap, transformMatrix, paint);
            newBitmap.recycle();
        }

    }
    /**
     * Exceptions and Errors, OutOfMemoryError included, are printed and swallowed, so the rest of
     * the canvas draw continues.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            if (visible) {
                drawImage(canvas, posX, posY, width, height);
            }
        }catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public float getY() {
        return posY;
    }

    /**
     * After this the bitmap is recycled and can no longer be drawn.
     */
    @Override
    public void release() {
        super.release();

        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setRotation(float degree) {
        this.rotation = degree;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setX(float posX) {
        this.posX = posX;
    }

    @Override
    public void setY(float posY) {
        this.posY = posY;
    }
}
