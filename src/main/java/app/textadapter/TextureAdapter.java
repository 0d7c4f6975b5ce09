/*
 * Shows each entry of the caller's list as a square image, resolving its toString() to a drawable
 * resource of this package at bind time. The list is kept by reference, so the count and items
 * follow later changes to it once the adapter is notified of them. A tap only forwards the item to
 * the listener; unlike FontAdapter, no selection is tracked.
 */
package app.textadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row of texture drawables, given by name. A tap reports the item, whose toString() is the
 * drawable name.
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureHolder> {

    private final Context context;
    private final List items;
    private OnItemSelectedListener listener;

    public TextureAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public TextureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margin is an eighth of the side: 44 dp at density 2.0 is 88 px, giving 11 px on each
        // side.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new TextureHolder(view);
    }

    @Override
    public void onBindViewHolder(TextureHolder holder, int position) {
        final Object item = items.get(position);
        // getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(item.toString(), "drawable", context.getPackageName());
        holder.image.setImageResource(resId);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The list item itself is passed on, not the resolved resource id.
                    listener.onItemSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TextureHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        TextureHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
