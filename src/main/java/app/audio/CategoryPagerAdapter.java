/*
 * Supplies one CategoryFragment per category title to a view pager and shows each tab title as a
 * localized string. Fragments are built in title order when the adapter is constructed. getItem
 * returns them by index and builds a new one only when that lookup fails. The page count follows
 * the title list.
 */
package app.audio;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.legacy.app.FragmentPagerAdapter;

import fragments.CategoryFragment;
import res.Strings;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList fragmentTitles = null;
    public ArrayList fragments;

    public CategoryPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList titles) {
        super(fragmentManager);
        this.context = context;
        this.fragments = new ArrayList();
        this.fragmentTitles = titles;
        loadFragments();
    }

    /**
     * Works in two steps: the English title picks a code, then the code picks a string resource,
     * e.g. "Mix" gives 4 and then Strings.mix. Matching is exact and case-sensitive; any other
     * title gets 7 and is returned unchanged.
     */
    private String localizeTitle(String title) {
        char c;
        switch (title) {
            case "Birthday":
                c = 2;
                break;
            case "Kitty Party":
                c = 6;
                break;
            case "Wedding":
                c = 0;
                break;
            case "Mix":
                c = 4;
                break;
            case "Baby Shower":
                c = 5;
                break;
            case "Anniversary":
                c = 1;
                break;
            case "Local Music":
                c = 3;
                break;
            default:
                c = 7;
                break;
        }
        switch (c) {
            case 1:
                return this.context.getResources().getString(Strings.anniversary);
            case 2:
                return this.context.getResources().getString(Strings.birthday);
            case 3:
                return this.context.getResources().getString(Strings.local_music);
            case 4:
                return this.context.getResources().getString(Strings.mix);
            case 5:
                return this.context.getResources().getString(Strings.baby_shower);
            case 6:
                return this.context.getResources().getString(Strings.kitty_party);
            case 0:
                return this.context.getResources().getString(Strings.wedding);
            default:
                return title;
        }
    }

    @Override
    public int getCount() {
        return this.fragmentTitles.size();
    }

    @Override
    public Fragment getItem(int i) {
        // An index beyond the cached list throws IndexOutOfBoundsException, which is caught here
        // so the code below builds the fragment.
        try {
            Fragment fragment = (Fragment) this.fragments.get(i);
            if (fragment != null) {
                return fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CategoryFragment created = CategoryFragment.newInstance((String) this.fragmentTitles.get(i));
        // add(i, created) inserts rather than replaces, shifting any later cached fragments up one
        // place.
        this.fragments.add(i, created);
        return created;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return localizeTitle((String) this.fragmentTitles.get(i));
    }

    /**
     * Appends one fragment per title. The constructor calls it once; another call adds a second
     * set after the first, which index-based getItem does not reach.
     */
    public void loadFragments() {
        for (int i = 0; i < this.fragmentTitles.size(); i++) {
            CategoryFragment fragment = CategoryFragment.newInstance((String) this.fragmentTitles.get(i));
            this.fragments.add(fragment);
        }
    }
}
