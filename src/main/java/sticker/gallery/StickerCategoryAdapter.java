/*
 * Shows sticker categories as rows, each with a title, a view-all button and a horizontal list of
 * that category's stickers. Every bind builds a fresh StickerAdapter for the row's items and
 * forwards its sticker taps to the CategoryClickListener. The same listener receives view-all taps
 * with the category name and its full item list. The constructor leaves the listener unset, so
 * setListener must be called before any tap.
 */
package sticker.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listener.CategoryClickListener;
import listener.StickerClickListener;

import app.res.MaskIds;
import app.res.MaskLayouts;

import app.sticker2.StickerCategory;
import app.sticker2.StickerItem;

public class StickerCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private CategoryClickListener listener;
    public ArrayList items;
    /**
     * Replaced on each bind, so it refers only to the adapter of the most recently bound row.
     */
    StickerAdapter stickerAdapter;

    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        RecyclerView stickerList;
        TextView title;
        RelativeLayout viewAllButton;

        public CategoryViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(MaskIds.ivColorifyCatIcon);
            this.title = (TextView) view.findViewById(MaskIds.tvColorifyCatTitle);
            this.stickerList = (RecyclerView) view.findViewById(MaskIds.rvColorifyCat);
            this.viewAllButton = (RelativeLayout) view.findViewById(MaskIds.tvViewAll);
        }
    }

    /**
     * Takes no listener; taps rely on setListener having been called first.
     */
    public StickerCategoryAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MaskLayouts.row_sticker_category, viewGroup, false));
    }

    public void setListener(CategoryClickListener categoryClickListener) {
        this.listener = categoryClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindCategory((CategoryViewHolder) holder, i);
    }

    /**
     * Binds the category at position i: sets its title, gives its inner list a new adapter and
     * layout manager, and wires the view-all button.
     */
    public void bindCategory(CategoryViewHolder categoryViewHolder, int i) {
        final StickerCategory stickerCategory = (StickerCategory) this.items.get(i);
        categoryViewHolder.title.setText(stickerCategory.name);
        // A new adapter on each bind means a recycled row drops the previous category's adapter
        // and starts its horizontal list afresh.
        this.stickerAdapter = new StickerAdapter(this.context, stickerCategory.items, new StickerClickListener() {
            @Override
            public void onStickerClick(int position, StickerItem stickerItem) {
                // position is the sticker's index within this category's list, not this adapter's
                // row index.
                StickerCategoryAdapter.this.listener.onStickerClick(position, stickerItem);
            }
        });
        // The layout manager is also replaced on each bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        categoryViewHolder.stickerList.setLayoutManager(linearLayoutManager);
        // Set after the layout manager, so the inner list lays out the new items horizontally.
        categoryViewHolder.stickerList.setAdapter(this.stickerAdapter);
        categoryViewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stickerCategory is captured per bind, so the button reports this row's category
                // even after other rows bind.
                StickerCategoryAdapter.this.listener.onViewAllClick(stickerCategory.name, stickerCategory.items);
            }
        });
    }
}
