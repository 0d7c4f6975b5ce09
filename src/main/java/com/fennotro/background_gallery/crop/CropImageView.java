/*
 * Lets the user select a rectangle of a bitmap, with or without a fixed aspect ratio.
 * setImageBitmap, setFixedAspectRatio and setAspectRatio recompute the default box. onDraw and
 * onTouchEvent rebuild the on-screen image rectangle from the current view size and convert
 * between view and bitmap pixels with one uniform scale. A touch either moves the box or drags one
 * corner against the fixed opposite corner, and moveCrop and resizeCrop keep the box inside the
 * bitmap.
 */
package com.fennotro.background_gallery.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop rectangle over it. The rectangle is moved by
 * dragging inside it and resized by dragging a corner; with a fixed aspect ratio it keeps that
 * ratio. The rectangle is kept in bitmap pixels, so getActualCropRect() is valid before the view
 * has been laid out.
 */
public class CropImageView extends View {

    /**
     * The least width and height a corner drag starts from, in bitmap pixels, before the ratio and
     * the picture edges are applied.
     */
    private static final float MIN_CROP_PX = 8f;

    private Bitmap bitmap;
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    /** Crop rectangle in bitmap pixels. */
    private final RectF cropRect = new RectF();
    /** Where the bitmap is drawn in the view. */
    private final RectF imageRect = new RectF();

    /**
     * The filter flag smooths the bitmap when it is drawn scaled.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The grab size of a corner: 24dp in view pixels. onTouchEvent divides it by the scale to
     * compare it in bitmap pixels.
     */
    private final float handleRadius;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_CORNER = 2;
    /**
     * Set on ACTION_DOWN and kept until up or cancel, so a gesture stays a move or a resize even
     * after the finger leaves the box.
     */
    private int touchMode = TOUCH_NONE;
    /** Bitmap coordinates of the corner that stays put while another corner is dragged. */
    private float anchorX, anchorY;
    /**
     * The previous touch point in bitmap pixels; each move step is the difference from it.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        // Translucent black shades the picture outside the crop box.
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * null clears the view.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The box is rebuilt for every new bitmap, so a box from the previous image never carries
        // over.
        resetCropRect();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        // Turning the fixed ratio off keeps the current box; turning it on resets the box to the
        // ratio.
        if (fixedAspectRatio) {
            resetCropRect();
        }
        invalidate();
    }

    /**
     * Both values must be positive; the crop box then takes that width:height shape (while the
     * ratio is fixed), as large as fits, centred on the picture.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixedAspectRatio) {
            resetCropRect();
        }
        invalidate();
    }

    /**
     * The crop rectangle in pixels of the bitmap given to setImageBitmap; empty without a bitmap.
     */
    public RectF getActualCropRect() {
        // Returns a copy, so callers cannot change the internal box.
        return new RectF(cropRect);
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (!fixedAspectRatio) {
            cropRect.set(0, 0, bw, bh);
            return;
        }
        // Starts from the full width and falls back to the full height if the box would be too
        // tall. E.g. a 1000x500 bitmap at 1:1 gives h=1000>500, so h=500 and w=500, centred at
        // left 250, top 0.
        float ratio = aspectRatioX / (float) aspectRatioY;
        float w = bw;
        float h = w / ratio;
        if (h > bh) {
            h = bh;
            w = h * ratio;
        }
        float left = (bw - w) / 2f;
        float top = (bh - h) / 2f;
        cropRect.set(left, top, left + w, top + h);
    }

    private void updateImageRect() {
        imageRect.setEmpty();
        // Before layout the view size is 0, so imageRect stays empty and both onDraw and
        // onTouchEvent do nothing.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller of the two scales keeps the whole bitmap visible. E.g. a 2000x1000 bitmap in
        // a 1000x1000 area gets 0.5 and is drawn 1000x500, leaving 250 free above and below.
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availW - w) / 2f;
        float top = getPaddingTop() + (availH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
    }

    /**
     * View pixels per bitmap pixel, the same on both axes because updateImageRect scales
     * uniformly. Callers have already checked that the bitmap is not null.
     */
    private float scale() {
        return imageRect.width() / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw, so a change of size or padding needs no separate hook.
        updateImageRect();
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        float s = scale();
        // Converts the box from bitmap pixels to view pixels.
        float l = imageRect.left + cropRect.left * s;
        float t = imageRect.top + cropRect.top * s;
        float r = imageRect.left + cropRect.right * s;
        float b = imageRect.top + cropRect.bottom * s;
        // Four strips that do not overlap shade the areas above, below, left and right of the box,
        // so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, dimPaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, imageRect.right, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateImageRect();
        if (imageRect.isEmpty()) {
            return false;
        }
        float s = scale();
        // Touch point in bitmap pixels.
        float x = (event.getX() - imageRect.left) / s;
        float y = (event.getY() - imageRect.top) / s;
        // The handle radius in bitmap pixels, so the grab area stays the same size on screen
        // however far the picture is scaled.
        float radius = handleRadius / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_NONE;
                // Each row holds a corner followed by its opposite corner, which becomes the
                // anchor if that corner is grabbed. Corners are checked before the interior, and
                // the first match wins.
                float[][] corners = {
                        {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom},
                        {cropRect.right, cropRect.top, cropRect.left, cropRect.bottom},
                        {cropRect.left, cropRect.bottom, cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom, cropRect.left, cropRect.top}};
                for (float[] c : corners) {
                    if (Math.abs(x - c[0]) <= radius && Math.abs(y - c[1]) <= radius) {
                        touchMode = TOUCH_CORNER;
                        anchorX = c[2];
                        anchorY = c[3];
                        break;
                    }
                }
                if (touchMode == TOUCH_NONE && cropRect.contains(x, y)) {
                    touchMode = TOUCH_MOVE;
                }
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the box and its handles lets other views
                // have the event. Returning true is what keeps the following MOVE events coming
                // here.
                return touchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    moveCrop(x - lastX, y - lastY);
                } else if (touchMode == TOUCH_CORNER) {
                    resizeCrop(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveCrop(float dx, float dy) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // The step is clamped so the box stops at the bitmap edge without changing size. E.g. with
        // left at 10, a dx of -30 becomes -10.
        dx = Math.max(-cropRect.left, Math.min(dx, bw - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bh - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resizeCrop(float x, float y) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // The dragged corner is held inside the bitmap.
        x = Math.max(0, Math.min(x, bw));
        y = Math.max(0, Math.min(y, bh));
        float w = Math.max(MIN_CROP_PX, Math.abs(x - anchorX));
        float h = Math.max(MIN_CROP_PX, Math.abs(y - anchorY));
        // The direction relative to the anchor lets a drag cross over the anchor, which flips the
        // box to the other side.
        float dirX = x >= anchorX ? 1 : -1;
        float dirY = y >= anchorY ? 1 : -1;
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            // Follow the larger of the two drags, then shrink until the box fits the picture.
            if (w / ratio > h) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            // The room from the anchor to the bitmap edge in the drag direction. E.g. a 1000x800
            // bitmap, ratio 2, anchor (200,100), drag to (900,600): w=700, h=500 and then w=1000.
            // maxW=800 gives w=800, h=400, within maxH=700.
            float maxW = dirX > 0 ? bw - anchorX : anchorX;
            float maxH = dirY > 0 ? bh - anchorY : anchorY;
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        // otherX and otherY are the dragged corner. min and max put the corners in order, so the
        // box is never inverted.
        float otherX = anchorX + dirX * w;
        float otherY = anchorY + dirY * h;
        cropRect.set(Math.min(anchorX, otherX), Math.min(anchorY, otherY),
                Math.max(anchorX, otherX), Math.max(anchorY, otherY));
    }
}
