/*
 * Sits between the sticker panel and a host listener. It creates the panel with itself as the
 * panel's StickerActions, forwards user actions from the panel to the host's PresenterListener,
 * and pushes values from the host back into the panel through StickerPanelApi. Instances come from
 * builder(...).build(), which rejects a null context or listener before the panel is built.
 * Context and listener are held weakly, so forwarded calls are skipped once the listener is gone.
 * It also opens a color dialog whose result goes to the host as a hex string.
 */
package app.evverio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;

import yuku.ambilwarna.AmbilWarnaDialog;

public class StickerPresenter implements StickerActions {


    private WeakReference contextRef;
    private WeakReference listenerRef;
    private StickerPanelApi panel = null;
    /**
     * The color the dialog opens with. A new dialog is built on each openColorDialog call, so
     * every dialog starts from this value.
     */
    int initialColor = Color.WHITE;
    /**
     * Checks both inputs before anything else, so a panel is never built without a listener. The
     * panel is created last and receives this presenter, whose references are already set.
     */
    private StickerPresenter(Builder builder) {
        if (builder.context == null) {
            throw new RuntimeException("Context cannot be null");
        }

        if (builder.listener == null) {
            throw new RuntimeException("PremiumPresenterListener cannot be null");
        }

        this.contextRef = new WeakReference<>(builder.context);
        this.listenerRef = new WeakReference<>(builder.listener);
        panel = new StickerPanel((Context) contextRef.get(), this);
        init();
    }

    private void init() {

    }

    /**
     * The way to create a presenter, since both the presenter's and the Builder's constructors are
     * private.
     */
    public static Builder builder(Context context, StickerActions.PresenterListener listener) {
        return new Builder(context, listener);
    }

    public static class Builder {

        private final Context context;
        private final StickerActions.PresenterListener listener;
        private String label = null;

        private Builder(Context context, StickerActions.PresenterListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public StickerPresenter build() {
            return new StickerPresenter(this);
        }
    }

    /**
     * Passed to onMove unchanged. Every value has a button in the panel.
     */
    public enum Alignment {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        CENTER,
    }

    /**
     * On OK, the hue slider is reset first, and then the color goes to the host as "#" plus
     * Integer.toHexString. That gives eight digits for opaque colors, so 0xFFFF0000 becomes
     * "#ffff0000", but it drops leading zeros, so fully transparent red 0x00FF0000 becomes
     * "#ff0000". Cancel sends nothing.
     */
    private void buildColorDialog() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(((Context) contextRef.get()), initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (panel != null) {
                    panel.resetHueSlider();
                }
                if (listenerRef.get() != null) {
                    ((PresenterListener) listenerRef.get()).onColorSelected("#" + Integer.toHexString(color));
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });

        dialog.show();
    }


    /**
     * The panel was created as a StickerPanel, which is a RelativeLayout, so the cast to View
     * holds.
     */
    @Override
    public View getView() {
        return (View) panel;
    }

    /**
     * The panel's left-rotate button arrives here and reaches the listener as onRotateLeft.
     */
    @Override
    public void rotateLeft() {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onRotateLeft();
        }
    }

    /**
     * Reaches the listener as onDuplicate.
     */
    @Override
    public void duplicate() {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onDuplicate();
        }
    }

    /**
     * The panel's right-rotate button reaches the listener as onRotateRight.
     */
    @Override
    public void rotateRight() {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onRotateRight();
        }
    }

    /**
     * Moves the opacity slider to 255, the top of its range. The guard checks the context, while
     * panel itself is assigned in the constructor.
     */
    @Override
    public void resetOpacity() {
        if (contextRef.get() != null) {
            panel.setStickerOpacity(255);
        }
    }

    /**
     * Moves the animation spinner in the panel, unlike setAnimationName, which tells the host.
     */
    @Override
    public void applyAnimationName(String animationName) {
        if (panel != null) {
            panel.setAnimationName(animationName);
        }
    }

    /**
     * Reaches the listener as onIncreaseSize.
     */
    @Override
    public void increaseSize() {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onIncreaseSize();
        }
    }

    /**
     * Reaches the listener as onDecreaseSize.
     */
    @Override
    public void decreaseSize() {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onDecreaseSize();
        }
    }

    @Override
    public void applyAnimationDelay(String delayTime) {
        if (panel != null) {
            panel.setAnimationDelayTime(delayTime);
        }
    }

    @Override
    public void rotate(float value) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onRotate(value);
        }
    }

    @Override
    public void move(Alignment alignment) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onMove(alignment);
        }
    }

    /**
     * Casting truncates toward zero, so 127.9 moves the slider to 127.
     */
    @Override
    public void setOpacity(double value) {
        if (panel != null) {
            panel.setStickerOpacity((int) value);
        }
    }

    @Override
    public void requestColorPicker() {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onColorPickerRequested();
        }
    }

    @Override
    public void openColorDialog() {
        buildColorDialog();
    }

    /**
     * Sets both the hue slider and the host to 1, the slider's starting value, and tells each of
     * them directly.
     */
    @Override
    public void reset() {
        if (panel != null) {
            panel.setStickerHue(1);
        }
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onHue(1.0);
        }
    }

    /**
     * Palette picks arrive here after the panel has zeroed the hue slider. They use the same hex
     * format as the dialog.
     */
    @Override
    public void setColor(int color) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onColorSelected("#" + Integer.toHexString(color));
        }
    }

    @Override
    public void applyGifSpeed(String speed) {
        if (panel != null) {
            panel.setGifSpeed(speed);
        }
    }

    @Override
    public void onHueChanged(double hue) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onHue(hue);
        }
    }

    @Override
    public void setVertical(float value) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onVertical(value);
        }
    }

    /**
     * Sends the spinner choice to the host. applyAnimationDelay is the call that moves the spinner
     * instead.
     */
    @Override
    public void setAnimationDelayTime(String animationDelay) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).setAnimationDelayTime(animationDelay);
        }
    }

    @Override
    public void setAnimationName(String animationName) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).setAnimationName(animationName);
        }
    }

    @Override
    public void setGifSpeed(String speed) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).setGifSpeed(speed);
        }
    }

    @Override
    public void setGifSpeedVisibility(boolean visible) {
        if (panel != null) {
            panel.setGifSpeedVisibility(visible);
        }
    }

    /**
     * Truncates like setOpacity, so 45.7 puts the hue slider at 45.
     */
    @Override
    public void setHue(double value) {
        if (panel != null) {
            panel.setStickerHue((int) value);
        }
    }

    @Override
    public void setHorizontal(float value) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onHorizontal(value);
        }
    }

    /**
     * Forwards the opacity slider's raw double, from 0 to 255, without the int cast that
     * setOpacity applies.
     */
    @Override
    public void onOpacityChanged(double value) {
        if (listenerRef.get() != null) {
            ((PresenterListener) listenerRef.get()).onOpacity(value);
        }
    }


}
