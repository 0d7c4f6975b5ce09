/*
 * Single completion callback; the result's type is set by whoever calls onComplete.
 */
package app.util;

/**
 * Told when an animation started through PulseAnimator has ended.
 */
public interface AnimationCallback {

    void onComplete(Object result);
}
