/*
 * Draws soft shadows from one base color at three alpha levels: a straight band with a linear
 * gradient, or an elliptical arc with a radial one. Each draw applies the given matrix between
 * save and restore, leaving the canvas state as it was. The color and stop arrays are static and
 * refilled on each call, and both draw methods change the RectF passed in.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private static final int[] rectColors = new int[3];
    private static final float[] rectStops = new float[]{0.0f, 0.5f, 1.0f};

    private static final int[] arcColors = new int[4];
    /**
     * Entries 0 and 3 stay fixed; 1 and 2 are set on each call from the band width.
     */
    private static final float[] arcStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};

    private final Paint edgeShadowPaint;
    private final Paint cornerShadowPaint;
    private final Paint fillPaint = new Paint();

    private int mainColor;
    private int midColor;
    private int outerColor;

    private final Path arcPath = new Path();
    private Paint arcPathPaint;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int color) {
        this.arcPathPaint = new Paint();
        setColors(color);

        arcPathPaint.setColor(Color.TRANSPARENT);

        cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
        cornerShadowPaint.setStyle(Paint.Style.FILL);

        edgeShadowPaint = new Paint(cornerShadowPaint);
    }

    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF arcRect, int shadowRadius, float start, float sweep) {
        // A negative sweep draws the band inside the rect, darkest at its rim and fading inward.
        // Otherwise the band lies outside the rect, darkest at the rim and fading outward.
        boolean drawShadowInsteadOfFill = sweep < 0;

        if (drawShadowInsteadOfFill) {
            arcColors[0] = 0;
            arcColors[1] = outerColor;
            arcColors[2] = midColor;
            arcColors[3] = mainColor;
        } else {
            // The pie of the original rect is taken before the rect grows. It is clipped out
            // later, so only the outer ring shows.
            arcPath.rewind();
            arcPath.moveTo(arcRect.centerX(), arcRect.centerY());
            arcPath.arcTo(arcRect, start, sweep);
            arcPath.close();

            float inset = (float) -shadowRadius;
            arcRect.inset(inset, inset);

            arcColors[0] = 0;
            arcColors[1] = mainColor;
            arcColors[2] = midColor;
            arcColors[3] = outerColor;
        }

        float radius = arcRect.width() / 2.0f;

        // Returning before save() keeps the canvas balanced and avoids dividing by zero below.
        if (radius <= 0.0f) {
            return;
        }

        // For a positive sweep, a 100-wide rect with shadowRadius 10 grows to 120 with radius 60.
        // So mid ≈ 0.167, stop 1 ≈ 0.833 (the old rim) and stop 2 ≈ 0.917, halfway across the
        // band.
        float mid = ((float) shadowRadius / radius);
        float midLim = (1.0f - mid);

        arcStops[1] = midLim;
        arcStops[2] = (((1.0f - midLim) / 2.0f) + (midLim));

        RadialGradient gradient = new RadialGradient(arcRect.centerX(), arcRect.centerY(), radius, arcColors, arcStops, Shader.TileMode.CLAMP);
        cornerShadowPaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);

        float arcHeightScale = (arcRect.height() / arcRect.width());

        // Stretch the circular gradient to the rect's aspect ratio
        canvas.scale(1.0f, arcHeightScale);

        if (!drawShadowInsteadOfFill) {
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, arcPathPaint);
        }

        canvas.drawArc(arcRect, start, sweep, true, cornerShadowPaint);
        canvas.restore();
    }

    public void drawRectShadow(Canvas canvas, Matrix matrix, RectF rect, int shadowRadius) {
        // Grows the rect upward by shadowRadius while keeping its bottom, e.g. top 0, bottom 10,
        // radius 4 gives top -4, bottom 10. The band fades from transparent at the top to the full
        // shade at the bottom.
        rect.bottom += (float) shadowRadius;
        rect.offset(0.0f, -shadowRadius);

        rectColors[0] = outerColor;
        rectColors[1] = midColor;
        rectColors[2] = mainColor;

        Shader shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, rectColors, rectStops, Shader.TileMode.CLAMP);
        edgeShadowPaint.setShader(shader);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, edgeShadowPaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return fillPaint;
    }

    public void setColors(int color) {
        // Alphas 68, 20 and 0 out of 255 replace the base color's own alpha.
        mainColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        outerColor = ColorUtils.setAlphaComponent(color, 0);
        fillPaint.setColor(mainColor);
    }
}
