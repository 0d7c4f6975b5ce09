/*
 * Wraps one inflated tab view, either text-only or icon-only, and turns touches on it into
 * selection changes reported to a TabListener. The constructor picks the layout from hasIcon and
 * finds the reveal and selector views that later color calls use. When the finger lifts, onTouch
 * plays a two-step reveal animation and notifies the listener with selected or reselected. It then
 * calls select, which colors the text or icon and the selector bar. deselect is left to the caller
 * and also fires onTabUnselected. setColor only stores colors, so the change shows after a later
 * select or deselect.
 */
package tab.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.RevealColorView;

import java.util.Locale;

/**
 * A class that represents each tab
 */
public class Tab implements View.OnTouchListener {

    private Resources resources;
    /**
     * Pixels per dp, used to turn the 24 dp icon size into pixels.
     */
    private float density;
    private View view;
    private TextView textView;
    private ImageView iconView;
    private ImageView selectorView;
    private RevealColorView revealView;
    private boolean selected;
    private int index;
    private boolean hasIcon;
    private int iconColor;
    private int textColor;
    private int selectedColor;
    /**
     * Replaced on every touch event and read again inside the reveal listener when the first
     * animation ends, so a later touch moves where the second reveal starts.
     */
    private Point touchPoint;
    private int backgroundColor;
    private TabListener listener;

    public Tab(Context ctx, boolean hasIcon) {
        this.hasIcon = hasIcon;
        density = ctx.getResources().getDisplayMetrics().density;
        resources = ctx.getResources();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Only one of textView and iconView is ever set, and the other stays null, which is why
        // later methods check before using either.
        if (!hasIcon) {
            view = inflater.inflate(LayoutIds.material_tab, null);
            textView = (TextView) view.findViewById(ViewIds.text);
        } else {
            view = inflater.inflate(LayoutIds.material_tab_icon, null);
            iconView = (ImageView) view.findViewById(ViewIds.icon);
        }
        revealView = (RevealColorView) view.findViewById(ViewIds.reveal);
        selectorView = (ImageView) view.findViewById(ViewIds.selector);
        view.setOnTouchListener(this);
        selected = false;
        textColor = Color.WHITE;
        iconColor = Color.WHITE;
    }

    /**
     * Fixed to true, so every branch that tests !usesRipple() is skipped and touch feedback comes
     * only from revealView.
     */
    private boolean usesRipple() {
        return true;
    }

    private int getIconSize() {
        // For example, density 2.0 gives 48 pixels. The cast truncates, so 1.5 gives 36 and 1.33
        // gives 31 rather than 32.
        return (int) (24 * density);
    }

    private int measureTextWidth() {
        // Needs textView, so it is reached only for text tabs. The bounds are the tight bounds of
        // the upper-cased glyphs, not the view's width.
        String text = textView.getText().toString();
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    private void setIconAlpha(int alpha) {
        iconView.setImageAlpha(alpha);
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        // backgroundColor is also the color passed again to revealView.reveal after a release in
        // onTouch.
        View target = usesRipple() ? revealView : view;
        target.setBackgroundColor(color);
    }

    public Tab setListener(TabListener listener) {
        this.listener = listener;
        return this;
    }

    public Tab setText(CharSequence text) {
        if (hasIcon) {
            // Icon tabs have no textView, so text is refused outright instead of being dropped.
            throw new RuntimeException("You had setted tabs with icons, uses icons instead text");
        }
        // Upper-casing with Locale.US keeps the result the same whatever the device language is.
        textView.setText(text.toString().toUpperCase(Locale.US));
        return this;
    }

    public void setTextColor(int c) {
        textColor = c;
        if (textView != null)
            textView.setTextColor(c);
    }

    public void select() {
        if (textView != null) textView.setTextColor(textColor);
        if (iconView != null) setIconAlpha(255);
        selectorView.setBackgroundColor(selectedColor);
        selected = true;
    }

    public void deselect() {
        if (textView != null)
            textView.setTextColor(Color.argb(153, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        if (iconView != null) setIconAlpha(153);
        selectorView.setBackgroundColor(resources.getColor(android.R.color.transparent));
        selected = false;
        if (listener != null)
            listener.onTabUnselected(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The position is relative to this view and truncated to whole pixels.
        touchPoint = new Point();
        touchPoint.x = (int) ev.getX();
        touchPoint.y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!usesRipple())
                view.setBackgroundColor(Color.argb(128, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)));
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!usesRipple())
                view.setBackgroundColor(backgroundColor);
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!usesRipple())
                view.setBackgroundColor(backgroundColor);
            else {
                revealView.reveal(touchPoint.x,
                        touchPoint.y,
                        Color.argb(128, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)),
                        0, 400, new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                revealView.reveal(touchPoint.x,
                                        touchPoint.y,
                                        backgroundColor,
                                        0, 500, null);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });
            }
            // The listener sees the state from before this tap: an unselected tab reports
            // onTabSelected, and select() is called only afterwards.
            if (listener != null)
                if (selected)
                    listener.onTabReselected(this);
                else
                    listener.onTabSelected(this);
            if (!selected)
                select();
            return true;
        }
        // Moves and any other actions return false, so they are not consumed.
        return false;
    }

    public int getIndex() {
        return index;
    }

    public TabListener getListener() {
        return listener;
    }

    public int getSize() {
        if (hasIcon) {
            return getIconSize();
        } else {
            return measureTextWidth();
        }
    }

    public View getView() {
        return view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColor(int color) {
        selectedColor = color;
        textColor = color;
        iconColor = color;
    }

    public void setIconColor(int color) {
        iconColor = color;
        if (iconView != null) {
            iconView.setColorFilter(color);
        }
    }
}
