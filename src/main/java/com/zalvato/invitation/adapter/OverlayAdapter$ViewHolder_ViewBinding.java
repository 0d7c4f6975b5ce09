/*
 * Binding for the abstract overlay holder; its constructor requires a view with id ivPro in the
 * source view and keeps no fields.
 */
package com.zalvato.invitation.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import butterknife.internal.Utils;

public class OverlayAdapter$ViewHolder_ViewBinding implements Unbinder {
  public OverlayAdapter$ViewHolder_ViewBinding(OverlayAdapter$ViewHolder target, View source) {
    Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro'");
    throw null;
  }

  @Override
  public void unbind() {
  }
}
