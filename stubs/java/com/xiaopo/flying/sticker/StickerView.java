// Stand-in for com.xiaopo.flying.sticker.StickerView, the project's fork of the flying-sticker library
// (not served here; the published library has another Sticker type and listener). A small working view
// over the project's own sticker.Sticker types: it keeps the page's stickers in drawing order, lets each
// sticker draw itself, selects and drags by touch, zooms/rotates with two fingers or the corner handle,
// and keeps undo/redo stacks of the stickers' states (toConfig/updateFrom).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import model.ElementGroup;
import model.ImageElement;
import model.StickerData;
import sticker.DrawableIcon;
import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.SimpleStickerListener;
import sticker.Sticker;
import sticker.TextSticker;

public class StickerView extends FrameLayout {

    /** Sticker events; the view reports every one of them, the host picks the ones it needs. */
    public interface StickerListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragStarted(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerDragEnded(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onUndoAvailable(boolean available);

        void onRedoAvailable(boolean available);

        void onStickerDragged(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerUpdated(Sticker sticker);

        void onStickerRefresh();
    }

    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_ROTATE = 2;
    private static final int MODE_ICON = 3;
    private static final int MIN_SIZE = 10;

    /** One saved page state: the stickers in drawing order and a copy of each one's values. */
    private static class State {
        final List<Sticker> order = new ArrayList<>();
        final List<Object> configs = new ArrayList<>();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<State> undoStack = new ArrayList<>();
    private final List<State> redoStack = new ArrayList<>();
    private State lastState = new State();
    private boolean dirty = false;
    private boolean historyStarted = false;

    private Sticker currentSticker;
    private StickerListener listener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DrawableIcon zoomIcon;
    private DrawableIcon activeIcon;

    private int mode = MODE_NONE;
    private boolean moved = false;
    private float downX, downY;
    private float startX, startY, startWidth, startHeight, startRotation;
    private float startDistance, startAngle;
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.rgb(0x33, 0x66, 0xcc));
        iconPaint.setColor(Color.rgb(0x33, 0x66, 0xcc));

        GradientDrawable handle = new GradientDrawable();
        handle.setShape(GradientDrawable.OVAL);
        handle.setColor(Color.WHITE);
        handle.setSize(14, 14);
        zoomIcon = new DrawableIcon(handle, 0);
        zoomIcon.setListener(new SimpleStickerListener());
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    // ---- the sticker list ----

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getSticker(int index) {
        return stickers.get(index);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * The layer list: the stickers still shown, in drawing order (a deleted layer is hidden, so it
     * drops out of this list and the layer rows keep matching it).
     */
    public List<Sticker> getStickerListWithoutShape() {
        List<Sticker> list = new ArrayList<>();
        for (Sticker sticker : stickers) {
            if (sticker.isVisible()) {
                list.add(sticker);
            }
        }
        return list;
    }

    /** Adds the sticker with its top-left at position, the given size and rotation, and selects it. */
    public void addSticker(Sticker sticker, PointF position, int width, int height, float rotation) {
        sticker.setX(position.x);
        sticker.setY(position.y);
        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setRotation(rotation);
        stickers.add(sticker);
        currentSticker = sticker;
        stateChanged();
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Adds the sticker as it is. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        stateChanged();
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeSticker(Sticker sticker) {
        if (sticker == null || !stickers.remove(sticker)) {
            return;
        }
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        stateChanged();
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
    }

    /** Moves the sticker to the given position in the drawing order (a layer dragged in the list). */
    public void moveSticker(Sticker sticker, int index) {
        if (!stickers.remove(sticker)) {
            return;
        }
        stickers.add(Math.max(0, Math.min(index, stickers.size())), sticker);
        historyStarted = true;
        pushState();
        invalidate();
    }

    /** Empties the page and its history. */
    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        undoStack.clear();
        redoStack.clear();
        lastState = takeState();
        dirty = false;
        historyStarted = false;
        if (listener != null) listener.onStickerRefresh();
        invalidate();
    }

    /** Selects the sticker (null clears the selection). */
    public void setSelectedSticker(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    /** A sticker's values were changed from outside: redraw; the change joins the next saved state. */
    public void updateSticker(Sticker sticker) {
        dirty = true;
        if (listener != null) listener.onStickerUpdated(sticker);
        invalidate();
    }

    /**
     * Saves the page's state for undo when anything changed since the last saved state. The
     * edit controls call it after a change; fromTouch is true when it comes from the touch-down of
     * a gesture (the gesture's own change is saved when the finger lifts).
     */
    public void recordState(Sticker sticker, boolean fromTouch) {
        historyStarted = true;
        if (dirty) {
            pushState();
        }
    }

    /** Centres the last added sticker on (centerX, centerY) with the given size. */
    public void centerLastSticker(float centerX, float centerY, int width, int height, boolean select) {
        if (stickers.isEmpty()) {
            return;
        }
        Sticker sticker = stickers.get(stickers.size() - 1);
        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setX(centerX - width / 2f);
        sticker.setY(centerY - height / 2f);
        if (select) {
            currentSticker = sticker;
        }
        dirty = true;
        invalidate();
    }

    /** Flips the selected sticker; direction FLIP_HORIZONTALLY mirrors it left to right. */
    public void flipCurrentSticker(int direction) {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
            if (sticker instanceof ImageSticker) {
                ImageSticker imageSticker = (ImageSticker) sticker;
                imageSticker.setFlipped(!imageSticker.toConfig().isFlipped());
            }
        }
        if ((direction & FLIP_VERTICALLY) != 0) {
            sticker.setFlippedVertically(!sticker.isFlippedVertically());
        }
        dirty = true;
        if (listener != null) listener.onStickerFlipped(sticker);
        invalidate();
    }

    /**
     * Zooms and rotates the selected sticker by the active touch: two fingers pinch and turn it,
     * one finger (on the corner handle) pulls the corner around the sticker's centre.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        Sticker sticker = currentSticker;
        if (sticker == null || startDistance <= 0) {
            return;
        }
        float distance;
        float angle;
        if (event.getPointerCount() >= 2) {
            distance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            angle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        } else {
            float centerX = startX + startWidth / 2f;
            float centerY = startY + startHeight / 2f;
            distance = distance(centerX, centerY, event.getX(), event.getY());
            angle = angle(centerX, centerY, event.getX(), event.getY());
        }
        float scale = distance / startDistance;
        int width = (int) Math.max(MIN_SIZE, startWidth * scale);
        int height = (int) Math.max(MIN_SIZE, startHeight * scale);
        float centerX = startX + startWidth / 2f;
        float centerY = startY + startHeight / 2f;
        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setX(centerX - width / 2f);
        sticker.setY(centerY - height / 2f);
        sticker.setRotation(startRotation + angle - startAngle);
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).updateLayout();
        }
        dirty = true;
        moved = true;
        if (listener != null) listener.onStickerZoomed(sticker);
        invalidate();
    }

    // ---- undo / redo ----

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        redoStack.add(takeState());
        lastState = undoStack.remove(undoStack.size() - 1);
        applyState(lastState);
        historyChanged();
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        undoStack.add(takeState());
        lastState = redoStack.remove(redoStack.size() - 1);
        applyState(lastState);
        historyChanged();
    }

    /** A sticker was added or removed: saved for undo once editing has begun, else the new start. */
    private void stateChanged() {
        if (historyStarted) {
            pushState();
        } else {
            lastState = takeState();
            dirty = false;
        }
    }

    private void pushState() {
        undoStack.add(lastState);
        redoStack.clear();
        lastState = takeState();
        dirty = false;
        historyChanged();
    }

    private void historyChanged() {
        if (listener != null) {
            listener.onUndoAvailable(!undoStack.isEmpty());
            listener.onRedoAvailable(!redoStack.isEmpty());
        }
    }

    private State takeState() {
        State state = new State();
        for (Sticker sticker : stickers) {
            state.order.add(sticker);
            if (sticker instanceof TextSticker) {
                state.configs.add(((TextSticker) sticker).toConfig());
            } else if (sticker instanceof ImageSticker) {
                state.configs.add(((ImageSticker) sticker).toConfig());
            } else if (sticker instanceof LayerSticker) {
                state.configs.add(((LayerSticker) sticker).toConfig());
            } else {
                state.configs.add(null);
            }
        }
        return state;
    }

    private void applyState(State state) {
        stickers.clear();
        stickers.addAll(state.order);
        for (int i = 0; i < state.order.size(); i++) {
            Sticker sticker = state.order.get(i);
            Object config = state.configs.get(i);
            if (sticker instanceof TextSticker) {
                ((TextSticker) sticker).updateFrom((StickerData) config);
            } else if (sticker instanceof ImageSticker) {
                ((ImageSticker) sticker).updateFrom((ImageElement) config);
            } else if (sticker instanceof LayerSticker) {
                ElementGroup group = (ElementGroup) config;
                sticker.setX(group.getX());
                sticker.setY(group.getY());
                sticker.setWidth(group.getWidth());
                sticker.setHeight(group.getHeight());
            }
        }
        if (!stickers.contains(currentSticker)) {
            currentSticker = null;
        }
        dirty = false;
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).draw(canvas);
        }
        Sticker sticker = currentSticker;
        if (sticker != null && sticker.isVisible()) {
            float[] corners = corners(sticker);
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[next * 2], corners[next * 2 + 1], borderPaint);
            }
            zoomIcon.setCenterX(corners[4]);
            zoomIcon.setCenterY(corners[5]);
            zoomIcon.setRotation(sticker.getRotation());
            zoomIcon.draw(canvas, iconPaint);
        }
    }

    /** Corners of the sticker's box, clockwise from top-left, turned about its centre. */
    private static float[] corners(Sticker sticker) {
        float x = sticker.getX();
        float y = sticker.getY();
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] points = {x, y, x + w, y, x + w, y + h, x, y + h};
        Matrix matrix = new Matrix();
        matrix.setRotate(sticker.getRotation(), x + w / 2f, y + h / 2f);
        matrix.mapPoints(points);
        return points;
    }

    // ---- touch ----

    private static boolean isLocked(Sticker sticker) {
        if (sticker instanceof TextSticker) return ((TextSticker) sticker).isLocked();
        if (sticker instanceof ImageSticker) return ((ImageSticker) sticker).isLocked();
        if (sticker instanceof LayerSticker) return ((LayerSticker) sticker).isLocked();
        return false;
    }

    private static boolean contains(Sticker sticker, float px, float py) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] point = {px, py};
        Matrix matrix = new Matrix();
        matrix.setRotate(-sticker.getRotation(), sticker.getX() + w / 2f, sticker.getY() + h / 2f);
        matrix.mapPoints(point);
        return point[0] >= sticker.getX() && point[0] <= sticker.getX() + w
                && point[1] >= sticker.getY() && point[1] <= sticker.getY() + h;
    }

    private Sticker findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.isVisible() && !isLocked(sticker) && contains(sticker, x, y)) {
                return sticker;
            }
        }
        return null;
    }

    private boolean isOnIcon(float x, float y) {
        return currentSticker != null && currentSticker.isVisible()
                && distance(x, y, zoomIcon.getCenterX(), zoomIcon.getCenterY()) <= zoomIcon.getCircleRadius() * 1.5f;
    }

    private void rememberStart(Sticker sticker) {
        startX = sticker.getX();
        startY = sticker.getY();
        startWidth = sticker.getWidth();
        startHeight = sticker.getHeight();
        startRotation = sticker.getRotation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                if (isOnIcon(x, y)) {
                    mode = MODE_ICON;
                    activeIcon = zoomIcon;
                    rememberStart(currentSticker);
                    startDistance = distance(startX + startWidth / 2f, startY + startHeight / 2f, x, y);
                    startAngle = angle(startX + startWidth / 2f, startY + startHeight / 2f, x, y);
                    activeIcon.onTouchDown(this, event);
                    return true;
                }
                Sticker touched = findStickerAt(x, y);
                if (touched == null) {
                    mode = MODE_NONE;
                    currentSticker = null;
                    invalidate();
                    return false;
                }
                mode = MODE_DRAG;
                // the touched sticker comes to the front
                stickers.remove(touched);
                stickers.add(touched);
                currentSticker = touched;
                rememberStart(touched);
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                    listener.onStickerDragStarted(touched);
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && event.getPointerCount() >= 2) {
                    mode = MODE_ZOOM_ROTATE;
                    rememberStart(currentSticker);
                    startDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    startAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON && activeIcon != null) {
                    activeIcon.onTouchMove(this, event);
                } else if (mode == MODE_ZOOM_ROTATE) {
                    zoomAndRotateCurrentSticker(event);
                } else if (mode == MODE_DRAG && currentSticker != null) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (moved || Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
                        moved = true;
                        currentSticker.setX(startX + x - downX);
                        currentSticker.setY(startY + y - downY);
                        dirty = true;
                        if (listener != null) listener.onStickerDragged(currentSticker);
                        invalidate();
                    }
                }
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM_ROTATE) {
                    mode = MODE_NONE;
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Sticker sticker = currentSticker;
                if (mode == MODE_ICON && activeIcon != null) {
                    activeIcon.onTouchUp(this, event);
                    activeIcon = null;
                }
                if (moved) {
                    if (sticker != null && listener != null) listener.onStickerDragEnded(sticker);
                    historyStarted = true;
                    if (dirty) {
                        pushState();
                    }
                } else if (mode == MODE_DRAG && sticker != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    long now = event.getEventTime();
                    boolean doubleTap = sticker == lastClickedSticker
                            && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
                    lastClickTime = now;
                    lastClickedSticker = sticker;
                    if (listener != null) {
                        listener.onStickerClicked(sticker);
                        if (doubleTap) listener.onStickerDoubleTapped(sticker);
                    }
                }
                mode = MODE_NONE;
                moved = false;
                invalidate();
                return true;
        }
        return true;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
