/*
 * Shows the stickers of one category in a four-column grid. createArguments packs a category name
 * and sticker list into a Bundle, and onCreateView reads them back while finding the views.
 * onViewCreated then builds a grid adapter once over that list. Sticker clicks and the request
 * code 1923 result go to the host GifStickerActivity, but the resend on a result is skipped while
 * no sticker has been clicked.
 */
package app.sticker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import app.sticker2.StickerItem;

import com.fennotro.stickergallery.activity.GifStickerActivity;

import java.util.ArrayList;

import listener.StickerClickListener;
import sticker.gallery.StickerGridAdapter;

public class StickerListFragment extends Fragment {
    /**
     * The keys written here must match the ones onCreateView reads; the list's elements must be
     * Serializable when the Bundle is saved.
     */
    public static Bundle createArguments(String categoryName, ArrayList stickers) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        bundle.putSerializable("stickerList", stickers);
        return bundle;
    }

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private ArrayList stickers;
    private StickerGridAdapter adapter;
    /**
     * Stays empty when the arguments carry no sticker list.
     */
    private String categoryName = "";
    StickerItem selectedSticker;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Four stickers per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(layoutManager);

        // Built once per fragment instance, so a recreated view gets the existing adapter back.
        if (adapter == null) {
            adapter = new StickerGridAdapter(getActivity(), stickers, new StickerClickListener() {
                @Override
                public void onStickerClick(int position, StickerItem sticker) {
                    selectedSticker = sticker;
                    // Positions 0 to 4 are sent as "Local" and 5 onwards as "Server", e.g. the
                    // sixth cell, position 5, goes to "Server".
                    if (position > 4)
                        ((GifStickerActivity) getActivity()).sendGifResult(sticker, "Server");
                    else
                        ((GifStickerActivity) getActivity()).sendGifResult(sticker, "Local");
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
                // A result can arrive before any sticker was clicked, in which case nothing is
                // sent.
                if (selectedSticker != null) {
                    ((GifStickerActivity) getActivity()).sendGifResult(selectedSticker, "Server");
                    // Redraws the grid after the sticker is sent.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MaskLayouts.frag_sticker_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(MaskIds.recyclerView);
        progressBar = (ProgressBar) view.findViewById(MaskIds.progressBar);

        // Only a present sticker list triggers reading the arguments; otherwise stickers stays
        // null and categoryName stays empty.
        if (getArguments() != null && getArguments().getSerializable("stickerList") != null) {
            categoryName = getArguments().getString("categoryName");
            // Unchecked cast of the raw list stored by createArguments.
            stickers = (ArrayList) getArguments().getSerializable("stickerList");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
