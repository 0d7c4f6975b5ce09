/*
 * Fills the image, container and delete fields of an ImageAdapter row holder from its item view; a
 * missing id or a wrong type makes the constructor throw.
 */
package com.zalvato.invitation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import butterknife.internal.Utils;

public class ImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.ViewHolder target;

  public ImageAdapter$ViewHolder_ViewBinding(ImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    // cont is fetched without a cast because its field is a plain View.
    target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont'");
    target.lay_delete = Utils.findRequiredViewAsType(source, R.id.lay_delete, "field 'lay_delete'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
