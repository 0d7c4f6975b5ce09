package sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Ignores down and up; each move hands the subclass's flip direction to stickerView.flipCurrentSticker.
 */
public abstract class AbstractStickerListener implements StickerTouchListener {

    protected abstract int getFlipDirection();

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {

    }
}
