package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import resources.TextAppearance;
import resources.TextAppearanceFontCallback;

/**
 * Keeps the paint, the cached text width and the current text appearance in step, and tells a
 * weakly held delegate when the text size or state may have changed.
 */
public class TextDrawableHelper {
    private float textWidth;
    private TextAppearance textAppearance;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private final TextPaint textPaint = new TextPaint(1);
    // Marks the cached text width as stale and notifies the delegate once a font is loaded or fails to load.
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            TextDrawableHelper.this.textWidthDirty = true;
            Callback callback = (Callback) TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A font delivered during updateTextAppearance is already covered there: that method
            // marks the width dirty and notifies the delegate itself.
            if (fontResolvedSynchronously) {
                return;
            }
            TextDrawableHelper.this.textWidthDirty = true;
            Callback callback = (Callback) TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }
    };
    private boolean textWidthDirty = true;
    /**
     * Held weakly so this helper never keeps its delegate alive; every use must check for null.
     */
    private WeakReference<Callback> delegate = new WeakReference<>(null);

    public interface Callback {
        void onTextSizeChange();

        int[] getState();

        boolean onStateChange(int[] state);
    }

    public TextDrawableHelper(Callback callback) {
        setDelegate(callback);
    }

    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.textPaint.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    /**
     * The cached width is returned whatever str is passed. Callers must call
     * setTextWidthDirty(true) when the text changes, or they get the old width.
     */
    public float getTextWidth(String str) {
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float width = calculateTextWidth(str);
        this.textWidth = width;
        this.textWidthDirty = false;
        return width;
    }

    public void setDelegate(Callback callback) {
        this.delegate = new WeakReference<>(callback);
    }

    public void setTextWidthDirty(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    public void updateTextPaintDrawState(Context context) {
        // Requires updateTextAppearance to have set a non-null appearance first, because it is
        // dereferenced directly.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }

    public void updateTextAppearance(TextAppearance appearance, Context context) {
        // Passing the current instance again does nothing. Passing null clears the appearance but
        // still notifies the delegate.
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                appearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                Callback callback = this.delegate.get();
                if (callback != null) {
                    // The delegate's drawable state must be on the paint before updateDrawState so
                    // state-dependent colours resolve against it.
                    this.textPaint.drawableState = callback.getState();
                }
                appearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }
            Callback callback2 = this.delegate.get();
            if (callback2 != null) {
                callback2.onTextSizeChange();
                callback2.onStateChange(callback2.getState());
            }
        }
    }
}
