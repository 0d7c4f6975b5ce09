// Stand-in for it.neokree.materialtabs.MaterialTabHost (MaterialTabs library, not served here), written
// against the app's tab.ui.Tab: a scrollable row of tabs coloured from the theme, one of them selected.
package it.neokree.materialtabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tab.ui.Tab;

public class MaterialTabHost extends HorizontalScrollView {
    private final LinearLayout row;
    private final List<Tab> tabs = new ArrayList<>();
    private final int primaryColor;
    private final int accentColor;
    private final int textColor;
    private int selectedIndex = 0;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // This stub takes its colours from the theme's colorPrimary and colorAccent and always
        // uses white text, ignoring the layout's attributes; the library's MaterialTabHost reads
        // its colours from its own layout attributes.
        TypedArray a = context.obtainStyledAttributes(new int[]{
                androidx.appcompat.R.attr.colorPrimary, androidx.appcompat.R.attr.colorAccent});
        primaryColor = a.getColor(0, Color.DKGRAY);
        accentColor = a.getColor(1, Color.WHITE);
        a.recycle();
        textColor = Color.WHITE;
        setBackgroundColor(primaryColor);
    }

    public void addTab(Tab tab) {
        tab.setIndex(tabs.size());
        tab.setColor(accentColor);
        tab.setBackgroundColor(primaryColor);
        tab.setTextColor(textColor);
        tabs.add(tab);
    }

    /** Lays the added tabs out in a row and selects the current one (the first at the start). */
    public void notifyDataSetChanged() {
        row.removeAllViews();
        for (Tab tab : tabs) {
            View view = tab.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            row.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (!tabs.isEmpty()) {
            setSelectedNavigationItem(Math.min(selectedIndex, tabs.size() - 1));
        }
    }

    /** Selects the tab at position, deselects the others, and scrolls it into view. */
    public void setSelectedNavigationItem(int position) {
        selectedIndex = position;
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (i == position) {
                tab.select();
            } else {
                tab.deselect();
            }
        }
        if (position < tabs.size()) {
            final View view = tabs.get(position).getView();
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, view.getLeft() - (getWidth() - view.getWidth()) / 2), 0);
                }
            });
        }
    }
}
