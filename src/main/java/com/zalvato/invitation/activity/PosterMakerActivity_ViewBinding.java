/*
 * Connects PosterMakerActivity to its inflated layout. The constructor looks up each required view
 * by resource id under the given root and stores it in the activity's fields, cast to the expected
 * widget type. Each clickable control also gets a debouncing listener that forwards to the
 * activity's single onClick(View) handler. Those clickable views are kept in this object's own
 * fields so unbind() can later detach their listeners and drop the activity's view references. The
 * constructor must run after the layout exists, and unbind() may succeed only once.
 */
package com.zalvato.invitation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep the instance it gets back and call
 * unbind() when its views should be released.
 */
public class PosterMakerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() uses null here as its already-unbound
     * marker, which is why the second call throws.
     */
    private PosterMakerActivity activity;
    /**
     * These fields hold a clickable view only so unbind() can clear its listener. They are never
     * read for anything else.
     */
    private View mBackView;
    private View btnGridLineView;
    private View mSaveView;
    private View mBackgroundView;
    private View mAddTextView;
    private View mUserImageView;
    private View mNewTextView;
    private View mAddMusicView;
    private View mAddLogosView;
    private View mAddGifView;
    private View mAddUserImageView;
    private View btnLayControlsView;
    private View mOptionView;
    private View mMultipleSelectionView;
    private View mGroupView;
    private View mUnGroupView;
    private View mCrossView;
    private View mDoneView;

    /**
     * source is the root searched for every id. A missing id makes findRequiredView or
     * findRequiredViewAsType throw, and a view of another widget type fails the cast step. Either
     * way the constructor stops at that view, leaving later activity fields unassigned and later
     * listeners not attached.
     */
    public PosterMakerActivity_ViewBinding(PosterMakerActivity activity, View source) {
        this.activity = activity;
        // view is reused for each clickable control in four steps: find it, cast it into the
        // activity field, remember it for unbinding, then attach the listener.
        View view;
        // The quoted description string only feeds the error message, which names the field and
        // the method that needed this id.
        view = Utils.findRequiredView(source, R.id.mBack, "field 'mBack' and method 'onClick'");
        activity.mBack = Utils.castView(view, R.id.mBack, "field 'mBack'", ImageView.class);
        mBackView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onClick once. It passes the tapped view to
        // doClick, letting the shared onClick tell the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous class captures the constructor parameter activity, not the field.
                // Nulling this.activity in unbind() alone would therefore not stop these calls;
                // the listener itself has to be removed.
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gridLine, "field 'btn_gridLine' and method 'onClick'");
        activity.btn_gridLine = Utils.castView(view, R.id.btn_gridLine, "field 'btn_gridLine'", ImageView.class);
        btnGridLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        // Views bound with findRequiredViewAsType get no listener and no field of their own here.
        // For them, unbind() only nulls the activity's reference.
        activity.mMidView = Utils.findRequiredViewAsType(source, R.id.mMidView, "field 'mMidView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mSave, "field 'mSave' and method 'onClick'");
        activity.mSave = Utils.castView(view, R.id.mSave, "field 'mSave'", ImageView.class);
        mSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mBackground, "field 'mBackground' and method 'onClick'");
        activity.mBackground = Utils.castView(view, R.id.mBackground, "field 'mBackground'", RelativeLayout.class);
        mBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAddText, "field 'mAddText' and method 'onClick'");
        activity.mAddText = Utils.castView(view, R.id.mAddText, "field 'mAddText'", RelativeLayout.class);
        mAddTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mUserImage, "field 'mUserImage' and method 'onClick'");
        activity.mUserImage = Utils.castView(view, R.id.mUserImage, "field 'mUserImage'", RelativeLayout.class);
        mUserImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mNewText, "field 'mNewText' and method 'onClick'");
        activity.mNewText = Utils.castView(view, R.id.mNewText, "field 'mNewText'", RelativeLayout.class);
        mNewTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAddMusic, "field 'mAddMusic' and method 'onClick'");
        activity.mAddMusic = Utils.castView(view, R.id.mAddMusic, "field 'mAddMusic'", RelativeLayout.class);
        mAddMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAddLogos, "field 'mAddLogos' and method 'onClick'");
        activity.mAddLogos = Utils.castView(view, R.id.mAddLogos, "field 'mAddLogos'", RelativeLayout.class);
        mAddLogosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAddGif, "field 'mAddGif' and method 'onClick'");
        activity.mAddGif = Utils.castView(view, R.id.mAddGif, "field 'mAddGif'", RelativeLayout.class);
        mAddGifView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAddUserImage, "field 'mAddUserImage' and method 'onClick'");
        activity.mAddUserImage = Utils.castView(view, R.id.mAddUserImage, "field 'mAddUserImage'", RelativeLayout.class);
        mAddUserImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        // From here to btn_up_down every view is a plain reference with no click handling attached
        // by this class. That includes the ImageButton btn_up_down, whose clicks are not routed to
        // onClick here.
        activity.mCenterTopView = Utils.findRequiredViewAsType(source, R.id.mCenterTopView, "field 'mCenterTopView'", RelativeLayout.class);
        activity.txt_count_selection = Utils.findRequiredViewAsType(source, R.id.txt_count_selection, "field 'txt_count_selection'", TextView.class);
        activity.cross_edittext = Utils.findRequiredViewAsType(source, R.id.cross_edittext, "field 'cross_edittext'", ImageView.class);
        activity.cross_userImage = Utils.findRequiredViewAsType(source, R.id.cross_userImage, "field 'cross_userImage'", ImageView.class);
        activity.done_edittext = Utils.findRequiredViewAsType(source, R.id.done_edittext, "field 'done_edittext'", ImageView.class);
        activity.recycler_edittext = Utils.findRequiredViewAsType(source, R.id.recycler_edittext, "field 'recycler_edittext'", RecyclerView.class);
        activity.recycler_userImage = Utils.findRequiredViewAsType(source, R.id.recycler_userImage, "field 'recycler_userImage'", RecyclerView.class);
        activity.txt_noUser = Utils.findRequiredViewAsType(source, R.id.txt_noUser, "field 'txt_noUser'", TextView.class);
        activity.bottom_sheet_edittext_id = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_edittext_id, "field 'bottom_sheet_edittext_id'", LinearLayout.class);
        activity.bottom_sheet_userImage_id = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_userImage_id, "field 'bottom_sheet_userImage_id'", LinearLayout.class);
        activity.lay_editText = Utils.findRequiredViewAsType(source, R.id.lay_editText, "field 'lay_editText'", CoordinatorLayout.class);
        activity.lay_userImage = Utils.findRequiredViewAsType(source, R.id.lay_userImage, "field 'lay_userImage'", CoordinatorLayout.class);
        activity.mTextEditLayout = Utils.findRequiredViewAsType(source, R.id.mTextEditLayout, "field 'mTextEditLayout'", LinearLayout.class);
        activity.mDrawableEditLayout = Utils.findRequiredViewAsType(source, R.id.mDrawableEditLayout, "field 'mDrawableEditLayout'", LinearLayout.class);
        activity.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", LinearLayout.class);
        activity.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
        activity.mlayerInvitationView = Utils.findRequiredViewAsType(source, R.id.mlayerInvitationView, "field 'mlayerInvitationView'", RelativeLayout.class);
        activity.lay_pageSelection = Utils.findRequiredViewAsType(source, R.id.lay_pageSelection, "field 'lay_pageSelection'", LinearLayout.class);
        activity.mBottom = Utils.findRequiredViewAsType(source, R.id.mBottom, "field 'mBottom'", LinearLayout.class);
        activity.btn_up_down = Utils.findRequiredViewAsType(source, R.id.btn_up_down, "field 'btn_up_down'", ImageButton.class);
        // btn_layControls goes back to the clickable pattern: field, stored view and debounced
        // forwarding to onClick.
        view = Utils.findRequiredView(source, R.id.btn_layControls, "field 'btn_layControls' and method 'onClick'");
        activity.btn_layControls = Utils.castView(view, R.id.btn_layControls, "field 'btn_layControls'", ImageView.class);
        btnLayControlsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mOption, "field 'mOption' and method 'onClick'");
        activity.mOption = Utils.castView(view, R.id.mOption, "field 'mOption'", ImageView.class);
        mOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mMultipleSelection, "field 'mMultipleSelection' and method 'onClick'");
        activity.mMultipleSelection = Utils.castView(view, R.id.mMultipleSelection, "field 'mMultipleSelection'", RelativeLayout.class);
        mMultipleSelectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mGroup, "field 'mGroup' and method 'onClick'");
        activity.mGroup = Utils.castView(view, R.id.mGroup, "field 'mGroup'", RelativeLayout.class);
        mGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mUnGroup, "field 'mUnGroup' and method 'onClick'");
        activity.mUnGroup = Utils.castView(view, R.id.mUnGroup, "field 'mUnGroup'", RelativeLayout.class);
        mUnGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        activity.optionLayout = Utils.findRequiredViewAsType(source, R.id.optionLayout, "field 'optionLayout'", LinearLayout.class);
        // mCross and mDone are click-only: the description names just the method, and no activity
        // field receives them. So mCrossView and mDoneView hold the only references this binding
        // keeps.
        view = Utils.findRequiredView(source, R.id.mCross, "method 'onClick'");
        mCrossView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        // Same click-only pattern as mCross. A tap on mDone also arrives at onClick, distinguished
        // by the view's id.
        view = Utils.findRequiredView(source, R.id.mDone, "method 'onClick'");
        mDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
    }

    /**
     * Drops the click listeners and the view references. A second call throws, as ButterKnife's
     * generated bindings do.
     */
    @Override
    public void unbind() {
        // The target is read into a local first so the field can be cleared before any cleanup
        // runs.
        PosterMakerActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first makes any later call hit the guard above, even if a step
        // further down throws.
        this.activity = null;

        // Nulls every activity field the constructor assigned, so the activity stops holding the
        // views. mCross and mDone are absent because they were never assigned on the activity.
        target.mBack = null;
        target.btn_gridLine = null;
        target.mMidView = null;
        target.mSave = null;
        target.mBackground = null;
        target.mAddText = null;
        target.mUserImage = null;
        target.mNewText = null;
        target.mAddMusic = null;
        target.mAddLogos = null;
        target.mAddGif = null;
        target.mAddUserImage = null;
        target.mCenterTopView = null;
        target.txt_count_selection = null;
        target.cross_edittext = null;
        target.cross_userImage = null;
        target.done_edittext = null;
        target.recycler_edittext = null;
        target.recycler_userImage = null;
        target.txt_noUser = null;
        target.bottom_sheet_edittext_id = null;
        target.bottom_sheet_userImage_id = null;
        target.lay_editText = null;
        target.lay_userImage = null;
        target.mTextEditLayout = null;
        target.mDrawableEditLayout = null;
        target.mTextView = null;
        target.mEditText = null;
        target.mlayerInvitationView = null;
        target.lay_pageSelection = null;
        target.mBottom = null;
        target.btn_up_down = null;
        target.btn_layControls = null;
        target.mOption = null;
        target.mMultipleSelection = null;
        target.mGroup = null;
        target.mUnGroup = null;
        target.optionLayout = null;

        // Each field below was set in the constructor, so on the first call none is null and no
        // check is needed. Without setOnClickListener(null), each view would keep its listener
        // and, through it, the activity captured at construction.
        mBackView.setOnClickListener(null);
        mBackView = null;
        btnGridLineView.setOnClickListener(null);
        btnGridLineView = null;
        mSaveView.setOnClickListener(null);
        mSaveView = null;
        mBackgroundView.setOnClickListener(null);
        mBackgroundView = null;
        mAddTextView.setOnClickListener(null);
        mAddTextView = null;
        mUserImageView.setOnClickListener(null);
        mUserImageView = null;
        mNewTextView.setOnClickListener(null);
        mNewTextView = null;
        mAddMusicView.setOnClickListener(null);
        mAddMusicView = null;
        mAddLogosView.setOnClickListener(null);
        mAddLogosView = null;
        mAddGifView.setOnClickListener(null);
        mAddGifView = null;
        mAddUserImageView.setOnClickListener(null);
        mAddUserImageView = null;
        btnLayControlsView.setOnClickListener(null);
        btnLayControlsView = null;
        mOptionView.setOnClickListener(null);
        mOptionView = null;
        mMultipleSelectionView.setOnClickListener(null);
        mMultipleSelectionView = null;
        mGroupView.setOnClickListener(null);
        mGroupView = null;
        mUnGroupView.setOnClickListener(null);
        mUnGroupView = null;
        // mCross and mDone are released only here, since these two fields held their sole
        // references.
        mCrossView.setOnClickListener(null);
        mCrossView = null;
        mDoneView.setOnClickListener(null);
        mDoneView = null;
    }
}
