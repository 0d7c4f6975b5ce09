/*
 * Base type for everything placed on the canvas: subclasses supply drawing, position, size,
 * rotation, visibility and the bitmap, while this class keeps a transform matrix and two flip
 * flags. The center is taken in local coordinates as half the width and height, and
 * getMappedCenter runs it through the matrix to get its place on screen.
 */
package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class Sticker {

    private final float[] matrixValues = new float[9];

    private final float[] cornerPoints = new float[8];

    private final float[] centerPoint = new float[2];

    private final float[] dstPoints = new float[8];

    private final float[] srcPoints = new float[8];

    private final RectF mappedBounds = new RectF();

    /**
     * Owned by the sticker: setMatrix copies values into it, while getMatrix hands out this
     * instance, so changes through that reference alter the sticker.
     */
    private final Matrix matrix = new Matrix();

    private boolean flippedHorizontally = false;

    private boolean flippedVertically = false;

    public abstract void draw(Canvas canvas);

    public abstract float getX();

    public abstract void setX(float posX);

    public abstract float getY();

    public abstract void setY(float posY);

    public abstract float getWidth();

    public abstract void setWidth(int width);

    public abstract float getHeight();

    public abstract void setHeight(int height);

    public abstract boolean isVisible();

    public abstract float getRotation();

    public abstract void setRotation(float rotation);

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public PointF getCenter() {
        PointF center = new PointF();
        fillCenter(center);
        return center;
    }

    public void fillCenter(PointF center) {
        // Position is not added: a 200 by 100 sticker has local center (100, 50) whatever getX and
        // getY return.
        center.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
    }

    public PointF getMappedCenter() {
        PointF center = getCenter();
        // Fresh arrays on each call; callers that map often can pass reusable ones to mapCenter
        // instead.
        mapCenter(center, new float[2], new float[2]);
        return center;
    }

    /**
     * Maps the local center through the matrix. mappedPoints receives the result and src is
     * scratch, both of length 2 or more; center is overwritten with the mapped point.
     */
    public void mapCenter(PointF center, float[] mappedPoints, float[] src) {
        // map center point
        fillCenter(center);
        src[0] = center.x;
        src[1] = center.y;
        mapPoints(mappedPoints, src);
        center.set(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * dst and src hold x, y pairs; Matrix.mapPoints maps as many pairs as src holds, so dst must
     * be at least as long.
     */
    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void release() {
    }

    public abstract Bitmap getBitmap();

    public Sticker setFlippedHorizontally(boolean flip) {
        flippedHorizontally = flip;
        return this;
    }

    public Sticker setFlippedVertically(boolean flip) {
        flippedVertically = flip;
        return this;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }
}
