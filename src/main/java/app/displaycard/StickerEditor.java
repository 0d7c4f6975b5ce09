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

/**
 * Every method returns void except getCurrentSticker, so callers get no success or failure result
 * from these calls.
 */
public interface StickerEditor {
    void enable();
    void hide();

    void setAnimationName(String animationValue);

    void setAnimationDelayTime(String animationValue);

    void applyFilter(StickerPresenter.Alignment alignment);

    void deselectAll();

    void lock();

    void clearStickers();

    void redo();

    void clearAll();

    void moveSticker(float centerX, float centerY, int width, int height, boolean select);

    /**
     * The raw List type lets the compiler accept elements of any type here.
     */
    void setStickers(List stickers);

    Sticker getCurrentSticker();

    void addSticker(Sticker sticker);

    void addStickerAt(ImageSticker imageSticker, PointF point, int width, int height, float rotate);

    /**
     * Takes a TextSticker, while addTextSticker takes a LayerSticker. The parameter types, not the
     * method names, decide which sticker kinds each method accepts.
     */
    void addDrawableSticker(TextSticker textSticker, PointF point, int width, int height, float rotate);

    void setTexturePath(String texturePath);

    void addTextSticker(LayerSticker layerSticker, PointF point, int width, int height, float rotate);

    void removeSticker(Sticker sticker);

    void release();

    void clearSelection();

    void getStickerView();

    void setText(String stickerText);

    void setFontPath(String fontPath);

    void setTextEffect(TextStylePresenter.FontStyle fontStyle);

    void setBorderStyle(TextStylePresenter.Alignment alignment);

    void setBgImageBitmap(Bitmap bgImageBitmap);

    void setCornerRadius(int cornerRadius);

    void setStrokeWidth(int width);

    void setImageTint(int tint);

    void setCardSize(int width, int height);

    void setTextShadow(int radius);

    void setSize(float newSize);

    void setScale(double scale);

    void setRotation(int color);

    void setTranslateX(double translate);

    void setHorizontalRotation(float rotation);

    void setTranslateY(double translate);

    void setVerticalRotation(float rotation);

    void setSkew(double skew);

    /**
     * Opacity can also be set as a float through setOpacity.
     */
    void setAlpha(int opacity);

    void setImagePath(String text);

    void setTextStyle(TextStylePresenter.Anchor anchor);

    void setLayerIndex(int layerIndex);

    void resetRotation();

    void setOpacity(float opacity);

    void flipHorizontally();

    void flipVertically();

    void setGifSpeed(String gifSpeed);
}
