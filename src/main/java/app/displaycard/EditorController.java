/*
 * Declares the contract of one editor page, with no implementation: commands that change text,
 * image and background styling, layers, selection and undo history, getters that report the page's
 * current state, and on* callbacks. Every on* method here except onStickerViewAttached has a
 * same-named twin in the nested OnStickerEventListener, which lets a page relay view events to the
 * screen. No call order is fixed by these declarations.
 */
package app.displaycard;

import android.view.View;

import app.db.InvitationDatabase;
import app.evverio.StickerPresenter;
import app.textstyle.TextStylePresenter;
import com.xiaopo.flying.sticker.StickerView;
import java.util.ArrayList;
import sticker.Sticker;

/**
 * One page of the editor (implemented by EditorBuilder): the editing operations the screen calls,
 * plus the callbacks its DisplayCardView makes; the page reports to the screen through
 * OnStickerEventListener.
 */
public interface EditorController {

    void replaceUserImage(int position, String name, String userImageDetails);

    /**
     * The database and template id come from the caller on each save rather than being held by the
     * page, and the int result's meaning is left to the implementation.
     */
    int savePage(InvitationDatabase invitationDatabase, int templateId, String thumbName);

    void setAlignment(TextStylePresenter.Alignment alignment);

    void close();

    void addImageSticker(String type,String name,String fileName,String gifDetails,String userImageDetails);

    void hideOverlay();

    void loadBackground();

    /**
     * Background settings travel as strings in both directions, and each string setter has a
     * matching String getter further down.
     */
    void setBackgroundColorHex(String colorHex);

    void setShadowColor(int color);

    void setTextBackgroundColor(int color);

    void selectLayer(int position);

    void moveImageSticker(StickerPresenter.Alignment alignment);

    // Centring flags of the dragged sticker, passed on to the listener's onCenteringChanged.
    void onCenteringChanged(boolean centredX, boolean centredY);

    void setBackgroundGradientJson(String gradientJson);

    void setTexture(String texture);

    void setBackgroundImageSpec(String imageSpec);

    void setImageRotationX(float angle);

    void deleteLayer(int index);

    void setTextShadow(int radius);

    void setTextColor(int color);

    void setBackgroundSizeSpec(String sizeSpec);

    void setUserImageSpec(String userImageSpec);

    void addSavedStickers();

    void applyBackground();

    void onStickerViewAttached(StickerView stickerView);

    void duplicateSticker(Sticker selected);

    void selectLastSticker();

    String getBackgroundImageSpec();

    Sticker getCurrentSticker();

    void rotateRight();

    String getBackgroundGradientJson();

    void startMultipleSelection();

    void setBackgroundType(EditorBuilder.BackgroundType type);

    void attachStickerView();

    void moveTextSticker(TextStylePresenter.Anchor anchor);

    void setFontStyle(TextStylePresenter.FontStyle style);

    /**
     * Mirrors the listener's onUndoAvailable, as onRedoAvailable mirrors its own twin.
     */
    void onUndoAvailable(boolean available);

    void setText(String text);

    /**
     * Raw ArrayList, so element types are not checked at compile time; setTextOptions takes the
     * same untyped list back.
     */
    ArrayList getTextOptions();

    ArrayList getUserImages();

    View getContentView();

    void clearSelection();

    void duplicate();

    void addTextSticker(String newText,String fontName);

    void onRedoAvailable(boolean available);

    void setTextOptions(ArrayList textOptions);

    /**
     * Alpha and hue values are passed as double, while colours throughout are packed int values.
     */
    void setTextBackgroundAlpha(double alpha);

    void setImageAlpha(double alpha);

    void onCardTouched();

    void setImageHue(double hue);

    void setTextAlpha(double alpha);

    String getBackgroundSizeSpec();

    void redo();

    void deselectSticker();

    void ungroupSticker();

    void onStickerDragged();

    void undo();

    /**
     * Returns an int array rather than a spec string like getBackgroundSizeSpec, and this
     * signature does not fix the array's length.
     */
    int[] getBackgroundSize();

    String getUserImageSpec();

    void setTextBackground(String texture);
    void resetShadow();
    void groupStickers();
    String getBackgroundColorHex();
    void rotateLeft();

    /**
     * Rotation setters take float angles, like setImageRotationX and setImageSkewY.
     */
    void setHorizontalRotation(float newAngle);

    void setVerticalRotation(float newAngle);

    void onStickerDragEnded();

    void setAnimationName(String name);

    void setAnimationDelayTime(String timeLabel);

    void setGifSpeed(String speed);

    void setImageTint(int color);

    void setImageSkewY(float angle);

    void increaseSize();

    void setFontPath(String fontPath);

    /**
     * The on* methods from here down are the page view's sticker callbacks.
     */
    void decreaseSize();

    void onStickerDoubleTapped(Sticker sticker);

    void onStickerClicked(Sticker sticker);

    void onStickerSelected(Sticker sticker);

    void onStickerRemoved(Sticker sticker);

    /**
     * What a page reports to the editor screen.
     */
    interface OnStickerEventListener {

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerDragged();

        void onStickerDragEnded();

        void onCardTouched();

        void onStickerRemoved(Sticker sticker);

        void onRedoAvailable(boolean available);

        void onUndoAvailable(boolean available);

        /**
         * Has no counterpart in the outer interface, unlike most callbacks here.
         */
        void onCancelled();

        /**
         * Has no outer counterpart; the count is a plain int reported to the screen.
         */
        void onSelectionCountChanged(int count);

        /**
         * Counterpart of the outer onStickerViewAttached, under a different name.
         */
        void onViewAttached(StickerView stickerView);

        void onCenteringChanged(boolean centredX,boolean centredY);
    }

}
