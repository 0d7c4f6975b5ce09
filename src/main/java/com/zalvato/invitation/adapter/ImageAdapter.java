/*
 * Lists media folders one row at a time, showing each folder's first path as a 300 by 300
 * thumbnail, or a fallback error image when the folder has no paths. Row and delete taps pass the
 * bound position to CreationActionListener's onShareClick and onDeleteClick.
 */
package com.zalvato.invitation.adapter;

import app.adapter.CreationActionListener;

import android.content.Context;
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

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import model.MediaFolder;

import com.bumptech.glide.request.RequestOptions;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context context;
    /**
     * Each element must be a MediaFolder; bindHolder casts it per row.
     */
    private ArrayList items;
    private CreationActionListener listener;

    public ImageAdapter(Context context, ArrayList items, CreationActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image, parent, false);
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
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.lay_delete)
        RelativeLayout lay_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated
            // ImageAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

    }

    public void bindHolder(ViewHolder holder, final int position) {
        // Only the first path is used as the cover; for example, a folder with paths [a, b, c]
        // shows a.
        ArrayList<String> list = ((MediaFolder) items.get(position)).getPaths();
        // An empty folder falls back to ic_loaderror, still at 300 by 300 and without disk
        // caching; because both branches load into the view, a reused row does not keep the
        // previous folder's image.
        if (list.size() > 0) {
            Glide.with(context).load(list.get(0)).apply(new RequestOptions().override(300, 300).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.imageView);
        } else {
            Glide.with(context).load(R.drawable.ic_loaderror).apply(new RequestOptions().override(300, 300).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.imageView);
        }
        holder.cont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is fixed when the row is bound and captured by both listeners.
                listener.onShareClick(position);
            }
        });
        holder.lay_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
    }
}
