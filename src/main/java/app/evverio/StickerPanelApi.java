/*
 * Lets the presenter move the panel's spinners, sliders and gif speed row to match a sticker,
 * without depending on StickerPanel directly.
 */
package app.evverio;

public interface StickerPanelApi {

    void setAnimationName(String animationName);

    void setAnimationDelayTime(String delayTime);

    void setGifSpeedVisibility(boolean visible);

    void setGifSpeed(String speed);

    void setStickerOpacity(int opacity);
    void setStickerHue(int hue);
    void resetHueSlider();
}
