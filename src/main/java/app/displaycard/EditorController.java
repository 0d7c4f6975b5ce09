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

    void applyTemplate(int position, String name, String userImageDetails);

    int addImageLayer(InvitationDatabase invitationDatabase, int templateId, String thumbName);

    void addOnStateChangeListener(TextStylePresenter.Alignment alignment);

    void close();

    void configureAnimation(String type,String name,String fileName,String gifDetails,String userImageDetails);

    void hideOverlay();

    void lockEditing();

    void setDescription(String name);

    void setAlpha(int alphaProgress);

    void setBlurRadius(int blurRadius);

    void setColorIndex(int position);

    void setFilter(StickerPresenter.Alignment filterName);

    // Centring flags of the dragged sticker, passed on to the listener's onFlipChanged.
    void setFlipped(boolean centredX, boolean centredY);

    void setFontColorHex(String colorHex);

    void setFontName(String fontName);

    void setFontStyle(String style);

    void setOpacity(float alpha);

    void setStrokeWidth(int progress);

    void setTextShadow(int side);

    void setTextColor(int color);

    void setTextValue(String s);

    void setWatermark(String path);

    void showGrid();

    void commitChanges();

    void attachToView(StickerView stickerView);

    void bringToFront(Sticker selected);

    void clearSelection();

    String getImagePath();

    Sticker getCurrentSticker();

    void onCancel();

    String getTextContent();

    void invalidateView();

    void setAdjustListener(EditorBuilder.BackgroundType type);

    void resetZoom();

    void setOnEffectChangeListener(TextStylePresenter.Anchor anchor);

    void setOnStickerChangeListener(TextStylePresenter.FontStyle style);

    void setVisibleOnly(boolean visibleOnly);

    void setEmojiText(String emojiChar);

    /**
     * Raw ArrayList, so the compiler does not check element types; a wrong cast by the caller
     * fails only at runtime.
     */
    ArrayList getHistory();

    ArrayList getLayers();

    View getContentView();

    void resetLayout();

    void toggleGrid();

    void replaceText(String newText,String fontName);

    void setLocked(boolean locked);

    /**
     * Raw ArrayList, so any element type compiles here.
     */
    void setStickerList(ArrayList stickerModelArrayList);

    void setTranslateX(double translateX);

    void setTranslateY(double translateY);

    void rotateRight();

    void setRotationAngle(double rotationAngle);

    void setScale(double scale);

    String getSavedPath();

    void saveState();

    void refreshLayout();

    void flipVertical();

    void redo();

    void undo();

    int[] getColorArray();

    String getFontFamilyName();

    void setFontPath(String newFontFamily);
    void clearAll();
    void showPreview();
    String getFontFamily();
    void clearAllStickers();

    void setHorizontalRotation(float newAngle);

    void setVerticalRotation(float newAngle);

    void restoreState();

    void setAnimationName(String name);

    void setAnimationDelayTime(String timeLabel);

    void setGifSpeed(String speed);

    void setAnimationDuration(int color);

    void setRotation(float angle);

    void reset();

    void setFilterName(String s);

    /**
     * The on* methods from here down are the page view's sticker callbacks.
     */
    void dispose();

    void onStickerTouched(Sticker sticker);

    void onStickerFlipped(Sticker sticker);

    void onStickerSelected(Sticker sticker);

    void onStickerRemoved(Sticker sticker);

    /**
     * What a page reports to the editor screen.
     */
    interface OnStickerEventListener {

        void onStickerTapped(Sticker sticker);

        void onStickerMoved(Sticker sticker);

        void onStickerEdited(Sticker sticker);

        void onEditingStarted();

        void onEditingFinished();

        void onSelectionCleared();

        void onStickerCleared(Sticker sticker);

        void onLockChanged(boolean locked);

        void onVisibilityChanged(boolean visible);

        void onCancelled();

        void onPageChanged(int position);

        void onViewAttached(StickerView stickerView);

        void onFlipChanged(boolean centredX,boolean centredY);
    }

}
