/*
 * Keeps a Fragment's list of the page's layers in step with a StickerView and turns a finished
 * drag into a reorder on that view. bindList builds a fresh StickerAdapter only when both the list
 * view, alive between onCreateView and onDestroyView, and the StickerView from bindPanel are
 * present, so bindPanel, onCreateView and setPanelVisible may run in either order and the list
 * fills once both exist. The action listener is handed to each new adapter, so setStickerListener
 * must come before the bindList it should reach. Closing slides the panel out and then swaps its
 * visibility with the opener's.
 */
package app.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.woxthebox.draglistview.DragListView;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.StickerAdapter;
import sticker.Sticker;

/**
 * The editor's side panel (in lay_container): the current page's layers, one row each in drawing
 * order, with select, lock and delete buttons, dragged by their handle to change the order.
 */
public class EditMenuController extends Fragment {

    /**
     * Given to each adapter that bindList creates; a later change reaches only adapters built
     * after it.
     */
    private StickerAdapter.StickerActionListener stickerListener;
    private StickerView stickerView;
    private FrameLayout panel;
    private ImageView opener;
    /**
     * Null before onCreateView and again after onDestroyView, which is what bindList checks.
     */
    private DragListView layerList;
    private StickerAdapter adapter;

    public void setStickerListener(StickerAdapter.StickerActionListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * Shows the layers of this page; panel is the side panel holding this fragment and opener the
     * button that opens it.
     */
    public void bindPanel(StickerView stickerView, FrameLayout panel, ImageView opener) {
        this.stickerView = stickerView;
        this.panel = panel;
        this.opener = opener;
        // If the view does not exist yet, bindList returns at once and onCreateView fills the list
        // later.
        bindList();
    }

    /**
     * Opening the panel lists the layers as they are now and hides the opener.
     */
    public void setPanelVisible(boolean visible) {
        if (opener != null) {
            opener.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if (visible) {
            // Hiding leaves the list as it is; only showing rebuilds it.
            bindList();
        }
    }

    /**
     * A row changed a sticker (lock): redraws the page, and with rebuild lists the layers anew.
     */
    public void refreshList(boolean rebuild) {
        if (stickerView != null) {
            stickerView.invalidate();
        }
        if (rebuild) {
            bindList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_menu, container, false);
        layerList = view.findViewById(R.id.layer_list);
        layerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows move only vertically, so a drag only ever changes the order.
        layerList.setCanDragHorizontally(false);
        layerList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Both positions are row indices, in the order getStickerListWithoutShape returned
                // at the last bindList.
                moveLayer(fromPosition, toPosition);
            }
        });
        view.findViewById(R.id.layer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
        // Fills the list now if bindPanel ran before the view existed.
        bindList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later bindList calls return instead of touching a destroyed
        // view.
        layerList = null;
    }

    private void bindList() {
        if (layerList == null || stickerView == null) {
            return;
        }
        List<Sticker> layers = stickerView.getStickerListWithoutShape();
        // Each row is only its index as a Long id with no view, so three layers give ids 0, 1 and
        // 2; the adapter is given the StickerView itself.
        ArrayList<Pair<Long, View>> rows = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            rows.add(new Pair<Long, View>((long) i, null));
        }
        adapter = new StickerAdapter(getActivity(), stickerView, rows, R.layout.item_layer, R.id.layer_grab, false);
        adapter.setActionListener(stickerListener);
        layerList.setAdapter(adapter, true);
    }

    /**
     * The row moved from fromPosition to toPosition: the sticker takes the page position of the
     * sticker that was in the target row.
     */
    private void moveLayer(int fromPosition, int toPosition) {
        if (fromPosition == toPosition || stickerView == null) {
            return;
        }
        List<Sticker> layers = stickerView.getStickerListWithoutShape();
        Sticker target = layers.get(toPosition);
        // Row index and page index can differ, so the target is found by identity in the page's
        // full list. If the page holds X, A, B and the rows are A, B, dragging row 0 onto row 1
        // finds B at page index 2, and A is moved to 2.
        int pageIndex = 0;
        while (stickerView.getSticker(pageIndex) != target) {
            pageIndex++;
        }
        stickerView.moveSticker(layers.get(fromPosition), pageIndex);
    }

    private void closePanel() {
        if (panel == null) {
            return;
        }
        // The panel slides left by its right edge over 200 ms, which takes it fully off screen
        // when its left edge is at 0.
        panel.animate().translationX(-panel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
        // The hide waits the same 200 ms as the animation, so the panel disappears only once it
        // has slid out.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                panel.setVisibility(View.GONE);
                opener.setVisibility(View.VISIBLE);
            }
        }, 200);
    }
}
