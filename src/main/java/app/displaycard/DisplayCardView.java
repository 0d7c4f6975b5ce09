/*
 * Hosts the card editor's canvas. It inflates a layout holding a background image and a
 * StickerView, then applies the editing commands of StickerEditor to that StickerView's current
 * sticker. Each command looks up the StickerView by id and checks that the current sticker is the
 * kind the command applies to. It then changes the sticker, pushes it back with updateSticker and,
 * for many commands, calls recordState. Events flowing the other way (clicks, drags, undo and redo
 * availability, touches on the card) reach an EditorController that is held through a weak
 * reference. The constructor stores both references before initView runs, because initView reads
 * them.
 */
package app.displaycard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennotro.DisplayCard.Utils.BackgroundImageView;
import com.xiaopo.flying.sticker.StickerView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.evverio.StickerPresenter;
import app.textstyle.TextStylePresenter;
import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.Sticker;
import sticker.TextSticker;

/**
 * Every command resolves the StickerView again with findViewById instead of keeping a field. So
 * each command acts on the view inside the layout that initView inflated into this RelativeLayout.
 */
public class DisplayCardView extends RelativeLayout implements StickerEditor {


    /**
     * These are raw WeakReferences, so each use casts the result of get(). get() returns null once
     * the referent has been garbage-collected, which is why the listener callbacks test
     * callbackRef.get() before calling into the controller.
     */
    private WeakReference contextRef = null;
    private WeakReference callbackRef = null;


    public DisplayCardView(Context context, EditorController editorController) {
        super(context);

        // Both references must be set before initView runs. initView gets the LayoutInflater from
        // the context in contextRef, and the listeners it installs read callbackRef.
        contextRef = new WeakReference<Context>(context);
        callbackRef = new WeakReference<EditorController>(editorController);
        initView();
    }

    /**
     * Tells the controller whether the current sticker's centre sits near the StickerView's centre
     * on each axis. When a sticker is selected, exactly one onCenteringChanged call carries the
     * two flags; with no selected sticker nothing is sent.
     */
    private void notifyCentering() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null) {
            float w = stickerView.getWidth();
            float h = stickerView.getHeight();
            PointF contentPoint = new PointF();
            // The centre is the top-left position plus half the size. For example, x 180 and width
            // 40 give a centre x of 200.
            contentPoint.x = sticker.getX() + (sticker.getWidth() / 2);
            contentPoint.y = sticker.getY() + (sticker.getHeight() / 2);

            // The cast to int truncates the centre before the comparison, so a centre of 204.9 is
            // compared as 204.
            int x = (int) contentPoint.x;
            int y = (int) contentPoint.y;

            int CENTERING_LIMIT = 5;
            boolean boolX = false;
            boolean boolY = false;

            // The comparisons are strict. With a 400-wide view, w / 2 is 200, so x counts as
            // centred only from 196 to 204; 195 and 205 fall outside. The same window applies to y
            // against half the height.
            if (x > w / 2 - CENTERING_LIMIT && x < w / 2 + CENTERING_LIMIT)
                boolX = true;

            if (y > h / 2 - CENTERING_LIMIT && y < h / 2 + CENTERING_LIMIT)
                boolY = true;

            // The four branches only pass the two flags through in order, so the controller always
            // receives exactly boolX and boolY as computed above.
            if (boolX && boolY)
                ((EditorController) callbackRef.get()).onCenteringChanged(true, true);
            else if (boolX)
                ((EditorController) callbackRef.get()).onCenteringChanged(true, false);
            else if (boolY)
                ((EditorController) callbackRef.get()).onCenteringChanged(false, true);
            else
                ((EditorController) callbackRef.get()).onCenteringChanged(false, false);
        }
    }


    @Override
    public void setTextBackground(String texture) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // Only a TextSticker takes a background texture. With nothing selected, or with another
        // kind of sticker selected, the call changes nothing and records nothing. Most setters
        // below follow the same pattern: change the sticker, push it back with updateSticker, then
        // call recordState with false.
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setBackgroundResource(texture);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void resetShadow() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setShadowRadius(0);
            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setShadowColor(int color) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setShadowColor(color);
            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void moveImageSticker(StickerPresenter.Alignment alignment) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof ImageSticker) {
            // LEFT, RIGHT, TOP and BOTTOM nudge the sticker by 2 px; CENTER (or null) centres it
            // in the view, as for text.
            if (alignment == StickerPresenter.Alignment.LEFT)
                sticker.setX(sticker.getX() - 2);
            else if (alignment == StickerPresenter.Alignment.RIGHT)
                sticker.setX(sticker.getX() + 2);
            else if (alignment == StickerPresenter.Alignment.TOP)
                sticker.setY(sticker.getY() - 2);
            else if (alignment == StickerPresenter.Alignment.BOTTOM)
                sticker.setY(sticker.getY() + 2);
            else {
                // This top-left position centres the sticker in the StickerView. A 400x300 view
                // and a 100x50 sticker give (150, 125).
                sticker.setX((stickerView.getWidth() / 2) - (sticker.getWidth() / 2));
                sticker.setY((stickerView.getHeight() / 2) - (sticker.getHeight() / 2));
            }

            // updateSticker stores the change, and invalidate makes the StickerView redraw at the
            // new position. The moving, resizing and rotating commands all call both.
            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }
    }

    /**
     * Inflates the card layout and then wires two listeners: one on the StickerView for sticker
     * events, and one on the card for raw touches. Both listeners report to the controller in
     * callbackRef.
     */
    public void initView() {

        LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as the root, the inflated views become its children. That is what lets
        // findViewById on this view find sticker_view, display_card_view and bg_Image.
        inflater.inflate(LayoutIds.display_card_layout, this);

        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);


        // Turns StickerView events into EditorController calls, renaming some on the way. A drag
        // start becomes onStickerSelected, a delete becomes onStickerRemoved, and a refresh
        // becomes deselectSticker. Drag-ended and dragged events drop the sticker argument.
        stickerView.setListener(new StickerView.StickerListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // State is recorded only for a non-null sticker, but the click is forwarded to the
                // controller either way, null included.
                if (sticker != null)
                    ((StickerView) findViewById(ViewIds.sticker_view)).recordState(sticker, false);

                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).onStickerClicked(sticker);
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).onStickerDoubleTapped(sticker);
            }

            @Override
            public void onStickerDragStarted(Sticker sticker) {
                // A drag start records with fromTouch true, a click with false.
                if (sticker != null)
                    ((StickerView) findViewById(ViewIds.sticker_view)).recordState(sticker, true);

                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).onStickerSelected(sticker);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).onStickerRemoved(sticker);
            }

            // Added, zoomed, flipped, touched-down and updated events are received here but not
            // forwarded, so the controller hears nothing of them from this view.
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerZoomed(Sticker sticker) {

            }

            @Override
            public void onStickerDragEnded(Sticker sticker) {
                if (callbackRef.get() != null) {
                    ((EditorController) callbackRef.get()).onStickerDragEnded();
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onUndoAvailable(boolean available) {
                if (callbackRef.get() != null) {
                    ((EditorController) callbackRef.get()).onUndoAvailable(available);
                }
            }

            @Override
            public void onRedoAvailable(boolean available) {
                if (callbackRef.get() != null) {
                    ((EditorController) callbackRef.get()).onRedoAvailable(available);
                }
            }

            @Override
            public void onStickerDragged(Sticker sticker) {
                // The centering flags are sent before the controller's onStickerDragged call, so
                // the controller has them when onStickerDragged runs.
                notifyCentering();

                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).onStickerDragged();
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerUpdated(Sticker sticker) {

            }

            @Override
            public void onStickerRefresh() {
                // A refresh from the StickerView is not handled here. It becomes a deselect
                // request to the controller.
                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).deselectSticker();
            }

        });

        RelativeLayout displayCardView = (RelativeLayout) findViewById(ViewIds.display_card_view);
        // Every touch event on the card, including down, move and up, calls onCardTouched.
        displayCardView.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                if (callbackRef.get() != null)
                    ((EditorController) callbackRef.get()).onCardTouched();

                // Returning false leaves the event unconsumed, so the card's own touch handling
                // still runs; this listener only observes.
                return false;
            }
        });

    }

    @Override
    public void setTexturePath(String texturePath) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // texturePath must not be null, since equals is called on it first. The value "-1" is
        // passed on as "0"; any other value goes through unchanged, with the context taken from
        // contextRef.
        if (sticker != null && sticker instanceof TextSticker) {
            if (texturePath.equals("-1"))
                ((TextSticker) sticker).setTextureWithContext((Context) contextRef.get(), "0");
            else
                ((TextSticker) sticker).setTextureWithContext((Context) contextRef.get(), texturePath);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void moveTextSticker(TextStylePresenter.Anchor anchor) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            // Uses the same nudge-by-2 and centring rules as moveImageSticker, but acts on a
            // TextSticker and is keyed by Anchor. Any value other than the four directions, null
            // included, centres the text.
            if (anchor == TextStylePresenter.Anchor.LEFT)
                sticker.setX(sticker.getX() - 2);
            else if (anchor == TextStylePresenter.Anchor.RIGHT)
                sticker.setX(sticker.getX() + 2);
            else if (anchor == TextStylePresenter.Anchor.TOP)
                sticker.setY(sticker.getY() - 2);
            else if (anchor == TextStylePresenter.Anchor.BOTTOM)
                sticker.setY(sticker.getY() + 2);
            else {
                float x = (stickerView.getWidth() / 2) - (sticker.getWidth() / 2);
                float y = (stickerView.getHeight() / 2) - (sticker.getHeight() / 2);

                sticker.setX(x);
                sticker.setY(y);
            }

            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setImageHue(double hue) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // The cast truncates the double toward zero, so a hue of 45.7 is stored as 45 and -0.5 as
        // 0.
        if (sticker != null && sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setHue((int) hue);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setImageRotationX(float angle) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof ImageSticker) {
            // The pivot is the sticker's centre mapped through its current matrix. It is read
            // before the matrix is overwritten below.
            PointF stickerCenter = sticker.getMappedCenter();

            // Camera.getMatrix writes the X-axis rotation into the sticker's own matrix and
            // replaces what the matrix held. So each call sets the tilt to angle rather than
            // adding to the previous tilt.
            Camera camera = new Camera();
            camera.save();
            camera.rotateX(angle);
            camera.getMatrix(sticker.getMatrix());
            camera.restore();

            // Camera rotates about the origin. Translating the centre to the origin before the
            // rotation and back after it makes the sticker tilt about its own centre. A centre at
            // (200, 150) stays at (200, 150).
            sticker.getMatrix().preTranslate(-stickerCenter.x, -stickerCenter.y);
            sticker.getMatrix().postTranslate(stickerCenter.x, stickerCenter.y);

            stickerView.updateSticker(sticker);
            stickerView.invalidate();
        }
    }

    @Override
    public void setTextBackgroundColor(int color) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setBackgroundColor(color);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }

    }

    /**
     * The StickerView keeps the undo and redo history; this view only forwards the call.
     * Availability changes come back through onUndoAvailable and onRedoAvailable.
     */
    @Override
    public void undo() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickerView.undo();
    }

    @Override
    public void clearSelection() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickerView.setSelectedSticker(null);
    }

    @Override
    public void setText(String text) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            // replaceAll takes a regular expression, and "\n" matches each newline character. So
            // "Hello\nWorld" becomes "Hello World", and no newline reaches the sticker. Carriage
            // returns are left as they are.
            text = text.replaceAll("\n", " ");
            ((TextSticker) sticker).setText(text);
            ((TextSticker) sticker).updateLayout();
            stickerView.updateSticker(sticker);
        }
    }

    @Override
    public void selectLastSticker() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        // Selects the sticker at index getStickerCount() - 1. With no stickers, that index is -1.
        stickerView.setSelectedSticker(stickerView.getSticker(stickerView.getStickerCount() - 1));
    }

    @Override
    public void deleteLayer(int index) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);

        // Deletes the layer at that row by hiding it, so undo can bring it back. List.get throws
        // IndexOutOfBoundsException for an index outside the list.
        Sticker sticker = stickerView.getStickerListWithoutShape().get(index);
        // Only the three known sticker types are hidden. A sticker of any other type stays
        // visible, yet it is still pushed through updateSticker and recorded.
        if (sticker instanceof ImageSticker)
            ((ImageSticker) sticker).setVisible(false);
        else if (sticker instanceof TextSticker)
            ((TextSticker) sticker).setVisible(false);
        else if (sticker instanceof LayerSticker)
            ((LayerSticker) sticker).setVisible(false);

        stickerView.updateSticker(sticker);
        stickerView.invalidate();
        stickerView.recordState(sticker, false);

    }

    @Override
    public void setImageTint(int tint) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setTintColor(tint);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void redo() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickerView.redo();
    }

    @Override
    public void selectLayer(int layerIndex) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);

        // Indexes the same shape-free list as deleteLayer, so a layer row number means the same
        // sticker in both. Only image and text stickers get selected; a LayerSticker at that index
        // is ignored.
        Sticker sticker = stickerView.getStickerListWithoutShape().get(layerIndex);

        if (sticker instanceof ImageSticker || sticker instanceof TextSticker)
            stickerView.setSelectedSticker(sticker);
    }

    @Override
    public void removeAllStickers() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);

        stickerView.removeAllStickers();

    }

    @Override
    public void removeStickers(List stickers) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);

        // The list is raw, so each element is cast. An element that is not a Sticker throws
        // ClassCastException partway through, after the earlier elements are already removed. The
        // view is invalidated after every single removal.
        for (int i = 0; i < stickers.size(); i++) {
            stickerView.removeSticker((Sticker) stickers.get(i));
            stickerView.invalidate();
        }
    }

    @Override
    public void rotateLeft() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null) {
            // Steps rotation by 2 in the opposite direction to rotateRight(), so one call of each
            // cancels out.
            sticker.setRotation(sticker.getRotation() - 2);
            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void increaseSize() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null) {
            // Each side grows by 5 while the top-left moves back by 2, so the centre shifts by
            // half a pixel per step. A 60x60 sticker at (0,0) with centre (30,30) becomes 65x65 at
            // (-2,-2) with centre (30.5,30.5).
            sticker.setX(sticker.getX() - 2);
            sticker.setY(sticker.getY() - 2);
            sticker.setWidth((int) (sticker.getWidth() + 5));
            sticker.setHeight((int) (sticker.getHeight() + 5));
            // Only a TextSticker has its layout rebuilt after the size change.
            if (sticker instanceof TextSticker)
                ((TextSticker) sticker).updateLayout();
            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }

    }

    @Override
    public void addSticker(Sticker sticker) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickerView.addSticker(sticker);
    }

    @Override
    public void decreaseSize() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null) {
            // Shrinks only while both sides exceed 20. A 21x30 sticker becomes 16x25; a sticker 20
            // or less on either side is left unchanged, and nothing is recorded.
            if (!(sticker.getWidth() > 20 && sticker.getHeight() > 20))
                return;

            // This step exactly reverses increaseSize(): x and y go back by 2 and each side by 5. So
            // 100x40 at (10,10) becomes 105x45 at (8,8) and then returns to 100x40 at (10,10).
            sticker.setX(sticker.getX() + 2);
            sticker.setY(sticker.getY() + 2);
            sticker.setWidth((int) (sticker.getWidth() - 5));
            sticker.setHeight((int) (sticker.getHeight() - 5));
            if (sticker instanceof TextSticker)
                ((TextSticker) sticker).updateLayout();
            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }

    }

    @Override
    public void addTextSticker(TextSticker textSticker, PointF pt, int width, int height, float angle) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        // Position, size and angle go straight to StickerView.addSticker. addImageSticker and
        // addLayerSticker do the same, while addSticker(Sticker) passes no placement.
        stickerView.addSticker(textSticker, pt, width, height, angle);
    }

    @Override
    public Sticker getCurrentSticker() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        return stickerView.getCurrentSticker();
    }

    @Override
    public void attachStickerView() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        ((EditorController) callbackRef.get()).onStickerViewAttached(stickerView);
    }

    @Override
    public void addImageSticker(ImageSticker imageSticker, PointF pt, int width, int height, float angle) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickerView.addSticker(imageSticker, pt, width, height, angle);
    }

    @Override
    public void rotateRight() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null) {
            sticker.setRotation(sticker.getRotation() + 2);
            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }

    }

    @Override
    public void addLayerSticker(LayerSticker layerSticker, PointF pt, int width, int height, float angle) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);

        stickerView.addSticker(layerSticker, pt, width, height, angle);
    }

    @Override
    public void removeSticker(Sticker sticker) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        stickerView.removeSticker(sticker);
        stickerView.invalidate();
    }

    @Override
    public void moveSticker(float x, float y, int width, int height, boolean select) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        // Does not read the current selection. x, y, width, height and select go to
        // centerLastSticker unchanged.
        stickerView.centerLastSticker(x, y, width, height, select);
    }

    @Override
    public void setCardSize(int width, int height) {
        ((RelativeLayout) findViewById(ViewIds.display_card_view)).getLayoutParams().width = width;
        ((RelativeLayout) findViewById(ViewIds.display_card_view)).getLayoutParams().height = height;
        ((RelativeLayout) findViewById(ViewIds.display_card_view)).postInvalidate();
        ((RelativeLayout) findViewById(ViewIds.display_card_view)).requestLayout();
    }

    @Override
    public void duplicate() {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // The current sticker is passed even when it is null, and duplicating is left entirely to
        // the controller.
        if (callbackRef.get() != null)
            ((EditorController) callbackRef.get()).duplicateSticker(sticker);
    }

    @Override
    public void deselectSticker() {
        // Has the same effect as clearSelection, but does nothing when findViewById returns null
        // for sticker_view.
        if ((StickerView) findViewById(ViewIds.sticker_view) != null)
            ((StickerView) findViewById(ViewIds.sticker_view)).setSelectedSticker(null);
    }

    @Override
    public void setTextColor(int color) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setTextColor(color);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setAlignment(TextStylePresenter.Alignment alignment) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            // RIGHT maps to ALIGN_OPPOSITE and CENTER to ALIGN_CENTER; every other value, null
            // included, becomes ALIGN_NORMAL. In left-to-right text, ALIGN_OPPOSITE puts lines at
            // the right edge and ALIGN_NORMAL at the left.
            if (alignment == TextStylePresenter.Alignment.RIGHT)
                ((TextSticker) sticker).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            else if (alignment == TextStylePresenter.Alignment.CENTER)
                ((TextSticker) sticker).setAlignment(Layout.Alignment.ALIGN_CENTER);
            else
                ((TextSticker) sticker).setAlignment(Layout.Alignment.ALIGN_NORMAL);
            ((TextSticker) sticker).updateLayout();

            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setAnimationDelayTime(String delayTime) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // delayTime is parsed with Float.parseFloat, so "1.5" becomes 1.5f. A non-numeric string
        // throws NumberFormatException before the sticker changes. A null sticker, or one of
        // another kind, reaches the plain return, because instanceof is false for null.
        if (sticker != null && sticker instanceof ImageSticker)
            ((ImageSticker) sticker).setAnimationDelayTime(Float.parseFloat(delayTime));
        else if (sticker instanceof TextSticker)
            ((TextSticker) sticker).setAnimationDelayTime(Float.parseFloat(delayTime));
        else
            return;

        stickerView.updateSticker(sticker);
    }

    @Override
    public void setAnimationName(String effects) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // Dispatches the same way as setAnimationDelayTime; the name string is stored on the
        // sticker as given.
        if (sticker != null && sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setAnimationName(effects);
        } else if (sticker instanceof TextSticker)
            ((TextSticker) sticker).setAnimationName(effects);
        else
            return;

        stickerView.updateSticker(sticker);
    }

    /**
     * Sets the bitmap of the bg_Image view in the inflated layout. The stickers are not changed.
     */
    @Override
    public void setBgImageBitmap(Bitmap bgImageBitmap) {
        ((BackgroundImageView) findViewById(ViewIds.bg_Image)).setImageBitmap(bgImageBitmap);
    }

    /**
     * Only a TextSticker takes the shear value; any other selection leaves the call without
     * effect.
     */
    public void setCurveRotation(float shear) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setShear(shear);
            stickerView.updateSticker(sticker);
        }
    }

    @Override
    public void setGifSpeed(String speed) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setFrameDuration(speed);
            stickerView.updateSticker(sticker);
        }

    }

    @Override
    public void setHorizontalRotation(float spacing) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // The value goes to setSpacing on the TextSticker; no rotation matrix is touched here.
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setSpacing(spacing);
            stickerView.updateSticker(sticker);
        }
    }

    @Override
    public void setTextShadow(int radius) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setShadowRadius(radius);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setVerticalRotation(float letterSpacing) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // The value goes to setLetterSpacing on the TextSticker.
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setLetterSpacing(letterSpacing);
            stickerView.updateSticker(sticker);
        }
    }

    @Override
    public void setImageSkewY(float skewY) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // Skew applies only to an ImageSticker, through its own setSkewY.
        if (sticker != null && sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setSkewY(skewY);
            stickerView.updateSticker(sticker);
        }
    }

    @Override
    public void setFontPath(String fontPath) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // loadFont receives the context from contextRef, which is null once that context has been
        // garbage-collected.
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).loadFont((Context) contextRef.get(), fontPath);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }

    }

    @Override
    public void setFontStyle(TextStylePresenter.FontStyle fontStyle) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        if (sticker != null && sticker instanceof TextSticker) {
            // Each branch derives a typeface from the current one with exactly one style, so
            // styles do not combine: choosing ITALIC after BOLD requests ITALIC, not BOLD_ITALIC.
            // Any value other than BOLD or ITALIC requests NORMAL.
            if (fontStyle == TextStylePresenter.FontStyle.BOLD)
                ((TextSticker) sticker).setTypeface(Typeface.create(((TextSticker) sticker).getTypeface(), Typeface.BOLD), Typeface.BOLD);
            else if (fontStyle == TextStylePresenter.FontStyle.ITALIC)
                ((TextSticker) sticker).setTypeface(Typeface.create(((TextSticker) sticker).getTypeface(), Typeface.ITALIC), Typeface.ITALIC);
            else
                ((TextSticker) sticker).setTypeface(Typeface.create(((TextSticker) sticker).getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

            ((TextSticker) sticker).updateLayout();

            stickerView.updateSticker(sticker);
            stickerView.invalidate();
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setTextAlpha(double value) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // The cast truncates toward zero, so 127.9 becomes 127. No clamping to a range is done
        // here.
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setAlpha((int) value);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setTextBackgroundAlpha(double value) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // Uses the same truncation as setTextAlpha, applied to the text background's alpha instead
        // of the text.
        if (sticker != null && sticker instanceof TextSticker) {
            ((TextSticker) sticker).setBackgroundAlpha((int) value);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setImageAlpha(double value) {
        StickerView stickerView = (StickerView) findViewById(ViewIds.sticker_view);
        Sticker sticker = stickerView.getCurrentSticker();

        // Uses the same truncation as setTextAlpha, applied to an ImageSticker's alpha.
        if (sticker != null && sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setAlpha((int) value);

            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }
}
