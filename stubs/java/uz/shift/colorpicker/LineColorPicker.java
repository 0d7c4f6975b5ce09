// Stand-in for uz.shift.colorpicker.LineColorPicker (library not served here): a horizontal strip
// of colour cells. Touching a cell selects its colour, marks it and tells the listener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedIndex = -1;
    private OnColorChangedListener listener;

    /**
     * This stub reads no layout attributes and always draws a horizontal strip, whereas the
     * library's picker takes its orientation from a layout attribute.
     */
    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Marks the cell of this colour, if the strip has one; tells no listener.
     */
    public void setSelectedColor(int color) {
        selectedIndex = -1;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cell = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            cellPaint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), cellPaint);
        }
        if (selectedIndex >= 0) {
            int c = colors[selectedIndex];
            // a dark mark on light cells, a light one on dark cells
            boolean light = Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 > 128000;
            markPaint.setColor(light ? Color.BLACK : Color.WHITE);
            float inset = markPaint.getStrokeWidth();
            canvas.drawRect(selectedIndex * cell + inset, inset, (selectedIndex + 1) * cell - inset, getHeight() - inset, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            int index = (int) (event.getX() / ((float) getWidth() / colors.length));
            index = Math.max(0, Math.min(colors.length - 1, index));
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            if (selectedIndex >= 0 && listener != null) {
                listener.onColorChanged(colors[selectedIndex]);
            }
            return true;
        }
        return true;
    }
}
