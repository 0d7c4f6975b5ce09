/*
 * Shows the sticker templates in a vertical list and passes the user's choices to the hosting
 * gallery activity. onCreate loads the list from the template repository. onCreateView inflates
 * the layout and finds the list and progress views. onViewCreated builds the adapter once and
 * attaches it, so it relies on the lifecycle calling these three in that order. A tapped item's
 * name is kept in categoryName, which onActivityResult reuses to reopen the masking screen. The
 * host must be a UserImageGalleryActivity, since every callback casts getActivity() to it.
 */
package sticker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.stickergallery.activity.UserImageGalleryActivity;

import java.util.ArrayList;

import adapter.StickerCategoryAdapter;
import app.res.MaskIds;
import app.res.MaskLayouts;
import app.sticker2.ImageUtils;
import app.sticker2.TemplateRepository;
import listener.StickerCategoryListener;

public class StickerCategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private StickerCategoryAdapter adapter;
    /**
     * Filled in onCreate and handed to the adapter; it is a raw type, so the element type is not
     * checked here.
     */
    private ArrayList stickerList;
    String categoryName;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter survives view recreation: when the view is rebuilt, the existing adapter,
        // still holding its list, is reattached to the new RecyclerView rather than built again.
        if (adapter == null) {
            adapter = new StickerCategoryAdapter(getActivity(), stickerList);
            adapter.setListener(new StickerCategoryListener() {
                @Override
                public void onStickerClick(int position, String name) {
                    // Kept so onActivityResult can open the same one again.
                    StickerCategoryFragment.this.categoryName = name;

                    UserImageGalleryActivity host = null;
                    String type;
                    // items after the first five in the row come from the server
                    if (position > 4) {
                        host = ((UserImageGalleryActivity) getActivity());
                        type = "Server";
                    } else {
                        host = ((UserImageGalleryActivity) getActivity());
                        type = "Local";
                    }
                    // Position 4 is the last "Local" item and position 5 the first "Server" one.
                    // Both branches cast the host the same way.
                    host.openMaskingActivity(name, type);
                }

                @Override
                public void onCategoryOpen(String categoryTitle, ArrayList stickerList) {

                    ((UserImageGalleryActivity)getActivity()).showUserImageList(categoryTitle, stickerList);
                }

            });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1923 is handled, and other results are ignored. When the check passes,
        // the last tapped name is reopened as "Server" whatever its position was. categoryName is
        // still null if nothing has been tapped since this fragment was created.
        if (requestCode == 1923) {
            if (ImageUtils.isEnabled(getActivity())) {
                ((UserImageGalleryActivity)getActivity()).openMaskingActivity(categoryName,"Server");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the adapter is built from this list.
        stickerList = TemplateRepository.getInstance().getTemplates(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MaskLayouts.frag_sticker_category_list, container, false);

        recyclerView = view.findViewById(MaskIds.recyclerView);
        progressBar = view.findViewById(MaskIds.progressBar);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
