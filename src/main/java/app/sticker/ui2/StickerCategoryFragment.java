/*
 * Lists sticker categories vertically and passes the user's choices to the hosting
 * StickerGalleryActivity. That activity must be the host, since every callback casts getActivity
 * to it. Categories load in onCreate, views are found in onCreateView, and onViewCreated wires
 * them together, so this order is required. A tapped sticker's name is kept in pendingStickerName
 * so onActivityResult can send it again after request 1923 returns.
 */
package app.sticker.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.stickergallery.activity.StickerGalleryActivity;

import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import app.sticker2.StickerCatalog;

import java.util.ArrayList;

import adapter.StickerCategoryAdapter;
import listener.StickerCategoryListener;

public class StickerCategoryFragment extends Fragment {

	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private ArrayList stickers;
	private StickerCategoryAdapter adapter;
	/**
	 * Holds the last tapped sticker and is null until the first tap.
	 */
	String pendingStickerName;


	public StickerCategoryFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// Built only once per fragment instance, so when the view is recreated the same adapter,
		// with its listener, is attached to the new RecyclerView.
		if (adapter == null) {
			adapter = new StickerCategoryAdapter(getActivity(), stickers);
			adapter.setListener(new StickerCategoryListener() {
				@Override
				public void onStickerClick(int position, String sticker) {
					pendingStickerName = sticker;
					// Positions 0 through 4 are sent as Local and any later one as Server;
					// position 5, for example, goes out as Server.
					if(position > 4) {
						((StickerGalleryActivity) getActivity()).sendStickerResult(sticker, "Server");
					}else {
						((StickerGalleryActivity) getActivity()).sendStickerResult(sticker,  "Local");

					}
				}

				@Override
				public void onCategoryOpen(String pack, ArrayList stickerList) {
					((StickerGalleryActivity) getActivity()).showStickerList(pack,stickerList);
				}

			});
		}
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1923) {
			// The pending sticker is resent, always tagged Server, and the list redrawn only when
			// ImageUtils.isEnabled reports true.
			if (ImageUtils.isEnabled(getActivity())) {
				((StickerGalleryActivity) getActivity()).sendStickerResult(pendingStickerName, "Server");
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StickerCatalog catalog = StickerCatalog.getInstance();
		stickers = catalog.getCategories(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				MaskLayouts.frag_sticker_category_list, container, false);

		recyclerView = (RecyclerView) rootView.findViewById(MaskIds.recyclerView);
		progressBar = (ProgressBar) rootView.findViewById(MaskIds.progressBar);

		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
