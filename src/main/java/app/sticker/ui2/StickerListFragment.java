/*
 * Shows the stickers of one category in a four-column grid and reports a tapped sticker to the
 * hosting StickerGalleryActivity. The category name and sticker names travel in the fragment
 * arguments built by createArguments. They are read back in onCreateView, before onViewCreated
 * hands the list to the adapter. A tapped sticker is remembered so onActivityResult can resend it
 * as Server after request 1923.
 */
package app.sticker.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.stickergallery.activity.StickerGalleryActivity;

import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;

import java.util.ArrayList;

import listener.StickerNameClickListener;

import adapter.StickerListAdapter;

public class StickerListFragment extends Fragment {

	private String categoryName = "";
	protected RecyclerView recyclerView;
	protected ProgressBar progressBar;
	private ArrayList stickers;
	private StickerListAdapter adapter;
	String pendingStickerName;


	public StickerListFragment() {
	}

	/**
	 * The keys written here are the ones onCreateView reads, so changing one means changing both.
	 */
	public static Bundle createArguments(String categoryName,
										 ArrayList stickerList) {
		Bundle bundle = new Bundle();
		bundle.putString("categoryName", categoryName);
		bundle.putStringArrayList("stickerList", stickerList);
		return bundle;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
		recyclerView.setLayoutManager(layoutManager);

		// Created once per fragment instance, so a recreated view gets the same adapter and
		// sticker list.
		if (adapter == null) {
			adapter = new StickerListAdapter(getActivity(), stickers, new StickerNameClickListener() {
				@Override
				public void onStickerClick(int position, String sticker) {
					pendingStickerName = sticker;
					// Same split as the category screen: positions up to 4 count as Local, and 5
					// or higher as Server.
					if (position > 4) {
						((StickerGalleryActivity) getActivity()).sendStickerResult(sticker, "Server");
					} else {
						((StickerGalleryActivity) getActivity()).sendStickerResult(sticker, "Local");

					}
				}
			});
		}
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1923) {
			if (ImageUtils.isEnabled(getActivity())) {
				// Skips the resend when the pending name is the empty string.
				if (!pendingStickerName.equals("")) {
					((StickerGalleryActivity) getActivity()).sendStickerResult(pendingStickerName, "Server");
					adapter.notifyDataSetChanged();

				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(MaskLayouts.frag_sticker_list, container, false);
		recyclerView = (RecyclerView) rootView
				.findViewById(MaskIds.recyclerView);
		progressBar = (ProgressBar) rootView
				.findViewById(MaskIds.progressBar);

		if (getArguments() != null) {
			// Both fields are taken only when the sticker list is present. Otherwise categoryName
			// keeps its empty default and stickers stays null.
			if (getArguments().getStringArrayList("stickerList") != null) {
				categoryName = getArguments().getString("categoryName");
				stickers = getArguments().getStringArrayList("stickerList");
			}
		}
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
