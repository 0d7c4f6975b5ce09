/*
 * Displays a flat list of image names as square cells, loading each preview through Glide from the
 * drawable named after the item with "_pre" appended. The listener is fixed in the constructor and
 * called from each cell's image with the bind-time position and the name. On every bind the badge
 * visibility is set afresh from the position and ImageUtils.isEnabled, so recycled cells carry no
 * badge state over.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennotro.stickergallery.utils.CustomSquareImageView;

import java.util.ArrayList;

import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import listener.StickerNameClickListener;

/**
 * Grid of images named by strings (one category of still stickers or photo frames, or the mask
 * shapes), drawn in square cells from the drawables named after each item with "_pre" appended.
 * A tap reports the position and the name.
 */
public class StickerListAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide, for the resource lookup and for the badge check.
     */
    private Context context;
    private StickerNameClickListener listener;
    /**
     * Expected to hold Strings; each element is cast in onBindViewHolder, and getItemCount follows
     * the list's current size.
     */
    public ArrayList items;

    protected class StickerListViewHolder extends RecyclerView.ViewHolder {
        CustomSquareImageView image;
        ImageView proIcon;

        public StickerListViewHolder(View view) {
            super(view);
            this.image = (CustomSquareImageView) view.findViewById(MaskIds.ivImage);
            this.proIcon = (ImageView) view.findViewById(MaskIds.img_proversion);
        }
    }

    public StickerListAdapter(Context context, ArrayList<String> arrayList, StickerNameClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        this.items = arrayList;
    }

    @Override
    public StickerListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Cells come from row_sticker2, inflated against the parent but not attached to it.
        return new StickerListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MaskLayouts.row_sticker2, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        StickerListViewHolder viewHolder = (StickerListViewHolder) holder;
        final String name = (String) this.items.get(i);
        // For "heart" this loads "heart_pre"; unlike the category strip, no centerInside is
        // applied.
        Glide.with(this.context).load(this.context.getResources().getIdentifier(name + "_pre", "drawable", this.context.getPackageName())).into(viewHolder.image);
        // Only the image reacts to taps, and i stays the bound position until the cell is bound
        // again.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerListAdapter.this.listener.onStickerClick(i, name);
            }
        });
        // Same badge rule as the animated-sticker grid: positions 2, 3 and above 8 unless
        // ImageUtils.isEnabled.
        if ((i == 2 || i == 3 || i > 8) && !ImageUtils.isEnabled(this.context)) {
            // With the check false, a list of twelve items badges positions 2, 3, 9, 10 and 11.
            viewHolder.proIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.proIcon.setVisibility(View.GONE);
        }
    }
}
