/*
 * Lists saved videos as a grid of thumbnails, one per Uri in the item list, loaded by Glide from
 * the Uri's path at 300 by 300 pixels. Tapping the container asks the listener to share that
 * position, and tapping the delete area asks it to delete. The listener is passed to the
 * constructor and is called without a null check, so it must not be null.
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

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Each entry is cast to Uri when bound, so the list must contain only Uri objects.
     */
    private ArrayList items;
    private Context context;
    private CreationActionListener listener;


    public VideoAdapter(Context context, ArrayList items, CreationActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoAdapter.ViewHolder) holder, position);
    }

    /**
     * The position is captured as a final value when the item is bound, and that same value is
     * handed to both callbacks.
     */
    public void bindItem(VideoAdapter.ViewHolder holder, final int position) {

        // override(300, 300) makes Glide decode at that size, not at the full video frame size.
        // Disk caching is turned off, so thumbnails are not kept between loads.
        Glide.with(context).load(((Uri) (items.get(position))).getPath()).apply(new RequestOptions().override(300, 300).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.imageView);

        holder.cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClick(position);
            }
        });

        holder.lay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A non-static inner class whose three fields are set by ButterKnife.bind through the
     * generated VideoAdapter$ViewHolder_ViewBinding.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_delete)
        RelativeLayout lay_delete;

        @BindView(R.id.img)
        ImageView imageView;

        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
