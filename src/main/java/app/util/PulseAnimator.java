/*
 * Lazily created single instance that starts an endlessly repeating pulse on a view through the
 * YoYo animation library and tracks, through its listener, whether an animation is running.
 */
package app.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimator {

    private static PulseAnimator instance = null;

    /**
     * Shared by every pulse played through the instance: set on start, cleared on end or cancel,
     * so it reflects whichever animation reported last.
     */
    public boolean running;

    private PulseAnimator() {
    }

    public static PulseAnimator getInstance() {
        if (instance == null)
            instance = new PulseAnimator();

        return instance;
    }

    /**
     * The pulse repeats forever, reversing each second, so it ends only when stopped; cancelling
     * an Animator reports cancel and then end, which runs the callback.
     */
    public void playPulse(View pulse, AnimationCallback callback) {
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(ValueAnimator.INFINITE)
                .withListener(new PulseListener(callback))
                .playOn(pulse);
    }

    private class PulseListener implements Animator.AnimatorListener {
        private AnimationCallback callback;

        public PulseListener(AnimationCallback listener) {
            this.callback = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            running = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            running = false;

            if (this.callback != null) {
                this.callback.onComplete(null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            running = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
