package com.zalvato.invitation.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract holder; subclasses pass their item view to this constructor.
 */
public abstract class OverlayAdapter$ViewHolder extends RecyclerView.ViewHolder {
  protected OverlayAdapter$ViewHolder(View itemView) {
    super(itemView);
  }
}
