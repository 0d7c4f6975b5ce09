/*
 * Declares the operations an editor for a display card's stickers exposes. It covers adding image,
 * text and layer stickers, selecting, moving, duplicating and removing them, undo and redo, and
 * setting text, image, shadow and animation properties. Only signatures are given, so any call
 * order or shared state is up to the implementing class.
 */
package app.displaycard;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import app.evverio.StickerPresenter;
import app.textstyle.TextStylePresenter;
import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.Sticker;
import sticker.TextSticker;

public interface StickerEditor {
    void rotateRight();
    void decreaseSize();

    /**
     * The animation name and delay arrive as Strings, so any parsing or checking of the delay
     * happens in the implementation.
     */
    void setAnimationName(String animationValue);

    void setAnimationDelayTime(String animationValue);

    void moveImageSticker(StickerPresenter.Alignment alignment);

    void duplicate();

    void deselectSticker();

    void redo();

    void increaseSize();

    void rotateLeft();

    /**
     * Takes the target center point and a width and height, and the boolean chooses whether the
     * moved sticker also becomes selected.
     */
    void moveSticker(float centerX, float centerY, int width, int height, boolean select);

    /**
     * The List has no element type, so the compiler accepts any contents here.
     */
    void removeStickers(List stickers);

    Sticker getCurrentSticker();

    void addSticker(Sticker sticker);

    /**
     * Image, text and layer stickers are each added with the same placement values: a position
     * point, a width and height, and a rotation.
     */
    void addImageSticker(ImageSticker imageSticker, PointF point, int width, int height, float rotate);

    void addTextSticker(TextSticker textSticker, PointF point, int width, int height, float rotate);

    void setTexturePath(String texturePath);

    void addLayerSticker(LayerSticker layerSticker, PointF point, int width, int height, float rotate);

    void removeSticker(Sticker sticker);

    void removeAllStickers();

    void resetShadow();

    void attachStickerView();

    void setTextBackground(String texture);

    void setFontPath(String fontPath);

    void setFontStyle(TextStylePresenter.FontStyle fontStyle);

    void setAlignment(TextStylePresenter.Alignment alignment);

    void setBgImageBitmap(Bitmap bgImageBitmap);

    void deleteLayer(int index);

    void setTextBackgroundColor(int color);

    void setImageTint(int tint);

    void setCardSize(int width, int height);

    void setTextShadow(int radius);

    void setImageSkewY(float skewY);

    /**
     * Hue and the alpha setters take doubles, while rotations and skew take floats and colors take
     * ints.
     */
    void setImageHue(double hue);

    void setTextColor(int color);

    void setTextAlpha(double alpha);

    void setHorizontalRotation(float rotation);

    void setTextBackgroundAlpha(double alpha);

    void setVerticalRotation(float rotation);

    void setImageAlpha(double alpha);

    void setShadowColor(int color);

    void setText(String text);

    void moveTextSticker(TextStylePresenter.Anchor anchor);

    void selectLayer(int layerIndex);

    void selectLastSticker();

    void setImageRotationX(float angle);

    void undo();

    void clearSelection();

    /**
     * Like the animation values, the GIF speed is passed as a String.
     */
    void setGifSpeed(String gifSpeed);
}
