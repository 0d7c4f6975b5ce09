/*
 * Fills the four view fields of a GifAdapter row holder from its item view, and throws if any id
 * is missing or has the wrong type.
 */
package com.zalvato.invitation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import butterknife.internal.Utils;

public class GifAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GifAdapter.ViewHolder target;

  public GifAdapter$ViewHolder_ViewBinding(GifAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    // cont is taken as a plain View with no cast, matching its View field type, so any widget with
    // that id fits.
    target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont'");
    target.lay_delete = Utils.findRequiredViewAsType(source, R.id.lay_delete, "field 'lay_delete'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
