/*
 * Fills the pdf view, container and delete fields of a PDFAdapter row holder from its item view,
 * finding each by id and checking it against its declared class.
 */
package com.zalvato.invitation.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.utility.DynamicPdfView;

import butterknife.internal.Utils;

public class PDFAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PDFAdapter.ViewHolder target;

  public PDFAdapter$ViewHolder_ViewBinding(PDFAdapter.ViewHolder target, View source) {
    this.target = target;

    // The view with id pdfview must be a DynamicPdfView, otherwise the type check throws at bind
    // time.
    target.pdfview = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'pdfview'", DynamicPdfView.class);
    target.cont = Utils.findRequiredViewAsType(source, R.id.cont, "field 'cont'", FrameLayout.class);
    target.lay_delete = Utils.findRequiredViewAsType(source, R.id.lay_delete, "field 'lay_delete'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
