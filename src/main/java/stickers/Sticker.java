/*
 * Base for the stickers the masking view places. Subclasses supply the centre, size, rotation and
 * drawing, and the hit test in contains is built on those getters alone.
 */
package stickers;

import android.graphics.Canvas;

/**
 * Something the masking StickerView can place: it has a centre, a size and a rotation, and draws
 * itself into its own box.
 */
public abstract class Sticker {

    public abstract float getCenterX();

    public abstract float getCenterY();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract float getRotation();

    /**
     * Moves, sizes and turns the sticker. centerX and centerY are view pixels, rotation degrees.
     */
    public abstract void setPlacement(float centerX, float centerY, int width, int height, float rotation);

    /**
     * Draws the sticker unrotated into the box of its size around its centre; the view has
     * already rotated the canvas about that centre.
     */
    public abstract void draw(Canvas canvas);

    /**
     * True when the view point (x, y) falls inside the sticker's rotated box.
     */
    public boolean contains(float x, float y) {
        // Negating the rotation turns the view point back into the sticker's unrotated frame,
        // where the box is axis-aligned.
        double angle = Math.toRadians(-getRotation());
        float dx = x - getCenterX();
        float dy = y - getCenterY();
        // Standard 2-D rotation of (dx, dy). Example: centre (100,100), size 40x20, rotation 90,
        // point (100,115): dx=0 and dy=15; with cos=0 and sin=-1 this gives localX=15 and
        // localY=0.
        double localX = dx * Math.cos(angle) - dy * Math.sin(angle);
        double localY = dx * Math.sin(angle) + dy * Math.cos(angle);
        // The edges count as inside (<=). In the example, |15|<=20 and |0|<=10 give true, while
        // the unrotated box would have rejected dy=15 against a half-height of 10.
        return Math.abs(localX) <= getWidth() / 2f && Math.abs(localY) <= getHeight() / 2f;
    }
}
