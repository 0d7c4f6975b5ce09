/*
 * Shows a grid of template thumbnails, each cell sized from the template's size ratio within a
 * square box half the screen wide. Each bind loads the thumbnail with Glide, shows a pro badge on
 * paid designs when there is no active subscription, and sends clicks and long presses to an
 * optional ItemListener. The list is held by reference, so changes to it show after the owner
 * calls a notify method. setListener can be called at any time because the listener is only read
 * when a click happens.
 */
package com.zalvato.invitation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.controller.ItemListener;

import app.util.KeyboardUtil;
import app.util.MediaUtils;

import model.TemplateInfo;

import java.util.ArrayList;

/**
 * Holds the raw list and casts each entry to TemplateInfo when it is bound, so every entry must be
 * a TemplateInfo or binding throws ClassCastException.
 */
public class TemplateListAdapter extends RecyclerView.Adapter {

    ArrayList templates;
    Activity activity;
    private ItemListener listener;
    /**
     * Half the screen width in pixels, worked out once in the constructor. It becomes each cell's
     * width and the box its height is fitted into.
     */
    int thumbnailSize;

    /**
     * ivPro is filled by ButterKnife through the generated binding. The other views are looked up
     * by hand with findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPro)
        View ivPro;

        ImageView thumbnail, icon;
        TextView countText;

        LinearLayout stickerLayout;

        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_thumb1);

            countText = itemView.findViewById(R.id.txt_count);
            icon = itemView.findViewById(R.id.icon);
            stickerLayout = itemView.findViewById(R.id.ll_sticker);

        }
    }

    public TemplateListAdapter(Activity activity, ArrayList templates) {
        this.activity = activity;
        this.templates = templates;
        KeyboardUtil util = new KeyboardUtil();
        thumbnailSize = util.getScreenWidth(activity) / 2;

    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent for layout params but not attached, as RecyclerView
        // requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_cat_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The view type is the position, so each inflated item view's id is its own position.
        view.setId(viewType);
        // Makes the RecyclerView itself non-focusable, both for keys and for touch, each time a
        // holder is created.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        TemplateInfo templateInfo = (TemplateInfo) templates.get(position);
        // The ratio string is turned into a width/height pair, then fitted into the square
        // thumbnail box to get the cell shape.
        int[] size = MediaUtils.parseSizeRatio(templateInfo.getSizeRatio());
        int fW = size[0];
        int fH = size[1];
        int W = thumbnailSize;
        int H = thumbnailSize;
        int[] fitSize = MediaUtils.computeFitSize(fW, fH, W, H);
        // Scales the fitted size to the cell width. E.g. W = 540 and fitSize = {270, 480} give 540 /
        // 270 * 480 = 960 px.
        float cellHeight = (float) W / fitSize[0] * fitSize[1];
        // The layout params are changed in place for both the container and the image, so each
        // reused or new holder is resized on every bind.
        holder.stickerLayout.getLayoutParams().width = W;
        holder.stickerLayout.getLayoutParams().height = (int) cellHeight;
        holder.thumbnail.getLayoutParams().width = W;
        holder.thumbnail.getLayoutParams().height = (int) cellHeight;
        // Adding "" turns the count into text. Passing a bare int to setText would be read as a
        // string resource id.
        holder.countText.setText(templateInfo.getCount() + "");

        // Bundled thumbnails are drawable resources, the rest are loaded by path
        if (templateInfo.getThumbnail().contains("thumb_")) {
            // Maps the thumbnail name to a drawable id in this app's package. Glide then loads
            // that resource.
            int imageResId = activity.getResources().getIdentifier(templateInfo.getThumbnail(), "drawable", activity.getPackageName());
            // DiskCacheStrategy.NONE keeps Glide from writing these images to its disk cache, so
            // each load decodes the source again.
            Glide.with(activity).load(imageResId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.thumbnail);
        } else {
            Glide.with(activity).load(templateInfo.getThumbnail()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.thumbnail);
        }
        // The pro badge is visible only for "Paid Design" templates when MediaUtils reports no
        // active subscription. Free designs and subscribers get GONE, which also frees its layout
        // space.
        if (templateInfo.getDesignType().equals("Paid Design") && !MediaUtils.hasActiveSubscription(activity)) {
            holder.ivPro.setVisibility(View.VISIBLE);
        } else
            holder.ivPro.setVisibility(View.GONE);

        holder.rootView.setTag(position);
        // The position and templateInfo are captured when the item is bound. The listener field is
        // read at click time, and a null listener makes the click do nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, templateInfo);
                }
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, templateInfo);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

}
