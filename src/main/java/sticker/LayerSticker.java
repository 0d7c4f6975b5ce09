/*
 * Groups several stickers into one layer drawn as a single image. The constructor copies position,
 * size, animation, order and lock state from an ElementGroup, then draws every child once into a
 * bitmap of the group's size. Later draws scale that bitmap into the box and place it at (posX,
 * posY) without rotation or flipping. The children are kept but not redrawn, so changes to them
 * after construction do not reach the composed image.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import model.ElementGroup;

public class LayerSticker extends Sticker{

    private Context context;

    private float posX;
    private float posY;
    private float width;
    private float height;

    String animationName = "NONE";
    private float animationDelayTime = 1.0f;
    private boolean locked = false;
    private int orderIndex = -1;


    /**
     * Raw list; composeBitmap casts each element to Sticker, so any other element type fails with
     * a ClassCastException.
     */
    private List stickers = new ArrayList();


    public ElementGroup config;
    private Bitmap bitmap = null;
    private boolean visible = true;

    public LayerSticker(Context context, ElementGroup group, List stickers) {
        this.context = context;
        this.config = group;
        this.stickers = stickers;
        posX = group.getPosX();
        posY = group.getPosY();
        width = group.getWidth();
        height = group.getHeight();
        animationName = group.getAnimationName();
        animationDelayTime  = group.getAnimationDelayTime();
        orderIndex = group.getOrderIndex();

        visible = true;
        if (group.getLockStatus() != null) {
            if (group.getLockStatus().equals("Lock")) {
                locked = true;
            }else {
                locked = false;
            }
        }else {
            locked = false;
        }



        // Must come after width and height are read, since the composed bitmap takes its size from
        // them.
        bitmap = composeBitmap(stickers);
    }

    private Bitmap composeBitmap(List list) {


        // Sizes are truncated to int; a group narrower or shorter than one pixel makes
        // Bitmap.createBitmap throw.
        Bitmap composedBitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedBitmap);
        for (int i = 0; i < list.size(); i++) {
            Sticker sticker = (Sticker)list.get(i);

            // Children draw in list order, later ones over earlier ones, at their own coordinates,
            // which here count from the group's top-left corner; whatever falls outside width by
            // height is cut off.
            sticker.draw(canvas);
        }
        return composedBitmap;
    }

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

        // A box that truncates to zero on either side draws nothing; the scaled copy is recycled
        // right after drawing.
        if ((int)baseWidth > 0 && (int)baseHeight > 0) {
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, (int)baseWidth, (int)baseHeight, true);
            float pivotX = (float)((int)baseWidth / 2);
            float pivotY = (float)((int)baseHeight / 2);
            Matrix transformMatrix = new Matrix();


            transformMatrix.postTranslate(posX, posY);
            canvas.drawBitmap(newBitmap, transformMatrix, new Paint());
            newBitmap.recycle();
        }

    }

    /**
     * Writes the group's own fields only; no child element goes into the ElementGroup, and the
     * reserved fields are emptied.
     */
    public ElementGroup toConfig() {
        ElementGroup group = new ElementGroup();
        group.setPosX(posX);
        group.setPosY(posY);
        group.setWidth((int) width);
        group.setHeight((int) height);
        group.setAnimationName(animationName);
        group.setAnimationDelayTime(animationDelayTime);
        group.setLockStatus(isLocked() ? "Lock" : "UnLock");
        group.setOrderIndex(orderIndex);

        group.setReserved1("");
        group.setReserved2("");
        group.setReserved3("");
        group.setReserved4("");
        group.setVisible(visible);
   
        return group;
    }
    public List getStickers() {
        return stickers;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Hides the group (a deleted layer); returns the value passed in.
     */
    public boolean setVisible(boolean visible) {
        this.visible = visible;
        return visible;
    }

    /**
     * Any exception or error while drawing, such as drawing a recycled bitmap, is printed and the
     * layer is skipped for that draw.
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

    /**
     * A layer never rotates: this returns 0 and setRotation ignores its argument.
     */
    @Override
    public float getRotation() {
        return 0.0f;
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
     * Recycles only the composed bitmap; the child stickers are not released here.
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
