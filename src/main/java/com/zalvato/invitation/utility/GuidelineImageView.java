/*
 * Draws guide lines over the image: two lines at each third of the width and height, then the
 * centre lines, each drawn highlighted when updateGuides reports the sticker on it. State is just
 * the two flags, and each update redraws.
 */
package com.zalvato.invitation.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Overlay over the page: a grid of thirds and the two centre lines. While a sticker is dragged,
 * updateGuides tells which centre line the sticker sits on, and that line is drawn highlighted.
 */
public class GuidelineImageView extends AppCompatImageView {

    /**
     * Thin, see-through grid lines, 1 dp.
     */
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Highlight for a centre line the sticker sits on, 2 dp, drawn instead of centrePaint.
     */
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centredX = false;
    private boolean centredY = false;

    public GuidelineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        gridPaint.setColor(Color.argb(120, 255, 255, 255));
        gridPaint.setStrokeWidth(density);
        centrePaint.setColor(Color.argb(160, 158, 158, 158));
        centrePaint.setStrokeWidth(density);
        activePaint.setColor(Color.parseColor("#E91E63"));
        activePaint.setStrokeWidth(2 * density);
    }

    /**
     * centredX: the sticker's centre is on the vertical centre line; centredY: on the horizontal
     * one.
     */
    public void updateGuides(boolean centredX, boolean centredY) {
        this.centredX = centredX;
        this.centredY = centredY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the lines lie on top of it.
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // i = 1 and 2 give the third lines: in a 900 px wide view, x = 300 and 600; the centre
        // line is at 450.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, gridPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, gridPaint);
        }
        // Centre lines come after the grid, so they cover any grid line at the same place.
        canvas.drawLine(w / 2f, 0, w / 2f, h, centredX ? activePaint : centrePaint);
        canvas.drawLine(0, h / 2f, w, h / 2f, centredY ? activePaint : centrePaint);
    }
}
