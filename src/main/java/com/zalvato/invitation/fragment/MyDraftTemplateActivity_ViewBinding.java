/*
 * ButterKnife binder that fills the activity's tabHost and pager from the given root view;
 * findRequiredViewAsType throws if either view is missing or of the wrong type.
 */
package com.zalvato.invitation.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import it.neokree.materialtabs.MaterialTabHost;

import butterknife.internal.Utils;

public class MyDraftTemplateActivity_ViewBinding implements Unbinder {
    private MyDraftTemplateActivity target;

    public MyDraftTemplateActivity_ViewBinding(MyDraftTemplateActivity target, View source) {
        this.target = target;
        target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabHost'", MaterialTabHost.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    /**
     * Does nothing, so the bound fields keep their views after unbind.
     */
    public void unbind() {
    }
}
