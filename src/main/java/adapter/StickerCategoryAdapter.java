/*
 * Shows template categories as a vertical list in which every row nests its own horizontal
 * RecyclerView of image names. onBindViewHolder builds a new LinearLayoutManager and RowAdapter
 * for each row, and the RowAdapter works over the category's own items list, not a copy. Taps from
 * both levels end in the single listener field: the view-all button passes the category name and
 * list, and a strip image passes its position inside the category together with its name.
 * RowAdapter is an inner class, so it reads the outer context and listener at bind time and at tap
 * time.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import app.sticker2.TemplateCategory;
import listener.StickerCategoryListener;

/**
 * Vertical list of categories whose items are image names (still stickers, photo frames). Each row
 * shows the category title, a horizontal strip of its images and a "view all" button. Previews are
 * the drawables named after the item with "_pre" appended. setListener must be called before any
 * tap.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Used to build each strip's layout manager, to look up preview drawables and for the
     * ImageUtils.isEnabled badge check.
     */
    private Context context;
    private StickerCategoryListener listener;
    /**
     * Holds TemplateCategory objects: onBindViewHolder casts every element, so any other type
     * fails there with a ClassCastException. getItemCount reads the size on each call, so changes
     * to this public list appear once the adapter is notified.
     */
    public ArrayList items;

    /**
     * Wraps one category row; its three views are found by id in the row_sticker_category layout.
     */
    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView stickerList;
        TextView title;
        RelativeLayout viewAllButton;

        public CategoryViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(MaskIds.tvColorifyCatTitle);
            this.stickerList = (RecyclerView) view.findViewById(MaskIds.rvColorifyCat);
            this.viewAllButton = (RelativeLayout) view.findViewById(MaskIds.tvViewAll);
        }
    }

    public StickerCategoryAdapter(Context context, ArrayList<TemplateCategory> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    public void setListener(StickerCategoryListener categoryListener) {
        this.listener = categoryListener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MaskLayouts.row_sticker_category, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        final TemplateCategory category = (TemplateCategory) this.items.get(i);
        categoryViewHolder.title.setText(category.name);
        // A recycled row gets a new horizontal layout manager and a new adapter on every bind, so
        // its strip starts again from the first image of the new category.
        categoryViewHolder.stickerList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        categoryViewHolder.stickerList.setAdapter(new RowAdapter(category.items));
        // A new listener on each bind replaces the one from the row's earlier category, so the
        // captured category always matches this position.
        categoryViewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is read at tap time; if setListener has not run by then, this throws
                // NullPointerException.
                StickerCategoryAdapter.this.listener.onCategoryOpen(category.name, category.items);
            }
        });
    }

    /**
     * The horizontal strip of one category. Taps report the position inside that category.
     */
    private class RowAdapter extends RecyclerView.Adapter {
        /**
         * Image names as Strings; the raw list is cast element by element in onBindViewHolder.
         */
        private final ArrayList names;

        RowAdapter(ArrayList names) {
            this.names = names;
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RowViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MaskLayouts.row_sticker, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.names.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            // The progress bar in the row layout is always hidden here, since previews come from
            // the app's own drawables.
            rowViewHolder.progressBar.setVisibility(View.GONE);
            final String name = (String) this.names.get(i);
            // For the name "rose" the preview resource is "rose_pre" in this package, and
            // getIdentifier returns 0 when no such drawable exists. centerInside fits the whole
            // preview inside the cell.
            Glide.with(context).load(context.getResources().getIdentifier(name + "_pre", "drawable", context.getPackageName())).centerInside().into(rowViewHolder.image);

            // Same badge rule as the animated-sticker rows: positions 2, 3 and above 8 unless
            // ImageUtils.isEnabled.
            if ((i == 2 || i == 3 || i > 8) && !ImageUtils.isEnabled(context)) {
                // With the check false, positions 0 and 1 are free, 2 and 3 show the badge, 4 to 8
                // are free and 9 onward show it.
                rowViewHolder.proIcon.setVisibility(View.VISIBLE);
            } else {
                // Both branches set the visibility, so a recycled holder never keeps the badge of
                // its earlier position.
                rowViewHolder.proIcon.setVisibility(View.GONE);
            }

            // The content view carries the item name as its tag.
            rowViewHolder.content.setTag(name);
            rowViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i is the position within this category captured at bind time, not the
                    // position of the category row.
                    StickerCategoryAdapter.this.listener.onStickerClick(i, name);
                }
            });
        }
    }

    /**
     * Holds one strip cell: content is the tap target and image shows the preview.
     */
    protected class RowViewHolder extends RecyclerView.ViewHolder {
        View content;
        ImageView image;
        ImageView proIcon;
        ProgressBar progressBar;

        public RowViewHolder(View view) {
            super(view);
            this.content = view.findViewById(MaskIds.cont);
            this.image = (ImageView) view.findViewById(MaskIds.ivImage);
            this.proIcon = (ImageView) view.findViewById(MaskIds.img_proversion);
            this.progressBar = (ProgressBar) view.findViewById(MaskIds.progressBar);
        }
    }
}
