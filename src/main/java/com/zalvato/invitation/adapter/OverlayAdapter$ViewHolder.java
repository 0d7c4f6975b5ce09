package com.zalvato.invitation.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract holder; subclasses share this no-argument constructor.
 */
public abstract class OverlayAdapter$ViewHolder extends RecyclerView.ViewHolder {
  protected OverlayAdapter$ViewHolder() {
    super(null);
  }
}
