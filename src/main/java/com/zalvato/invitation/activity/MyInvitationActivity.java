/*
 * Shows the saved outputs as pages of a view pager, one per file type, with a tab strip kept in
 * step with it both ways. The back button acts like the system back. A delete request started from
 * a page returns its answer to this activity, which passes it to the page on screen. The base
 * context is wrapped for the chosen locale.
 */
package com.zalvato.invitation.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import app.adapter.FileTypePagerAdapter;
import app.util.InvitationUtils;

import it.neokree.materialtabs.MaterialTabHost;

import locale.LocaleContextWrapper;

import tab.ui.Tab;
import tab.ui.TabListener;

/**
 * "My creations": one tab per output type (video, PDF, GIF, pictures), each listing the saved
 * files in a CreationFragment.
 */
public class MyInvitationActivity extends BaseActivity implements TabListener {

    /** Request code CreationFragment uses for the system delete request. */
    private static final int REQUEST_DELETE = 111;

    MaterialTabHost tabHost;
    ViewPager pager;
    private FileTypePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);

        ((TextView) findViewById(R.id.txt_header)).setText(R.string.my_creations);
        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        pager = (ViewPager) findViewById(R.id.pager);

        // One page per entry of the file type list; each title is also the text of the tab at the
        // same position.
        adapter = new FileTypePagerAdapter(this, getFragmentManager(), InvitationUtils.getFileTypes());
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, false);
            tabHost.addTab(tab.setText(adapter.getPageTitle(i)).setListener(this));
        }
        // Refreshes the tab strip once all tabs are added.
        tabHost.notifyDataSetChanged();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager to tabs; onTabSelected moves the pager when a tab is chosen.
                tabHost.setSelectedNavigationItem(position);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called by CreationFragment after an unpaid user shared a file. This is where an ad would
     * show; there are no ads here, so it does nothing.
     */
    public void onItemShared() {
    }

    /**
     * CreationFragment starts its delete request through this activity, so the answer arrives
     * here and is handed to the fragment on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the delete answer is forwarded, and only to the page currently shown; other codes
        // end at super.
        if (requestCode == REQUEST_DELETE) {
            // The fragment is looked up by the pager's current position, so the page that asked
            // must still be on screen when the answer arrives.
            Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Tab index equals page position, because tabs were added in page order.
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
        // All resources of this screen resolve through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }
}
