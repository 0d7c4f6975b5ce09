/*
 * Shows saved items as 300 by 300 thumbnails and reports taps back through CreationActionListener.
 * Each entry in items must be a Uri whose path is handed to Glide. A tap on the row or on its
 * delete area sends the row position to onShareClick or onDeleteClick.
 */
package com.zalvato.invitation.adapter;

import app.adapter.CreationActionListener;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.ViewHolder> {
    private Context context;
    /**
     * This raw list is cast to Uri per row in bindHolder; any other element type throws
     * ClassCastException on bind.
     */
    private ArrayList items;
    private CreationActionListener listener;

    public GifAdapter(Context context, ArrayList items, CreationActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gallery, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.lay_delete)
        RelativeLayout lay_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated GifAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

    }


    public void bindHolder(final ViewHolder holder, final int position) {
        // The play badge from row_gallery is hidden on every row.
        holder.play.setVisibility(View.GONE);
        // override(300, 300) limits decoding to 300 px per side and NONE skips disk caching; the
        // Uri's path is loaded as a file path, not the Uri itself.
        Glide.with(context).load(((Uri) items.get(position)).getPath()).apply(new RequestOptions().override(300, 300).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.imageView);
        holder.cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value at bind time, captured by the listener.
                listener.onShareClick(position);
            }
        });
        holder.lay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });

    }

}
