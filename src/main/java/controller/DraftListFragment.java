/*
 * Lists the saved templates of one category in a two-column grid and reloads them from the
 * database on each resume. The category arrives through the fragment arguments set by newInstance.
 * A tap opens the template in the editor as a "MY_DESIGN" draft, and a long press deletes it at
 * once, with no confirmation, then reloads.
 */
package controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.activity.PosterMakerActivity;
import com.zalvato.invitation.adapter.TemplateListAdapter;

import app.controller.ItemListener;
import app.db.InvitationDatabase;

import model.TemplateInfo;

import java.util.ArrayList;

/**
 * One page of the drafts screen: a grid of the templates the editor saved under one category,
 * newest first. A tap reopens a draft in the editor, a long press deletes it.
 */
public class DraftListFragment extends Fragment {
    private static final String ARG_CATEGORY = "category";

    private String category;
    private RecyclerView recyclerView;
    /**
     * This list object is the one given to the adapter; refresh clears and refills it instead of
     * replacing it.
     */
    private ArrayList templates = new ArrayList();
    private TemplateListAdapter adapter;

    /**
     * Use this instead of the constructor; onCreateView reads the category from the arguments it
     * sets.
     */
    public static DraftListFragment newInstance(String category) {
        DraftListFragment fragment = new DraftListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draft_page, container, false);
        category = getArguments().getString(ARG_CATEGORY);
        recyclerView = view.findViewById(R.id.draftList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new TemplateListAdapter(getActivity(), templates);
        adapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position, TemplateInfo templateObject) {
                openDraft(templateObject);
            }

            @Override
            public void onItemLongClick(int position, TemplateInfo templateObject) {
                // Deletes by id straight away, then reads the list again so the grid matches the
                // database.
                InvitationDatabase.getInstance(getActivity()).deleteTemplate(templateObject.getId());
                refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Reads the drafts again from the database and redraws the grid.
     */
    public void refresh() {
        // Returns without work before onCreateView has built the adapter or while the fragment has
        // no activity, which the pager's refresh can hit.
        if (adapter == null || getActivity() == null) {
            return;
        }
        templates.clear();
        templates.addAll(InvitationDatabase.getInstance(getActivity()).getTemplatesByCategory(category));
        adapter.notifyDataSetChanged();
    }

    private void openDraft(TemplateInfo templateInfo) {
        Intent intent = new Intent(getActivity(), PosterMakerActivity.class);
        intent.putExtra("TemplateId", templateInfo.getId());
        // The id and the "MY_DESIGN" type tell the editor to load a saved draft; the other extras
        // are sent as zero or empty strings.
        intent.putExtra("Template_Type", "MY_DESIGN");
        intent.putExtra("PageSize", 0);
        intent.putExtra("Ratio", "");
        intent.putExtra("BackgroundName", "");
        intent.putExtra("Color", "");
        intent.putExtra("Gradient", "");
        intent.putExtra("Image_Path", "");
        intent.putExtra("profile", "");
        startActivity(intent);
    }
}
