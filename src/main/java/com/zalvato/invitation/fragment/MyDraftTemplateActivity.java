/*
 * Lists the user's draft designs as paged tabs, with a banner ad for users without an active
 * subscription. onCreate binds the views, decides whether the ad shows, and defers building the
 * pager and tabs; from then on the tab host and pager keep each other's selection in step.
 * onResume hides the ad and refreshes the pages if a subscription became active after the screen
 * was created.
 */
package com.zalvato.invitation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.google.android.gms.ads.AdView;

import controller.DraftPagerAdapter;

import app.util.InvitationUtils;
import app.util.MediaUtils;

import it.neokree.materialtabs.MaterialTabHost;

import java.util.ArrayList;

import locale.LocaleContextWrapper;

import tab.ui.Tab;
import tab.ui.TabListener;

import com.google.android.gms.ads.AdRequest;

public class MyDraftTemplateActivity extends BaseActivity implements TabListener {

    @BindView(R.id.tabHost)
    MaterialTabHost tabHost;
    @BindView(R.id.pager)
    ViewPager pager;
    private DraftPagerAdapter adapter;
    /**
     * True while ads are shown; onResume uses it to react only to the first change to subscribed.
     */
    boolean showAds = true;
    AdView adView;

    /**
     * Tab selection processing
     */
    @Override
    public void onTabSelected(Tab tab) {
        if (pager != null) {
            // Scrolls smoothly; the resulting page change selects the same tab again through the
            // pager listener, which changes nothing.
            pager.setCurrentItem(tab.getIndex(), true);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Setup tab menu
     */
    private void setupTabs(ArrayList categories) {
        // One tab is added per adapter page, titled by the adapter, so tab indexes match page
        // positions, which onTabSelected relies on.
        adapter = new DraftPagerAdapter(this, getFragmentManager(), categories);
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, false);
            tabHost.addTab(tab.setText(adapter.getPageTitle(i)).setListener(this));
        }
        tabHost.notifyDataSetChanged();
        // Swiping selects the matching tab, and selecting a tab scrolls the pager, so each follows
        // the other.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
            }
        });
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_story_categorys);
        ButterKnife.bind(this);
        showAds = !MediaUtils.hasActiveSubscription(this);
        adView = (AdView) findViewById(R.id.adView);
        // Subscribers get no ad request at all and the ad view stays GONE.
        if (!MediaUtils.hasActiveSubscription(this)) {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
            setAdVisible(true);
        } else {
            setAdVisible(false);
        }

        ((TextView) findViewById(R.id.txt_header)).setText(getResources().getString(R.string.my) + " " + getResources().getString(R.string.draft));

        // These lookups use the same ids that ButterKnife bound just above.
        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        tabHost.setVisibility(View.GONE);
        pager = (ViewPager) findViewById(R.id.pager);
        // The two nested posts put setupTabs after both views' queued work, so the pager and tabs
        // are built after onCreate has returned rather than during it.
        tabHost.post(new Runnable() {

            @Override
            public void run() {
                pager.post(new Runnable() {

                    @Override
                    public void run() {
                        setupTabs(InvitationUtils.getMyDesignList());
                    }
                });
            }
        });

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroy();

    }

    public void setAdVisible(boolean is_visible) {
        // Without a network the ad stays hidden even when asked to show, so setAdVisible(true)
        // while offline gives GONE.
        if (MediaUtils.isNetworkAvailable(this) && is_visible) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this activity looks up, including the header strings, comes through the
        // wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reacts once, when a subscription has become active since onCreate. The pages are
        // refreshed and the ad is hidden.
        if (showAds && MediaUtils.hasActiveSubscription(this)) {
            showAds = false;
            // Before setupTabs has run there are no pages yet; they are made for the new state.
            if (adapter != null) {
                adapter.refresh();
            }
            setAdVisible(false);
        }
    }
}
