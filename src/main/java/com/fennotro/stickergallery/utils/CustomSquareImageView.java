/*
 * Forces the measured height to equal the measured width, so the view always lays out square.
 */
package com.fennotro.stickergallery.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose height always equals its measured width, for square grid cells.
 */
public class CustomSquareImageView extends AppCompatImageView {

    public CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the parent's width constraint decide the width first; the height spec is then
        // ignored, so a cell 120 px wide becomes 120 px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
