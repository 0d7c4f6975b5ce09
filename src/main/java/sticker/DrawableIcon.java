/*
 * Draws a drawable as a small round handle and passes touch events on to another listener. draw
 * fills a circle of circleRadius around (centerX, centerY) with the caller's paint, then renders
 * the drawable into a new bitmap at its intrinsic size and centers it on the same point. The three
 * touch callbacks forward to the listener set through setListener; with none set they do nothing.
 */
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class DrawableIcon implements StickerTouchListener{

    private int type;
    private Drawable drawable;
    private Rect bounds;

    private float centerX = 0;
    private float centerY = 0;

    private StickerTouchListener listener;

    private float rotation = 0;

    /**
     * circleRadius is only read by draw and getCircleRadius; no setter changes it.
     */
    private float circleRadius = 18;
    private float angle = 45.0f;
    public DrawableIcon(Drawable drawable, int type ) {
        this.drawable = drawable;
        this.type = type;
        // The drawable must report a positive intrinsic width and height, since renderIcon sizes
        // its bitmap from the same values and Bitmap.createBitmap rejects zero or negative sizes.
        bounds = new Rect(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
    }

    private Bitmap renderIcon () {
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        return result;
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onTouchDown(stickerView, event);
        }
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onTouchMove(stickerView, event);

        }
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        if (listener != null ) {
            listener.onTouchUp(stickerView, event);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(centerX,centerY,circleRadius, paint);
        Bitmap iconBitmap = renderIcon();
        // The offsets use integer division: a 25 by 25 icon centered on (100, 100) is drawn from
        // (88, 88).
        canvas.drawBitmap(iconBitmap, centerX - iconBitmap.getWidth()/2, centerY - iconBitmap.getHeight()/2, new Paint());
    }

    public float getCircleRadius() {
        return circleRadius;
    }
    public int getType() {
        return type;
    }

    public float getCenterX(){
        return centerX;
    }

    public float getCenterY(){
        return centerY;
    }

    public void setListener(StickerTouchListener listener) {
        this.listener = listener;
    }
    public void setRotation(float rotation){
        this.rotation = rotation;
    }

    public void setCenterX(float x){
        this.centerX= x;
    }

    public void setCenterY(float y) {
        this.centerY = y;
    }


}
