/*
 * Shows stickers in a grid of square previews, each loaded by Glide from the drawable named after
 * the sticker plus "_pre". A tap on the image passes the position and StickerItem to the listener.
 * A pro badge marks the same positions as in StickerAdapter unless ImageUtils.isEnabled returns
 * true.
 */
package sticker.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennotro.stickergallery.utils.CustomSquareImageView;

import java.util.ArrayList;

import listener.StickerClickListener;

import app.res.MaskIds;
import app.res.MaskLayouts;

import app.sticker2.ImageUtils;
import app.sticker2.StickerItem;

public class StickerGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private StickerClickListener listener;
    /**
     * Holds StickerItem objects; bindSticker casts each entry.
     */
    public ArrayList items;
    private int selectedPosition = -1;

    /**
     * Looks up the row's views once per holder; image is a CustomSquareImageView, as in the grid
     * layout.
     */
    protected class StickerGridViewHolder extends RecyclerView.ViewHolder {
        CustomSquareImageView image;
        ImageView proIcon;
        View rippleView;

        public StickerGridViewHolder(View view) {
            super(view);
            this.rippleView = view.findViewById(MaskIds.rippleView);
            this.image = (CustomSquareImageView) view.findViewById(MaskIds.ivImage);
            this.proIcon = (ImageView) view.findViewById(MaskIds.img_proversion);
        }
    }

    public StickerGridAdapter(Context context, ArrayList arrayList, StickerClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        this.items = arrayList;
    }

    @Override
    public StickerGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the row_sticker2 layout, not the row_sticker layout that StickerAdapter uses.
        return new StickerGridViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MaskLayouts.row_sticker2, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindSticker((StickerGridViewHolder) holder, i);
    }

    public void bindSticker(StickerGridViewHolder stickerGridViewHolder, final int i) {
        final StickerItem stickerItem = (StickerItem) this.items.get(i);
        String name = stickerItem.getName();
        // A sticker named "star" needs a drawable "star_pre"; unlike StickerAdapter, no
        // centerInside is applied.
        Glide.with(this.context).load(this.context.getResources().getIdentifier(name+"_pre", "drawable", this.context.getPackageName())).into(stickerGridViewHolder.image);
        // The tap is taken on the image itself, where StickerAdapter uses a separate content view.
        stickerGridViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerGridAdapter.this.listener.onStickerClick(i, stickerItem);
            }
        });
        // Positions 2, 3 and above 8 carry the pro badge unless ImageUtils.isEnabled
        if ((i == 2 || i == 3 || i > 8) && !ImageUtils.isEnabled(this.context)) {
            stickerGridViewHolder.proIcon.setVisibility(View.VISIBLE);
        } else {
            stickerGridViewHolder.proIcon.setVisibility(View.GONE);
        }
    }
}
