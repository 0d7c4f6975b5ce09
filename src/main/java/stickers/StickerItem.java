/*
 * Resolves the drawable once, in the constructor, from the info's sticker name, and falls back to
 * a resource named ic_loaderror. Every getter and setPlacement goes through the shared
 * StickerInfo, so the view's drags and zooms change the info in place. draw lays the drawable into
 * a box around that centre and applies the info's opacity on every call.
 */
package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A mask shape drawn from the drawable named by its StickerInfo's sticker name, at the info's
 * opacity. Its placement lives in the StickerInfo, so what the view shows is what the info holds.
 */
public class StickerItem extends Sticker {

    private final StickerInfo stickerInfo;
    private final Drawable drawable;

    public StickerItem(Context context, StickerInfo stickerInfo) {
        this.stickerInfo = stickerInfo;
        // getIdentifier looks the resource up by name at runtime and returns 0 when there is no
        // drawable of that name.
        int id = context.getResources().getIdentifier(stickerInfo.getStickerName(), "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier("ic_loaderror", "drawable", context.getPackageName());
        }
        // mutate gives this item its own drawable state, so the setAlpha in draw does not change
        // other drawables loaded from the same resource. When both lookups fail, drawable is null
        // and draw does nothing.
        this.drawable = id != 0 ? ContextCompat.getDrawable(context, id).mutate() : null;
    }

    public StickerInfo getStickerInfo() {
        return stickerInfo;
    }

    @Override
    public float getCenterX() {
        return stickerInfo.getPosX();
    }

    @Override
    public float getCenterY() {
        return stickerInfo.getPosY();
    }

    @Override
    public int getWidth() {
        return stickerInfo.getWidth();
    }

    @Override
    public int getHeight() {
        return stickerInfo.getHeight();
    }

    @Override
    public float getRotation() {
        return stickerInfo.getRotation();
    }

    @Override
    public void setPlacement(float centerX, float centerY, int width, int height, float rotation) {
        stickerInfo.setPosX(centerX);
        stickerInfo.setPosY(centerY);
        stickerInfo.setWidth(width);
        stickerInfo.setHeight(height);
        stickerInfo.setRotation(rotation);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        // Rounds the corner to pixels. Example: centre (100,50) with size 41x20 gives
        // left=round(79.5)=80 and top=40, so the bounds are (80,40,121,60).
        int left = Math.round(getCenterX() - getWidth() / 2f);
        int top = Math.round(getCenterY() - getHeight() / 2f);
        drawable.setBounds(left, top, left + getWidth(), top + getHeight());
        // Set before every draw, so a changed opacity in the info shows on the next frame.
        drawable.setAlpha(stickerInfo.getOpacity());
        drawable.draw(canvas);
    }
}
