/*
 * Shows one category's stickers in a four-column grid and passes a tapped sticker to the hosting
 * gallery activity. The category title and sticker names arrive through the arguments Bundle made
 * by createArguments. They are read back in onCreateView and feed the adapter that onViewCreated
 * builds once. The tapped name is kept in categoryName so that onActivityResult can reopen the
 * masking screen for it. The host must be a UserImageGalleryActivity, since the callbacks cast
 * getActivity() to it.
 */
package sticker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.stickergallery.activity.UserImageGalleryActivity;

import java.util.ArrayList;

import adapter.StickerListAdapter;
import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import listener.StickerNameClickListener;

public class StickerListFragment extends Fragment {

    String categoryName;
    private StickerListAdapter adapter;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    /**
     * Keeps its initial value unless the arguments carry a sticker list.
     */
    private String categoryTitle = "";
    /**
     * Stays null when no list arrived in the arguments, and the adapter is then built with that
     * null.
     */
    private ArrayList stickerList;

    /**
     * Builds an arguments Bundle, not a fragment. The keys must match the ones read in
     * onCreateView; for example, createArguments("Hats", list) stores "Hats" under "categoryName".
     */
    public static Bundle createArguments(String categoryTitle, ArrayList stickerList) {
        Bundle args = new Bundle();
        args.putString("categoryName", categoryTitle);
        args.putStringArrayList("stickerList", stickerList);
        return args;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With four columns, positions 0-3 form the first row and position 4 starts the second.
        // Under the position > 4 rule below, the whole first row plus the first cell of the second
        // row are "Local".
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);

        if (adapter == null) {
            adapter = new StickerListAdapter(getActivity(), stickerList, new StickerNameClickListener() {
                @Override
                public void onStickerClick(int position, String name) {
                    // Kept so onActivityResult can open the same one again.
                    categoryName = name;
                    UserImageGalleryActivity host = null;
                    String type;
                    // positions after the first five come from the server
                    if (position > 4) {
                        host = ((UserImageGalleryActivity) getActivity());
                        type = "Server";
                    } else {
                        host = ((UserImageGalleryActivity) getActivity());
                        type = "Local";
                    }
                    host.openMaskingActivity(name, type);
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1923) {
            // The equals call runs on categoryName, so this branch relies on a tap having set the
            // field before the result arrives.
            if (ImageUtils.isEnabled(getActivity()) && !categoryName.equals("")) {
                ((UserImageGalleryActivity) getActivity()).openMaskingActivity(categoryName, "Server");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MaskLayouts.frag_sticker_list, container, false);

        recyclerView = view.findViewById(MaskIds.recyclerView);
        progressBar = view.findViewById(MaskIds.progressBar);

        // Both values are taken only if the list key is present. A Bundle with a title but no list
        // leaves categoryTitle and stickerList at their defaults.
        if (getArguments() != null && getArguments().getStringArrayList("stickerList") != null) {

            categoryTitle = getArguments().getString("categoryName");
            stickerList = getArguments().getStringArrayList("stickerList");

        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
