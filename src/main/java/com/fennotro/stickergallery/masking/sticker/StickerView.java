/*
 * Keeps an ordered list of stickers, draws them over the child views and turns touch gestures into
 * placement changes on the selected one. A touch that lands on a sticker selects it and starts a
 * drag. A second finger records a snapshot of size, rotation, finger distance and finger angle,
 * and later moves scale and turn the sticker from that snapshot. Lifting one of two fingers goes
 * back to dragging. A release without movement counts as a click, and a second click on the same
 * sticker inside the double-tap timeout also counts as a double tap; the optional listener hears
 * every step.
 */
package com.fennotro.stickergallery.masking.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

import stickers.Sticker;

/**
 * Canvas of the masking screens. It holds the placed shapes, draws them, and lets the user move
 * the selected one with one finger and zoom and turn it with two. Every change is written back
 * into the sticker (centre, size, rotation), so the screen's Done button reads the live placement.
 */
public class StickerView extends FrameLayout {

    /**
     * Events of the placed shapes.
     */
    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragged(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerDragStarted(Sticker sticker);

        void onStickerDragEnded(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerRefresh();
    }

    /**
     * Gesture state: MODE_NONE means no gesture began on a sticker, MODE_DRAG follows one finger,
     * MODE_ZOOM follows the first two fingers.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    /**
     * List order is drawing order, so the last entry is drawn on top and is the first one
     * hit-tested.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far in pixels a finger may travel from its down point before the touch no longer counts
     * as a tap.
     */
    private final int touchSlop;

    private StickerListener listener;
    private Sticker selectedSticker;
    private boolean editable = true;

    private int mode = MODE_NONE;
    /**
     * downX/downY stay at the first touch point for the slop test; lastX/lastY follow the finger
     * so each move adds only the step since the previous event.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Cleared on each down; set by passing the slop or by a second finger, and it decides whether
     * the release is a click.
     */
    private boolean moved;
    /**
     * Snapshot taken when the second finger lands; zoom values are computed from it each time, not
     * added up step by step, so rounding never builds up.
     */
    private float startDistance, startAngle;
    private int startWidth, startHeight;
    private float startRotation;
    /**
     * Time and sticker of the last click, compared on the next click to detect a double tap.
     */
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * A view that is not editable draws no selection border and ignores touches.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    /**
     * null clears the selection.
     */
    public void setSelectedSticker(Sticker sticker) {
        this.selectedSticker = sticker;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getSticker(int index) {
        return stickers.get(index);
    }

    public void removeAllStickers() {
        stickers.clear();
        selectedSticker = null;
        invalidate();
    }

    /**
     * Places the sticker with its centre at center, at w x h view pixels, turned by rotation
     * degrees, and selects it.
     */
    public void addSticker(Sticker sticker, PointF center, int w, int h, float rotation) {
        sticker.setPlacement(center.x, center.y, w, h, rotation);
        stickers.add(sticker);
        selectedSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Stickers are drawn after the children, so they always sit above any child view.
        for (Sticker sticker : stickers) {
            canvas.save();
            // Rotating the canvas about the sticker centre lets the sticker and its border be
            // drawn as an unturned rectangle; restore() keeps the turn from reaching the next
            // sticker.
            canvas.rotate(sticker.getRotation(), sticker.getCenterX(), sticker.getCenterY());
            sticker.draw(canvas);
            if (editable && sticker == selectedSticker) {
                float halfW = sticker.getWidth() / 2f;
                float halfH = sticker.getHeight() / 2f;
                canvas.drawRect(sticker.getCenterX() - halfW, sticker.getCenterY() - halfH,
                        sticker.getCenterX() + halfW, sticker.getCenterY() + halfH, borderPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Scans from the end so the topmost sticker wins where stickers overlap; null when no
     * sticker's contains() accepts the point.
     */
    private Sticker findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle in degrees of the line from pointer 0 to pointer 1, between -180 and 180; crossing
     * that edge jumps the rotation by 360, which draws the same.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands every touch to the parent while the view is not editable.
        if (!editable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Sticker hit = findStickerAt(event.getX(), event.getY());
                if (hit == null) {
                    // Not handled, so the parent's touch listener clears the selection.
                    mode = MODE_NONE;
                    return false;
                }
                // Returning true below makes this view receive the rest of the gesture.
                selectedSticker = hit;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                mode = MODE_DRAG;
                invalidate();
                if (listener != null) {
                    listener.onStickerDragStarted(hit);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Needs a selected sticker and two fingers; otherwise the extra finger is taken
                // but changes nothing.
                if (selectedSticker != null && event.getPointerCount() >= 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startWidth = selectedSticker.getWidth();
                    startHeight = selectedSticker.getHeight();
                    startRotation = selectedSticker.getRotation();
                    // Setting moved here means a pinch never ends as a click.
                    moved = true;
                    mode = MODE_ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedSticker == null) {
                    return true;
                }
                if (mode == MODE_DRAG) {
                    float x = event.getX();
                    float y = event.getY();
                    // The slop only decides click versus drag; the sticker follows the finger from
                    // the first pixel.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    // Adds the finger's step to the centre; with last (100,100), now (110,95) and
                    // centre (200,300), the new centre is (210,295).
                    selectedSticker.setPlacement(selectedSticker.getCenterX() + x - lastX,
                            selectedSticker.getCenterY() + y - lastY,
                            selectedSticker.getWidth(), selectedSticker.getHeight(),
                            selectedSticker.getRotation());
                    lastX = x;
                    lastY = y;
                    invalidate();
                    if (listener != null) {
                        listener.onStickerDragged(selectedSticker);
                    }
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2 && startDistance > 0) {
                    // The startDistance check above avoids dividing by zero when both fingers
                    // began on the same point.
                    float scale = distance(event) / startDistance;
                    // For example startWidth 200, startDistance 100 and a current distance of 150
                    // give scale 1.5 and width 300; the floor of 1 keeps a tiny pinch from
                    // reaching size zero.
                    int width = Math.max(1, Math.round(startWidth * scale));
                    int height = Math.max(1, Math.round(startHeight * scale));
                    // Turn is the change in finger angle added to the start rotation: start 10,
                    // start angle 30, now 75 gives 55 degrees. The centre is left unchanged.
                    float rotation = startRotation + angle(event) - startAngle;
                    selectedSticker.setPlacement(selectedSticker.getCenterX(), selectedSticker.getCenterY(),
                            width, height, rotation);
                    invalidate();
                    if (listener != null) {
                        listener.onStickerZoomed(selectedSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Back to dragging with the finger that stays down.
                if (event.getPointerCount() == 2) {
                    // The count still includes the lifting finger, so 2 means one remains; the
                    // next move reads pointer index 0, which is the remaining finger, and
                    // resetting lastX/lastY keeps that step from jumping.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mode is MODE_NONE when the gesture did not begin on a sticker, so such a release
                // reports nothing.
                if (selectedSticker != null && mode != MODE_NONE) {
                    Sticker sticker = selectedSticker;
                    if (listener != null) {
                        listener.onStickerDragEnded(sticker);
                    }
                    // A cancelled gesture is never a click.
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        long now = event.getEventTime();
                        if (listener != null) {
                            listener.onStickerClicked(sticker);
                            // Two releases on the same sticker within the double-tap timeout, say
                            // at 1000 ms and 1250 ms with a 300 ms timeout, give a click and then
                            // a double tap.
                            if (sticker == lastClickedSticker && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                                listener.onStickerDoubleTapped(sticker);
                            }
                        }
                        // Recorded even without a listener, and also after a double tap, so a
                        // quick third tap counts as another double tap.
                        lastClickedSticker = sticker;
                        lastClickTime = now;
                    }
                }
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
