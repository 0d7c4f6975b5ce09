/*
 * Shows video templates in a grid. Each cell is sized from the item's size ratio inside a square
 * box half the screen wide, then handed to a DynamicTemplateView that loads the thumbnail and
 * video itself. Holders read the adapter's list, listener and click time directly, so taps are
 * debounced across the whole list, not per cell. When a holder is detached from the window, the
 * adapter also tells its template view it was detached.
 */
package com.zalvato.invitation.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.canvas.DynamicTemplateView;

import app.controller.ItemLongClickListener;

import model.MediaItem;

import app.util.KeyboardUtil;
import app.util.MediaUtils;

import java.util.ArrayList;

public class VideoTemplateAdapter extends RecyclerView.Adapter {

    /**
     * Entries are cast to MediaItem in both binding and the click handlers, so the list must hold
     * only MediaItem objects.
     */
    ArrayList items;
    Activity activity;
    private ItemLongClickListener listener;
    int thumbnailSize;
    /**
     * Shared by all holders. Starts at 0, so the first tap passes once the device has been up for
     * more than three seconds.
     */
    private long lastClickTime = 0;

    /**
     * Non-static so that the click handlers can read items, listener and lastClickTime and call
     * notifyDataSetChanged on the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ivPro)
        View ivPro;

        LinearLayout imageLayout;
        RelativeLayout countLayout;
        TextView countText;

        final DynamicTemplateView templateView;


        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;

            imageLayout = itemView.findViewById(R.id.lay_image);
            templateView = itemView.findViewById(R.id.iv_complete_Image);
            countText = itemView.findViewById(R.id.txt_count);
            countLayout = itemView.findViewById(R.id.lay_count);
            templateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isClickAllowed()) {
                        return; // Ignore the click, debounce time has not passed
                    }
                    try {
                        if (listener != null) {

                            // The position is read at click time, not captured at bind. If the
                            // holder has no adapter position, getAdapterPosition returns -1 and
                            // items.get throws. The catch below logs that and redraws the whole
                            // list.
                            listener.onItemClick(getAdapterPosition(), (MediaItem) items.get(getAdapterPosition()));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                    }
                }
            });
            templateView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        if (listener != null) {

                            listener.onItemLongClick(getAdapterPosition(), (MediaItem) items.get(getAdapterPosition()));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                    }
                    // Returning false leaves the long press unconsumed, so the click listener
                    // above can still fire when the press is released. That click is subject to
                    // the debounce.
                    return false;
                }
            });
        }
    }

    public VideoTemplateAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        KeyboardUtil util = new KeyboardUtil();
        thumbnailSize = util.getScreenWidth(activity) / 2;

    }

    /**
     * Only an allowed click moves lastClickTime, so taps inside the window don't extend it. E.g. a
     * tap at 10000 ms passes, 12000 is ignored (2000 < 3000), and 13000 passes (3000 is not below
     * 3000).
     */
    private boolean isClickAllowed() {
        long elapsedTime = SystemClock.elapsedRealtime() - lastClickTime;
        if (elapsedTime < 3000) {
            // Ignore the click, debounce time has not passed
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime(); // Update the last click time
        return true;
    }

    public void bindItem(ViewHolder holder, int position) {
        MediaItem mediaItem = (MediaItem) items.get(position);

        // Concatenating "" hands setText a string instead of an int, which would be taken as a
        // resource id.
        holder.countText.setText(mediaItem.getCount() + "");

        int[] size = MediaUtils.parseSizeRatio(mediaItem.getSizeRatio());
        int fW = size[0];
        int fH = size[1];
        int W = thumbnailSize;
        int H = thumbnailSize;
        int[] fitSize = MediaUtils.computeFitSize(fW, fH, W, H);
        // E.g. W = 540 and fitSize = {3, 4} give 540 / 3 * 4 = 720 px.
        float cellHeight = (float) W / fitSize[0] * fitSize[1];

        // The container and the template view both get the fitted size on every bind, so a reused
        // holder is resized to the current item.
        holder.imageLayout.getLayoutParams().width = W;
        holder.imageLayout.getLayoutParams().height = (int) cellHeight;
        holder.templateView.getLayoutParams().width = W;
        holder.templateView.getLayoutParams().height = (int) cellHeight;

        // Setup and loading are posted to the view's queue, so they run after this bind returns
        // and the new layout params are in place. They use the mediaItem and holder captured here.
        holder.templateView.post(new Runnable() {
            @Override
            public void run() {
                // The count layout is passed in so that the template view can work with it during
                // setup.
                holder.templateView.setup(activity, mediaItem.getThumbName(), mediaItem.getVideoName(), holder.countLayout);
                holder.templateView.startLoad();
            }
        });

        holder.rootView.setTag(position);

    }

    @Override
    public VideoTemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_adapter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // With the view type equal to the position, the item view's id is its position.
        view.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);

        return viewHolder;
    }

    /**
     * Runs only RecyclerView's default recycling step. It is reached through onViewRecycled below.
     */
    public void recycleHolder(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void detachHolder(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // After the default detach step, the template view's own onDetachedFromWindow is called
        // directly, so it can react whenever its cell leaves the window.
        holder.templateView.onDetachedFromWindow();
    }

    public void setListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so holders are never reused for a different
        // position. One is inflated per position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoTemplateAdapter.ViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((ViewHolder) holder);
    }
}
