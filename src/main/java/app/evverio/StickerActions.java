/*
 * Defines the two call directions around a sticker panel. StickerActions is what the panel widget
 * calls on its presenter when the user acts, plus the setters the presenter offers for pushing
 * sticker state back into the panel. PresenterListener is what the presenter calls on the host so
 * it can change the sticker. setAnimationName, setAnimationDelayTime and setGifSpeed go toward the
 * host, while applyAnimationName, applyAnimationDelay and applyGifSpeed go toward the panel.
 */
package app.evverio;

import android.view.View;

public interface StickerActions {

    View getView();

    void rotateLeft();

    void duplicate();

    void rotateRight();

    void resetOpacity();

    void applyAnimationName(String animationName);

    void increaseSize();

    void decreaseSize();

    void applyAnimationDelay(String delayTime);

    void rotate(float value);

    /**
     * The alignment is one of five fixed values, and each of the panel's five move buttons sends
     * one of them.
     */
    void move(StickerPresenter.Alignment alignment);

    void setOpacity(double value);

    void requestColorPicker();

    void openColorDialog();

    void reset();

    void setColor(int color);

    void applyGifSpeed(String speed);

    void onHueChanged(double hue);

    void setVertical(float value);

    void setAnimationDelayTime(String animationDelay);

    void setAnimationName(String animationName);

    void setGifSpeed(String speed);

    void setGifSpeedVisibility(boolean visible);

    void setHorizontal(float value);

    /**
     * Receives the opacity slider value, which the panel keeps between 0 and 255.
     */
    void onOpacityChanged(double value);


    void setHue(double value);


    /**
     * Host callbacks.
     */
    interface PresenterListener {

        void setAnimationName(String animationName);

        void onColorPickerRequested();

        void onDuplicate();

        void onRotateRight();

        void onVertical(float value);

        void onMove(StickerPresenter.Alignment alignment);

        void onRotate(float programSeekbarValue);

        void onHue(double programSeekbarValue);

        void onRotateLeft();

        void onIncreaseSize();

        void onOpacity(double opacity);

        void onDecreaseSize();

        void setAnimationDelayTime(String delayTime);

        void onHorizontal(float value);

        void setGifSpeed(String speed);

        void onColorSelected(String colorHex);

    }
}
