/*
 * Creates one drafts page per category name up front and returns those same instances as the
 * pager's items, so refresh() can reach every page. Titles are the category names, and every entry
 * must be a String.
 */
package controller;

import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;

/**
 * Pager with one DraftListFragment per draft category name (the drafts screen has one, "My
 * Design"). All fragments are created in the constructor.
 */
public class DraftPagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter {
    private ArrayList categories;
    private ArrayList<DraftListFragment> fragments = new ArrayList<>();

    public DraftPagerAdapter(Context context, android.app.FragmentManager fragmentManager, ArrayList categories) {
        super(fragmentManager);
        this.categories = categories;
        // Pages are created here rather than in getItem, so each position always gives back the
        // same fragment.
        for (int i = 0; i < categories.size(); i++) {
            fragments.add(DraftListFragment.newInstance((String) categories.get(i)));
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (String) categories.get(position);
    }

    /**
     * Reloads the drafts of every page.
     */
    public void refresh() {
        // Pages whose view is not built yet return at once from their own refresh.
        for (DraftListFragment fragment : fragments) {
            fragment.refresh();
        }
    }
}
