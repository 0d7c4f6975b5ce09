/*
 * Shows a grid of images from a fixed array of paths, one cell per path. Each bind resizes the
 * cell's container to itemWidth by itemHeight. It then loads the path through Glide with disk
 * caching turned off, so nothing is written to Glide's disk cache.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageGridAdapter extends RecyclerView.Adapter {

	private Context context;

	public String[] imagePaths;
	/**
	 * Applied to every cell's container at bind time, overriding the size set in the row layout.
	 */
	int itemWidth,itemHeight;

	public ImageGridAdapter(Context context, String[] imagePaths, int itemWidth, int itemHeight) {
		super();
		this.context = context;
		this.imagePaths = imagePaths;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
	}

	@Override
	public int getItemCount() {
        return imagePaths.length;
    }
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ImageGridHolder holder = (ImageGridHolder) viewHolder;
        bindImage(holder, position);
    }

	protected class ImageGridHolder extends RecyclerView.ViewHolder {
		
		ImageView imageView;
        RelativeLayout container;
		
		public ImageGridHolder(View v) {
			super(v);

			// topLayout must be a RelativeLayout, or this cast throws ClassCastException.
			container = (RelativeLayout) v.findViewById(R.id.topLayout);
			imageView = (ImageView)v.findViewById(R.id.mUserImage);
			
		}
	}


	public void bindImage(ImageGridHolder holder, final int position) {

        // The params object is changed in place and no setLayoutParams call follows, so the new
        // size is picked up when the row is next laid out.
        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        params.width = itemWidth;
        params.height =itemHeight;

		String path= imagePaths[position];
		Glide.with(context).load(path)
				.apply(new RequestOptions().override(-1, -1).diskCacheStrategy(DiskCacheStrategy.NONE))
				.into(holder.imageView);
	}

	@Override
	public ImageGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saveimage, parent, false);
		return new ImageGridHolder(view);
	}
}
