package app.evverio;

import android.view.View;

/**
 * Calls the panel makes on its presenter, plus getView for the host to place the panel.
 */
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

    void align(StickerPresenter.Alignment alignment);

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

    void onOpacityChanged(double value);


    void setHue(double value);


    /**
     * Host callbacks. Several arrive under names that differ from the panel action that caused
     * them (rotateLeft gives onClose, increaseSize gives onConfirm).
     */
    interface PresenterListener {

        void setAnimationName(String animationName);

        void onColorPickerRequested();

        void openAdvanced();

        void onApply();

        void onVertical(float value);

        void onAlign(StickerPresenter.Alignment alignment);

        void onRotate(float programSeekbarValue);

        void onHue(double programSeekbarValue);

        void onClose();

        void onConfirm();

        void onOpacity(double opacity);

        void onCancel();

        void setAnimationDelayTime(String delayTime);

        void onHorizontal(float value);

        void setGifSpeed(String speed);

        /**
         * colorHex is "#" followed by the unpadded hex of the ARGB int.
         */
        void onColorSelected(String colorHex);

    }
}
