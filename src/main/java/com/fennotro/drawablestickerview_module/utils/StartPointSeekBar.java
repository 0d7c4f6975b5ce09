/*
 * Draws a track, a filled segment and a round thumb, and turns horizontal touches into values
 * between minValue and maxValue. valueToX and xToValue map linearly between values and a track
 * inset by thumbRadius at each end, so the thumb is never clipped at the edges. Touches set the
 * value and notify the listener, while setRange and setProgress only clamp and redraw.
 */
package com.fennotro.drawablestickerview_module.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Horizontal slider over a range of doubles whose filled part runs from a start point to the
 * thumb: the start point is 0 when the range holds 0, otherwise the range's minimum. So a
 * -30..30 tilt fills from the middle, a 0..255 opacity from the left. Dragging reports the value;
 * setProgress only moves the thumb.
 */
public class StartPointSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onValueChanged(StartPointSeekBar seekBar, double value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 9dp, which is also the inset of the track at each end.
     */
    private final float thumbRadius;
    private double minValue = 0;
    private double maxValue = 100;
    private double value = 0;
    private OnSeekBarChangeListener listener;

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackPaint.setColor(Color.parseColor("#BDBDBD"));
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(Color.parseColor("#E91E63"));
        fillPaint.setStrokeWidth(3 * density);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.parseColor("#E91E63"));
    }

    public void setRange(double min, double max) {
        minValue = min;
        maxValue = max;
        // The current value is pulled into the new range. If min is larger than max, clamp returns
        // min.
        value = clamp(value);
        invalidate();
    }

    public void setProgress(double progress) {
        // Does not notify the listener; only touches do.
        value = clamp(progress);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private double clamp(double v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private double startPoint() {
        return (minValue <= 0 && maxValue >= 0) ? 0 : minValue;
    }

    private float valueToX(double v) {
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        // A range of zero width puts every value at the left end instead of dividing by zero.
        if (maxValue == minValue) {
            return left;
        }
        // E.g. range -30..30 on a track from x=27 with width 300: value 0 is a fraction of 0.5, so
        // it maps to 27+150=177.
        return (float) (left + (v - minValue) / (maxValue - minValue) * width);
    }

    private double xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        // Before layout the width is not positive, so any touch reads as minValue.
        if (width <= 0) {
            return minValue;
        }
        // The fraction is clamped to 0..1, so dragging past either end gives exactly min or max.
        double fraction = Math.max(0, Math.min(1, (x - left) / width));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants a height of thumb diameter plus vertical padding plus 8dp, granted as far as the
        // parent allows; the width follows the parent's spec.
        int wanted = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = valueToX(minValue);
        float right = valueToX(maxValue);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        // Runs from the start point to the thumb. A value below the start point makes the line run
        // leftwards, so the fill appears on the left side.
        canvas.drawLine(valueToX(startPoint()), cy, valueToX(value), cy, fillPaint);
        canvas.drawCircle(valueToX(value), cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch point sets the value at once
            case MotionEvent.ACTION_MOVE:
                // Every down and move event reports the value, even when it has not changed.
                value = xToValue(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(this, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return true;
        }
    }
}
