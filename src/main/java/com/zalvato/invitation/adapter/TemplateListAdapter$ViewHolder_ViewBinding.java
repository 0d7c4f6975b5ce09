/*
 * Copies the item view whose id is ivPro into the holder's ivPro field and clears that field again
 * when the binding is released.
 */
package com.zalvato.invitation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public class TemplateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemplateListAdapter.ViewHolder target;

  public TemplateListAdapter$ViewHolder_ViewBinding(TemplateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPro = Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro'");
  }

  @Override
  public void unbind() {
    TemplateListAdapter.ViewHolder target = this.target;
    // The target is nulled after the first unbind, so calling unbind a second time on the same
    // binding throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
  }
}
