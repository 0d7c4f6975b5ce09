/*
 * Lists the stickers of one category as small previews, each loaded by Glide from a drawable
 * resource named after the sticker plus "_pre". Binding also shows a pro badge on certain
 * positions unless ImageUtils.isEnabled returns true. A tap on the row's content view passes the
 * position and StickerItem to the click listener. StickerCategoryAdapter builds one of these for
 * each category row it binds.
 */
package sticker.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import listener.StickerClickListener;

import app.res.MaskIds;
import app.res.MaskLayouts;

import app.sticker2.ImageUtils;
import app.sticker2.StickerItem;

public class StickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private StickerClickListener listener;
    /**
     * Holds StickerItem objects; bindSticker casts each entry.
     */
    public ArrayList items;
    private int selectedPosition = -1;

    protected class StickerViewHolder extends RecyclerView.ViewHolder {
        View content;
        ImageView image;
        ImageView proIcon;
        ProgressBar progressBar;
        View rippleView;

        public StickerViewHolder(View view) {
            super(view);
            this.rippleView = view.findViewById(MaskIds.rippleView);
            this.content = view.findViewById(MaskIds.cont);
            this.image = (ImageView) view.findViewById(MaskIds.ivImage);
            this.proIcon = (ImageView) view.findViewById(MaskIds.img_proversion);
            this.progressBar = (ProgressBar) view.findViewById(MaskIds.progressBar);
        }
    }

    public StickerAdapter(Context context, ArrayList arrayList, StickerClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        this.items = arrayList;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MaskLayouts.row_sticker, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindSticker((StickerViewHolder) holder, i);
    }

    public void bindSticker(StickerViewHolder stickerViewHolder, final int i) {
        // The progress bar is hidden on every bind, as the preview comes from a bundled resource.
        stickerViewHolder.progressBar.setVisibility(View.GONE);
        final StickerItem stickerItem = (StickerItem) this.items.get(i);
        String name = stickerItem.getName();
        // getIdentifier finds the drawable by name, so a sticker named "star" needs a drawable
        // "star_pre"; a missing name gives id 0. centerInside keeps the whole preview visible.
        Glide.with(this.context).load(this.context.getResources().getIdentifier(name+"_pre", "drawable", this.context.getPackageName())).centerInside().into(stickerViewHolder.image);

        // Positions 2, 3 and above 8 carry the pro badge unless ImageUtils.isEnabled
        if ((i == 2 || i == 3 || i > 8) && !ImageUtils.isEnabled(this.context)) {
            stickerViewHolder.proIcon.setVisibility(View.VISIBLE);
        } else {
            stickerViewHolder.proIcon.setVisibility(View.GONE);
        }

        // The tag holds the sticker name without the "_pre" suffix.
        stickerViewHolder.content.setTag(name);
        // The position and item are captured at bind time and passed to the listener unchanged.
        stickerViewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerAdapter.this.listener.onStickerClick(i, stickerItem);
            }
        });
    }
}
