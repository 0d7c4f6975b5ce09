package sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Reacts only to moves, calling stickerView.zoomAndRotateCurrentSticker on each; down and up do nothing.
 */
public class SimpleStickerListener implements StickerTouchListener {
    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {

    }
}
