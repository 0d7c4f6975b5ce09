/*
 * Binds one row per asset path in TextFontList.fonts, drawing the sample text in the typeface
 * loaded for that path. The constructor loads every typeface up front into a list parallel to
 * fonts, so onBindViewHolder pairs them by position. selectedFont is the one piece of shared
 * state: setSelectedFont and a row tap both write it and rebind all rows, and binding compares
 * each path with it to choose the highlight colours.
 */
package app.textadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import font.TextFontList;

/**
 * Grid of the fonts in TextFontList, each shown as a sample in its own typeface. The font of the
 * selected text is marked; a tap reports the font's asset path.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private final Context context;
    private final List<String> fonts;
    /**
     * Same order and size as fonts: index i holds the typeface of fonts.get(i).
     */
    private final List<Typeface> typefaces = new ArrayList<>();
    private String selectedFont = "";
    private OnItemSelectedListener listener;

    public FontAdapter(Context context) {
        this.context = context;
        this.fonts = TextFontList.fonts;
        for (String path : fonts) {
            // Every font is loaded once here rather than on each bind.
            typefaces.add(Typeface.createFromAsset(context.getAssets(), path));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the font with this asset path as the current one.
     */
    public void setSelectedFont(String fontPath) {
        // A null path is stored as the empty string, so the field itself is never null.
        selectedFont = fontPath == null ? "" : fontPath;
        // Rebinds every row, since both the previously marked row and the newly marked one change
        // colour.
        notifyDataSetChanged();
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 44 dp converted to pixels: at a density of 2.0 the row is 88 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText("Abc");
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        final String path = fonts.get(position);
        holder.sample.setTypeface(typefaces.get(position));
        boolean selected = path.equals(selectedFont);
        holder.sample.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.sample.setBackgroundColor(selected ? Color.parseColor("#E91E63") : Color.TRANSPARENT);
        holder.sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before the listener runs, so the listener sees the adapter
                // already marked.
                setSelectedFont(path);
                if (listener != null) {
                    listener.onItemSelected(path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView sample;

        FontHolder(TextView itemView) {
            super(itemView);
            sample = itemView;
        }
    }
}
