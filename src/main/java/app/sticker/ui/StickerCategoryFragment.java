/*
 * Shows sticker categories in a vertical list over the sticker list that onCreate fetches from the
 * StickerRepository singleton before any view exists. onCreateView inflates the layout and finds
 * the list and progress bar, then onViewCreated attaches an adapter that is built only once.
 * Clicks go to the host GifStickerActivity: "view all" opens that category's stickers, and a
 * sticker click sends the sticker as a result. When request code 1923 returns and
 * ImageUtils.isEnabled holds, onActivityResult sends the last clicked sticker again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import app.sticker2.StickerItem;
import app.sticker2.StickerRepository;

import com.fennotro.stickergallery.activity.GifStickerActivity;

import java.util.ArrayList;

import listener.CategoryClickListener;
import sticker.gallery.StickerCategoryAdapter;

public class StickerCategoryFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ArrayList stickers;
    private StickerCategoryAdapter adapter;
    StickerItem selectedSticker;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be filled here, since onViewCreated hands this list to the adapter and runs after
        // onCreate.
        stickers = StickerRepository.getInstance().getStickers(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MaskLayouts.frag_sticker_category_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(MaskIds.recyclerView);
        progressBar = (ProgressBar) view.findViewById(MaskIds.progressBar);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,  false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The fragment keeps its fields when only its view is destroyed, so a recreated view
        // reuses the same adapter and just reattaches it below.
        if (adapter == null) {
            adapter = new StickerCategoryAdapter(getActivity(), stickers);
            adapter.setListener(new CategoryClickListener() {
                @Override
                public void onViewAllClick(String categoryName, ArrayList stickers) {
                    ((GifStickerActivity)getActivity()).showStickerList(categoryName, stickers);
                }

                @Override
                public void onStickerClick(int position, StickerItem sticker) {
                    // Kept so onActivityResult can send the same sticker later.
                    selectedSticker = sticker;
                    // Positions 0 to 4 are sent as "Local" and 5 onwards as "Server", e.g.
                    // position 4 gives "Local" and 5 gives "Server".
                    if (position > 4)
                        ((GifStickerActivity)getActivity()).sendGifResult(sticker,"Server");
                    else
                        ((GifStickerActivity)getActivity()).sendGifResult(sticker,"Local");
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; resultCode and data are not read.
        if (requestCode == 1923) {
            if (ImageUtils.isEnabled(getActivity())) {
                ((GifStickerActivity)getActivity()).sendGifResult(selectedSticker,"Server");
                // Redraws every row once the result has been sent.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
