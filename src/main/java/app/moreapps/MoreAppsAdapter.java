/*
 * Shows other apps as square cells, each with an icon loaded by Picasso, a name, and an animated
 * placeholder while the icon loads. Cell size is computed once in the constructor and applied both
 * to the cell layout in ItemViewHolder and to the icon through ImageLoader. A click hands the app
 * link, name and package to the supplied listener. The animation field is shared across bindings
 * and points at the drawable of the item bound last.
 */
package app.moreapps;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

import moreappsdata.ImageLoader;
import moreappsdata.MoreAppClickListener;
import moreappsdata.MoreAppItem;

import moreappsres.MoreAppsDrawables;
import moreappsres.MoreAppsIds;
import moreappsres.MoreAppsLayouts;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    ArrayList items;
    int itemSize;
    ImageLoader imageLoader;
    Context context;
    /**
     * Replaced on every bindItem call, so startAnimation and stopAnimation act only on the
     * drawable of the item bound most recently.
     */
    AnimationDrawable animation;
    MoreAppClickListener listener;

    public MoreAppsAdapter(ArrayList items, Context context, MoreAppClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Fits three cells across the screen, rounded down by integer division: a 1080-pixel-wide
        // screen gives 360-pixel cells.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        imageLoader = ImageLoader.getInstance();
    }

    public void startAnimation() {
        animation.start();
    }

    public void stopAnimation() {
        if (animation.isRunning()) {
            animation.stop();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        holder.progressView.setVisibility(View.VISIBLE);
        holder.progressView.setBackgroundResource(MoreAppsDrawables.animation_rabbit);
        // The background is read back after it is set, so the AnimationDrawable built from the
        // resource can be started.
        animation = (AnimationDrawable) holder.progressView.getBackground();
        startAnimation();

        Picasso.get().load(((MoreAppItem) items.get(position)).getIconUrl()).into(holder.appIcon, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressView.setVisibility(View.GONE);
                // Stops this item's own spinner; animation may belong to a later item by now.
                ((AnimationDrawable) holder.progressView.getBackground()).stop();
            }

            @Override
            public void onError(Exception e) {
                // On a failed load the placeholder stays shown, still animating, in place of an
                // icon.
                holder.progressView.setVisibility(View.VISIBLE);
            }
        });

        holder.appName.setText(((MoreAppItem) items.get(position)).getAppName());
        // The link is stored as the view tag and read back from the clicked view in onClick. The
        // name and package are looked up again by the captured position.
        holder.itemView.setTag(((MoreAppItem) items.get(position)).getAppLink());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppClick(v.getTag(), ((MoreAppItem) items.get(position)).getAppName(), ((MoreAppItem) items.get(position)).getPackageName());
            }
        });
        imageLoader.applySize(holder.appIcon, null, itemSize);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(MoreAppsLayouts.more_apps_item, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon, progressView;
        TextView appName;
        RelativeLayout itemLayout;

        public ItemViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(MoreAppsIds.item_layout);
            appIcon = (ImageView) view.findViewById(MoreAppsIds.appIconImage);
            progressView = (ImageView) view.findViewById(MoreAppsIds.progress);
            appName = (TextView) view.findViewById(MoreAppsIds.tvAppName);
            // Reads itemSize from the enclosing adapter, which is why this holder is an inner
            // class. Width and height match, so every cell is square.
            itemLayout.getLayoutParams().width = itemSize;
            itemLayout.getLayoutParams().height = itemSize;
        }

    }
}
