/*
 * Binds each StickerOption in items to an editable text row and writes every text change back into
 * that item's label, so items holds the live edits. getEditedItems later copies items into a new
 * list. Wherever an edited label is empty, it takes both code and label from originalItems at the
 * same index. Both lists are read by the same index, so they must line up item for item.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import app.displaycard.StickerOption;

import java.util.ArrayList;

public class EditTextAdapter extends RecyclerView.Adapter {

	private Context context;

	/**
	 * Read only by getEditedItems, as the fallback for rows whose label is empty.
	 */
	public ArrayList originalItems;
	/**
	 * Shared with the row watchers, which change labels in place; its size is the row count.
	 */
	public ArrayList items;

	public EditTextAdapter(Context context, ArrayList originalItems, ArrayList items) {
		super();
		this.context = context;
		this.originalItems = originalItems;
		this.items = items;
	}


	@Override
	public EditTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edittext, parent, false);
		return new EditTextHolder(view);
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		EditTextHolder holder = (EditTextHolder) viewHolder;
		bindItem(holder, position);
	}

	protected class EditTextHolder extends RecyclerView.ViewHolder {
		
		EditText editText;
		
		public EditTextHolder(View v) {
			super(v);
			editText = (EditText)v.findViewById(R.id.mEditText);			
			// One watcher per row view, writing into the item the row shows now, so a recycled
			// row never writes into the item it showed before. Clearing the field stores an empty
			// label, which getEditedItems then replaces with the original label.
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					// NO_POSITION means the holder has no bound item, for example after its row
					// was removed, and the edit is then dropped.
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						((StickerOption) items.get(position)).setLabel(charSequence.toString());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});
		}
	}

	// Entries left empty fall back to the original label
	public ArrayList getEditedItems(){
		ArrayList<StickerOption> newlist = new ArrayList<StickerOption>();
		for (int i=0; i<items.size(); i++){
			// Example: at index 1, items has code C with label "" and originalItems has code C0
			// with label L. The copy added is (C0, L), so the code also comes from originalItems.
			if (!((StickerOption)items.get(i)).getLabel().equals("")) {
				newlist.add(new StickerOption(((StickerOption)items.get(i)).getCode(),((StickerOption)items.get(i)).getLabel()));
			} else {
				newlist.add(new StickerOption(((StickerOption)originalItems.get(i)).getCode(),((StickerOption)originalItems.get(i)).getLabel()));
			}
		}
		Log.i("list", " size : "+newlist.size());

		return newlist;
	}


	public void bindItem(EditTextHolder holder, final int position) {
		final StickerOption item = (StickerOption) items.get(position);
		// The hint shows the current label, so it stays visible after the field is cleared.
		holder.editText.setHint(item.getLabel());
		// setText fires the row's watcher, which writes this same label back into the item.
		holder.editText.setText(item.getLabel());
		holder.editText.setTag(item.getCode());
}

}
