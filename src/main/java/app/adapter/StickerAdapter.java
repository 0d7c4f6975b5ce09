/*
 * Lists a poster's sticker layers as drag-reorderable rows, each with a small preview and lock,
 * delete and select buttons. mItemList, filled by setItemList, holds one Pair per row, with a Long
 * id first and a View second. stickers holds the matching Sticker at the same index. A drag moves
 * the entry in both lists, and a delete removes it from both once a listener is set and told. Lock
 * taps flip the lock flag of image and text stickers, then ask the PosterMakerActivity's control
 * panel to refresh.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.activity.PosterMakerActivity;
import com.woxthebox.draglistview.DragItemAdapter;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import filter.ColorFilterFactory;
import sticker.BitmapUtils;
import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.Sticker;
import sticker.TextSticker;

public class StickerAdapter extends DragItemAdapter {

	/**
	 * Row layout inflated for every holder; it must contain image1, img_lock, img_delete and
	 * img_selection.
	 */
	private int layoutId;
	private int grabHandleId;
	Activity activity;
	/**
	 * The sticker of each row. bindStickerHolder reads it with the same position as mItemList, so
	 * removing and moving rows changes both lists alike.
	 */
	private List<Sticker> stickers;

	private boolean dragOnLongPress;

	public StickerAdapter(Activity activity, StickerView mStickerView, ArrayList items, int layoutId, int grabHandleId, boolean dragOnLongPress) {
		super();
		this.layoutId = layoutId;
		this.grabHandleId = grabHandleId;
		this.activity = activity;
		this.dragOnLongPress = dragOnLongPress;
		// Taken once here, so items must list the same stickers in the same order.
		stickers = mStickerView.getStickerListWithoutShape();
		setItemList(items);
	}

	public interface StickerActionListener{
		public void onStickerDelete(int position);
		public void onStickerSelect(int position);
	}

	/**
	 * Null until setActionListener is called; while it is null, delete and select taps do nothing.
	 */
	private StickerActionListener actionListener;

	@Override
	public long getUniqueItemId(int position) {
		// A first value that is not a Long throws ClassCastException here.
		return (Long) ((Pair) mItemList.get(position)).first;
	}

	@Override
	public void changeItemPosition(int fromPosition, int toPosition) {
		// Example: moving stickers A, B, C from 0 to 2, remove leaves B, C, and add at 2 gives B,
		// C, A. super then moves the row in mItemList the same way.
		stickers.add(toPosition, stickers.remove(fromPosition));
		super.changeItemPosition(fromPosition, toPosition);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		StickerHolder holder = (StickerHolder) viewHolder;
		bindStickerHolder(holder,position);
	}

	public void bindStickerHolder(final StickerHolder holder, final int position) {
		// Lets the library bind its own per-row state before the preview is drawn.
		super.onBindViewHolder(holder, position);
		View view = (View) ((Pair) mItemList.get(position)).second;
		final Sticker sticker = stickers.get(position);

		try {
			if (sticker != null && sticker instanceof ImageSticker) {
			Bitmap bitmap = sticker.getBitmap();
			// Previews are forced to 150 by 150 whatever the source shape, so a 300 by 600 bitmap
			// is scaled by 0.5 across and 0.25 down.
			int newWidth = 150;
			int newHeight = 150;
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			// The filtered copy is drawn into a fresh bitmap, so hue, tint and alpha change only
			// the preview and not the sticker's own bitmap.
			Bitmap resultBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),
					scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			  Canvas canvas = new  Canvas(resultBitmap);
			  ColorFilter colorFilter;
			  // A nonzero hue takes priority over tint. With hue 0 and a nonzero
			  // tint, LightingColorFilter(0, tint) multiplies RGB by 0 and adds the tint, so every
			  // pixel becomes the tint color while keeping its own alpha.
			  if (((ImageSticker) sticker).getHue()== 0) {
				  if (((ImageSticker) sticker).getTintColor()!= 0) {
					  colorFilter = new LightingColorFilter(0, ((ImageSticker) sticker).getTintColor());
				  } else {
					  colorFilter = ColorFilterFactory. create(1.0f);
				  }
			  } else {
				  colorFilter = ColorFilterFactory. create(((ImageSticker) sticker).getHue());
			  }
			  Paint paint = new  Paint();
			  // The sticker's alpha applies to the whole preview, on top of the color filter.
			  paint.setAlpha(((ImageSticker) sticker).getAlpha());
			  // Skipped when the factory returns null.
			  if (colorFilter != null) {
				  paint.setColorFilter(colorFilter);
			  }
			  paint.setAntiAlias(true);
			  paint.setFilterBitmap(true);

			  canvas.drawBitmap(scaledBitmap, new Matrix(), paint);

			holder.imageView.setImageBitmap(resultBitmap);
			holder.imageView.setTag(mItemList.get(position));
			}
			// Only color and typeface are copied; drawText fits the size.
			if (sticker != null && sticker instanceof TextSticker) {
				String text =((TextSticker) sticker).getText();
				TextPaint textPaint = new  TextPaint( Paint.ANTI_ALIAS_FLAG);
				textPaint.setColor(((TextSticker) sticker).getTextColor());
				textPaint.setTypeface(((TextSticker) sticker).getTypeface());

	 			drawText(text, textPaint, 100, 100, holder.imageView, position);
			}

			if (sticker != null && sticker instanceof LayerSticker) {
				Bitmap bitmap = sticker.getBitmap();
				int newWidth = 150;
				int newHeight = 150;
				// Layer stickers show the plain scaled bitmap, with no hue, tint or alpha
				// applied.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
				holder.imageView.setImageBitmap(scaledBitmap);
				holder.imageView.setTag(mItemList.get(position));
			}
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		}

		// The lock icon mirrors isLocked for image and text stickers.
		if (sticker != null && sticker instanceof ImageSticker) {
		if (((ImageSticker) sticker).isLocked()) {
			holder.lockButton.setImageResource(R.drawable.ic_lock);
		} else {
			holder.lockButton.setImageResource(R.drawable.ic_unlock);
		}
		}
		if (sticker != null && sticker instanceof TextSticker) {
			if (((TextSticker) sticker).isLocked()) {
				holder.lockButton.setImageResource(R.drawable.ic_lock);
			} else {
				holder.lockButton.setImageResource(R.drawable.ic_unlock);
			}
		}
		// Only ImageSticker and TextSticker carry lock state. For other types this click changes
		// nothing, but the panel is still refreshed.
		holder.lockButton.setOnClickListener(new View.OnClickListener() {
			// activity must be a PosterMakerActivity, or the cast after the toggle throws
			// ClassCastException on every tap.
			@Override
			public void onClick(View v) {
				if (sticker != null && sticker instanceof ImageSticker) {
					if (((ImageSticker) sticker).isLocked()) {
						((ImageSticker) sticker).setLocked(false);
						holder.lockButton.setImageResource(R.drawable.ic_unlock);
					} else {
						((ImageSticker) sticker).setLocked(true);
						holder.lockButton.setImageResource(R.drawable.ic_lock);
					}
				}
				if (sticker != null && sticker instanceof TextSticker) {
					if (((TextSticker) sticker).isLocked()) {
						((TextSticker) sticker).setLocked(false);
						holder.lockButton.setImageResource(R.drawable.ic_unlock);
					} else {
						((TextSticker) sticker).setLocked(true);
						holder.lockButton.setImageResource(R.drawable.ic_lock);
					}
				}

				((PosterMakerActivity )activity).controlPanel.refreshList(false);
			}
		});

	}
	/**
	 * Renders text centered and wrapped inside a width by height bitmap, puts it in imageView and
	 * tags it with the row's Pair. BitmapUtils.fitTextSize picks a size between 10 and 1000 for
	 * the rect 0, 0, width, height.
	 */
	public void drawText(String text, TextPaint textPaint, int width, int height, ImageView imageView, int position) {
		float textSize = BitmapUtils. fitTextSize(10,
				1000,
				text,
				new RectF( 0 ,  0 , width, height),
				textPaint);
		textPaint.setTextSize(textSize);

		// Lines wrap at width; text that still runs past height is cut off at the bitmap edge.
		StaticLayout staticLayout = new StaticLayout(text,
				textPaint,
				width,
				Layout.Alignment.ALIGN_CENTER,
				1.0f ,
				0.0f ,
				true);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		staticLayout.draw(canvas);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(mItemList.get(position));
	}

	@Override
	public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		return new StickerHolder(view);
	}

	public void setActionListener(StickerActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * grabHandleId and dragOnLongPress come from the adapter and are passed to the base holder for every
	 * row.
	 */
	class StickerHolder extends DragItemAdapter.ViewHolder {

		ImageView imageView,deleteButton,selectionButton, lockButton;

		StickerHolder(View v) {

			super(v, grabHandleId, dragOnLongPress);
			imageView = (ImageView) v.findViewById(R.id.image1);
			lockButton = (ImageView) v.findViewById(R.id.img_lock);

			deleteButton=v.findViewById(R.id.img_delete);
			selectionButton=v.findViewById(R.id.img_selection);

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				if(actionListener!=null){
					// The listener gets the position before the row and its sticker are removed,
					// so the rows below keep matching the layer list. Without a listener, neither
					// happens.
					int position = getAdapterPosition();
					actionListener.onStickerDelete(position);
					stickers.remove(position);
					StickerAdapter.this.removeItem(position);
				}
				}
			});
			selectionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(actionListener!=null){
						// getAdapterPosition can be RecyclerView.NO_POSITION if the row is no
						// longer bound.
						actionListener.onStickerSelect(getAdapterPosition());
					}
				}
			});

		}

		@Override
		public void onItemClicked(View view) {

		}

		/**
		 * Returns true, so the long click counts as handled.
		 */
		@Override
		public boolean onItemLongClicked(View view) {
			return true;
		}

	}

}
