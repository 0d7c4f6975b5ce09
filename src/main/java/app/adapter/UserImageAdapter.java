/*
 * Shows a grid of ImageItem thumbnails, each loaded by Glide at a square size from
 * ImageUtils.dp2px(context, 60), center-cropped and without disk caching. Paths containing ".jpg"
 * load directly. Other paths go through FileUtils.getImageFilePath to a cached file, whose bytes
 * are read, passed through JniUtils.a and loaded from memory. An empty cached path, or any
 * exception while reading, shows the error drawable. A tap reports the row's position and item
 * fields to the optional ResultCallback, and updateItem swaps one item and rebinds its row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fennotro.database.JniUtils;

import app.controller.ResultCallback;
import app.displaycard.ImageItem;
import app.sticker2.ImageUtils;
import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class UserImageAdapter extends RecyclerView.Adapter {

	private Context context;

	public ArrayList items;

	public UserImageAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
	}

	/**
	 * While null, taps on thumbnails are ignored.
	 */
	private ResultCallback clickListener;

	@Override
	public UserImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userimage, parent, false);
		return new UserImageHolder(view);
	}

	public void setClickListener(ResultCallback clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		UserImageHolder holder = (UserImageHolder) viewHolder;
		bindItem(holder, position);
	}
	
	protected class UserImageHolder extends RecyclerView.ViewHolder {
		
		ImageView imageView;
		
		public UserImageHolder(View v) {
			super(v);
			imageView = (ImageView)v.findViewById(R.id.mUserImage);
			
		}
	}


	/**
	 * pos must be inside items, or set throws IndexOutOfBoundsException. notifyItemChanged rebinds
	 * the row with the new image and click data.
	 */
	public void updateItem(int pos, int id, String path, String name){
		items.set(pos, new ImageItem(id, path, name));
		notifyItemChanged(pos);
	}
	public void bindItem(UserImageHolder holder, final int position) {
		// The cast requires every entry in items to be an ImageItem.
		final ImageItem item = (ImageItem) items.get(position);

		String path = item.getPath();
		// contains matches anywhere in the path, so "x.jpg.part" also takes the direct branch.
		if (path.contains(".jpg"))
		{
			Glide.with(context)
					.load(path)
					.placeholder(R.drawable.folder)
					.error(R.drawable.ic_loaderror)
					.centerCrop()
					.apply(new RequestOptions().override((int)ImageUtils.dp2px(context, 60), (int)ImageUtils.dp2px(context, 60)).diskCacheStrategy(DiskCacheStrategy.NONE))
					.into(holder.imageView);
		}
		else
		{
			String cachedPath = FileUtils.getImageFilePath(context, path, ".jpg");
			// An empty result shows the error drawable without opening any file.
			if (cachedPath.equals(""))
			{
				Glide.with(context).load(R.drawable.ic_loaderror)
						.apply(new RequestOptions().override((int)ImageUtils.dp2px(context, 60), (int)ImageUtils.dp2px(context, 60)).diskCacheStrategy(DiskCacheStrategy.NONE))
						.into(holder.imageView);
			}
			else
			{
				try
				{
					File imgFile = new File(cachedPath);
					FileInputStream inputStream = new FileInputStream(imgFile);

					byte[] bytes = FileUtils.readBytes(inputStream);
					inputStream.close();

					// Cached files hold encoded bytes that JniUtils turns back into image data
					bytes = JniUtils.a(bytes);

					Glide.with(context)
							.load(bytes)
							.placeholder(R.drawable.folder)
							.error(R.drawable.ic_loaderror)
							.centerCrop()
							.apply(new RequestOptions().override((int)ImageUtils.dp2px(context, 60), (int)ImageUtils.dp2px(context, 60)).diskCacheStrategy(DiskCacheStrategy.NONE))
							.into(holder.imageView);

				}
				catch (Exception e)
				{
					// Covers a missing or unreadable file and any exception from the byte
					// conversion.
					Glide.with(context).load(R.drawable.ic_loaderror)
							.apply(new RequestOptions().override((int)ImageUtils.dp2px(context, 60), (int)ImageUtils.dp2px(context, 60)).diskCacheStrategy(DiskCacheStrategy.NONE))
							.into(holder.imageView);
				}
			}
		}

		// The handler keeps the position and item captured at this bind; rebinding after
		// updateItem installs a new one.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (clickListener != null)
				{
					clickListener.onResult(position, item.getId(), item.getPath(), item.getName());
				}
			}
		});
	}

}
