// Stand-in for at.markushi.ui.RevealColorView (markushi android-ui, not served here): a ViewGroup that
// reveals a colour as a growing circle from a point, then keeps that colour as its background.
package at.markushi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealColorView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float radius;
    private boolean revealing;

    public RevealColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Grows a circle of the given colour from (x, y), starting at startRadius, until it covers the
     * view; then the colour becomes the background and the listener (may be null) is told.
     */
    public void reveal(int x, int y, final int color, int startRadius, long duration, final Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        centerX = x;
        centerY = y;
        paint.setColor(color);
        float endRadius = farthestCorner(x, y);
        animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealing = false;
                if (!cancelled) {
                    setBackgroundColor(color);
                }
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        revealing = true;
        radius = startRadius;
        animator.start();
    }

    private float farthestCorner(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealing) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
