package com.zalvato.invitation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import w1.c_2;

/**
 * Assigns the three holder fields from source; the row needs the ids img, cont and lay_delete.
 */
public class ImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.ViewHolder target;

  public ImageAdapter$ViewHolder_ViewBinding(ImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = c_2.c(source, R.id.img, "field 'imageView'", ImageView.class);
    // cont needs no cast because its field is a plain View.
    target.cont = c_2.b(source, R.id.cont, "field 'cont'");
    target.lay_delete = c_2.c(source, R.id.lay_delete, "field 'lay_delete'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
