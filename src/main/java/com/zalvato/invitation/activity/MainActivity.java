/*
 * Builds the start screen: a view pager of template pages from the category list, with a tab strip
 * kept in step with it both ways. Swiping a page selects its tab, and selecting a tab moves the
 * pager. Two buttons open the creations and drafts screens. The base context is wrapped for the
 * chosen locale before any resources are read.
 */
package com.zalvato.invitation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.google.android.gms.ads.MoreAppsAdPanel;
import com.zalvato.invitation.fragment.MyDraftTemplateActivity;

import app.adapter.TemplatePagerAdapter;
import app.util.InvitationUtils;
import app.util.MediaUtils;

import it.neokree.materialtabs.MaterialTabHost;

import locale.LocaleContextWrapper;

import tab.ui.Tab;
import tab.ui.TabListener;

/**
 * The main screen: one tab and one template page per category, and the ways to the user's
 * creations and drafts.
 */
public class MainActivity extends BaseActivity implements TabListener {

    /**
     * The ad panel ShareActivity shows in its more-apps area. Created for unpaid users only.
     */
    public static MoreAppsAdPanel consentForm;

    MaterialTabHost tabHost;
    ViewPager pager;
    private TemplatePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!MediaUtils.hasActiveSubscription(this)) {
            // Replaced on every onCreate for an unpaid user; with a subscription it keeps whatever
            // an earlier creation left, or stays null.
            consentForm = new MoreAppsAdPanel(this);
            consentForm.load();
        }

        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        pager = (ViewPager) findViewById(R.id.pager);
        setupTabs();

        findViewById(R.id.btnMyCreations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyInvitationActivity.class));
            }
        });
        findViewById(R.id.btnMyDrafts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyDraftTemplateActivity.class));
            }
        });
    }

    private void setupTabs() {
        // Pages come from the category list, and each page title becomes the text of the tab at
        // the same position.
        adapter = new TemplatePagerAdapter(this, getFragmentManager(), InvitationUtils.getWeddingCategories());
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, false);
            // Tabs are added in page order, so a tab's index is the pager position used in
            // onTabSelected.
            tabHost.addTab(tab.setText(adapter.getPageTitle(i)).setListener(this));
        }
        // The tab host is told to lay out its tabs only once all of them are added.
        tabHost.notifyDataSetChanged();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager to tabs; onTabSelected covers the other direction.
                tabHost.setSelectedNavigationItem(position);
            }
        });
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Animates the pager to the page at the tab's position.
        pager.setCurrentItem(tab.getIndex(), true);
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is the one every string and layout of this activity is resolved
        // through.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }
}
