/*
 * Links the holder's pro badge view to its id in the item layout, and clears it on unbind.
 */
package com.zalvato.invitation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public class VideoTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoTemplateAdapter.ViewHolder target;

  public VideoTemplateAdapter$ViewHolder_ViewBinding(VideoTemplateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPro = Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro'");
  }

  @Override
  public void unbind() {
    VideoTemplateAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
  }
}
