/*
 * An Android activity that edits a multi-page invitation design. Each page is an EditorController
 * whose content view sits in one LinearLayout child of mlayerInvitationView, with a numbered tab
 * in lay_pageSelection, so the index in pages, the child index and the tab id are the same number.
 * LoadPagesTask builds the pages from the intent extras and the database, and the text and image
 * presenters call back through the listener interfaces, mostly forwarding to currentPage. Gallery,
 * color picker, music and masking results return through request codes in onActivityResult.
 * SaveDesignTask stores a design, and ExportTask renders every page to JPEG files or a PDF.
 */
package com.zalvato.invitation.activity;

import app.adapter.EditTextAdapter;
import app.adapter.StickerAdapter;
import app.adapter.UserImageAdapter;
import app.bitmap.render.LayoutBitmapRenderer;
import app.controller.EditMenuController;
import app.controller.ResultCallback;
import app.db.InvitationDatabase;
import app.displaycard.EditorBuilder;
import app.displaycard.EditorController;
import app.displaycard.StickerOption;
import app.evverio.StickerActions;
import app.evverio.StickerPresenter;
import app.sticker2.ImageUtils;
import app.textstyle.TextStyleView;
import app.textstyle.TextStylePresenter;
import app.util.KeyboardUtil;
import app.util.MediaUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.fennotro.background_gallery.activity.BackgroundGalleryActivity;
import com.fennotro.music.activity.SelectMusicActivity;
import com.fennotro.stickergallery.activity.GifStickerActivity;
import com.fennotro.stickergallery.activity.StickerGalleryActivity;
import com.fennotro.stickergallery.activity.UserImageGalleryActivity;
import com.fennotro.stickergallery.masking.MaskingActivityNew;
import com.zalvato.invitation.utility.GuidelineImageView;
import com.xiaopo.flying.sticker.StickerView;

import locale.LocaleContextWrapper;

import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.Sticker;
import sticker.TextSticker;

import model.LayoutTemplate;
import model.TemplateInfo;

import font.TextFontList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements the presenter and editor listener interfaces, so the text style panel, the image
 * sticker panel and each EditorController call back into this activity, and it routes their events
 * to whichever page is current.
 */
public class PosterMakerActivity
        extends BaseActivity
        implements StickerActions.PresenterListener, TextStyleView.Listener, EditorController.OnStickerEventListener {

    @BindView(R.id.btn_layControls)
    ImageView btn_layControls;

    @BindView(R.id.btn_gridLine)
    ImageView btn_gridLine;

    @BindView(R.id.btn_up_down)
    ImageButton btn_up_down;

    @BindView(R.id.done_edittext)
    ImageView done_edittext;

    /**
     * Option bar with multi-select, group and ungroup. The mOption button toggles it, and
     * hideAllPanels, group and ungroup hide it.
     */
    @BindView(R.id.optionLayout)
    LinearLayout optionLayout;
    @BindView(R.id.mOption)
    ImageView mOption;
    @BindView(R.id.mUnGroup)
    RelativeLayout mUnGroup;
    @BindView(R.id.mGroup)
    RelativeLayout mGroup;
    @BindView(R.id.lay_editText)
    CoordinatorLayout lay_editText;
    @BindView(R.id.bottom_sheet_edittext)
    LinearLayout bottom_sheet_edittext_id;
    @BindView(R.id.recycler_edittext)
    RecyclerView recycler_edittext;
    @BindView(R.id.cross_edittext)
    ImageView cross_edittext;
    @BindView(R.id.lay_userImage)
    CoordinatorLayout lay_userImage;
    @BindView(R.id.cross_userImage)
    ImageView cross_userImage;
    @BindView(R.id.bottom_sheet_userImage)
    LinearLayout bottom_sheet_userImage_id;
    @BindView(R.id.recycler_userImage)
    RecyclerView recycler_userImage;
    @BindView(R.id.txt_noUser)
    TextView txt_noUser;
    /**
     * Shows the number passed to onSelectionCountChanged, for example the child count of a clicked
     * LayerSticker.
     */
    @BindView(R.id.txt_count_selection)
    TextView txt_count_selection;
    @BindView(R.id.mMultipleSelection)
    RelativeLayout mMultipleSelection;
    /**
     * Holds one numbered TextView per page. Each tab's view id is its 0-based page index, which
     * highlightPageTab matches on.
     */
    @BindView(R.id.lay_pageSelection)
    LinearLayout lay_pageSelection;

    /**
     * Behaviour of the text-edit bottom sheet. It starts hidden, mAddText collapses it to show it,
     * and the cross, done, back and hideAllPanels paths hide it again together with lay_editText.
     */
    BottomSheetBehavior editSheet;
    EditTextAdapter textEditAdapter;
    /**
     * Behaviour of the user-image bottom sheet. It is shown by the mUserImage case and hidden by
     * its cross button, onBackPressed and hideAllPanels.
     */
    BottomSheetBehavior userImageSheet;
    UserImageAdapter userImageAdapter;

    SharedPreferences prefs;
    /**
     * Display width and height in pixels, with 100 dp taken off the height. For example, a
     * 1080x2340 screen at density 3 gives 1080 by 2040. ExportTask uses the pair as the render
     * size.
     */
    float screenWidth;
    float canvasHeight;

    /**
     * Page canvas host. It gets one LinearLayout child per page in page order, and only the
     * current page's child is left VISIBLE.
     */
    @BindView(R.id.mlayerInvitationView)
    RelativeLayout mlayerInvitationView;
    /**
     * Last sticker passed to onStickerClicked. onStickerSelected compares against it. The local
     * variable of the same name in the btn_up_down listener hides this field there.
     */
    Sticker currentSticker = null;
    /**
     * Raw list of EditorController objects, cast at each use. LoadPagesTask clears it before
     * adding pages, so a page's index equals the arrayPosition that addPage gave it.
     */
    ArrayList pages = new ArrayList();
    /**
     * Page that every editing callback acts on. It is null until addPage runs with position 0,
     * later set by tab clicks, and most callbacks dereference it without a null check.
     */
    private EditorController currentPage = null;

    /**
     * Page size spec. The extras and stored templates overwrite it, and it is written into saved
     * and exported templates.
     */
    String ratio = "3:4-0:0";
    /**
     * Music name stored with a saved or exported design. A loaded MY_DESIGN or TEMP template or a
     * music pick (request 1929) replaces it.
     */
    String musicName = "wedding11";
    /**
     * Its capture method snapshots a view into a Bitmap, both for the color picker and for the
     * saved thumbnail.
     */
    private KeyboardUtil captureHelper;
    /**
     * True only while the user has the grid on. dismissTools, onStickerClicked and
     * onStickerDragEnded hide the guidelines only when this is false.
     */
    private boolean gridVisible = false;
    private GuidelineImageView guidelineView;
    /**
     * Shared by LoadPagesTask and RefreshPagesTask. Each onPreExecute replaces it with a new
     * dialog, and onPostExecute dismisses whichever dialog the field then holds. SaveDesignTask
     * and ExportTask keep their own.
     */
    ProgressDialog progressDialog = null;
    /**
     * Mode of the text entry. When true, Done rewrites the selected text sticker, and when false
     * Done adds a new one.
     */
    boolean editingText = false;

    @BindView(R.id.mSave)
    ImageView mSave;

    @BindView(R.id.mBack)
    ImageView mBack;

    @BindView(R.id.mTextView)
    LinearLayout mTextView;

    @BindView(R.id.edit_text)
    EditText mEditText;

    @BindView(R.id.mCenterTopView)
    RelativeLayout mCenterTopView;

    @BindView(R.id.mMidView)
    RelativeLayout mMidView;

    @BindView(R.id.mTextEditLayout)
    LinearLayout mTextEditLayout;

    @BindView(R.id.mDrawableEditLayout)
    LinearLayout mDrawableEditLayout;

    @BindView(R.id.mBottom)
    LinearLayout mBottom;

    @BindView(R.id.mAddText)
    RelativeLayout mAddText;

    @BindView(R.id.mAddLogos)
    RelativeLayout mAddLogos;

    @BindView(R.id.mAddGif)
    RelativeLayout mAddGif;

    @BindView(R.id.mAddUserImage)
    RelativeLayout mAddUserImage;

    @BindView(R.id.mAddMusic)
    RelativeLayout mAddMusic;

    @BindView(R.id.mBackground)
    RelativeLayout mBackground;
    @BindView(R.id.mUserImage)
    RelativeLayout mUserImage;
    @BindView(R.id.mNewText)
    RelativeLayout mNewText;

    /**
     * Text sticker style panel, built in onCreate with this activity as its listener. Its view is
     * placed inside mTextEditLayout.
     */
    private TextStyleView textStylePanel = null;

    /**
     * Image sticker panel, built in onCreate. Its view is placed inside mDrawableEditLayout.
     */
    private StickerActions evveRioPanel = null;

    /**
     * Layer list fragment shown in sidePanel. onViewAttached rebinds it to a page's sticker view,
     * and its listener deletes or selects layers on currentPage.
     */
    public EditMenuController controlPanel;
    public FrameLayout sidePanel;

    ImageView undoButton, redoButton;

    /**
     * Eight bottom-bar tabs. Icon i pairs with label i in updateTabColors, and both arrays are
     * filled in onCreate before the first updateTabColors call.
     */
    private ImageView[] tabIcons = new ImageView[8];
    private TextView[] tabLabels = new TextView[8];
    /**
     * Created lazily by showBackDialog and showSaveDialog on first use, then reused for later
     * presses.
     */
    AlertDialog backDialog = null, saveDialog = null;
    /**
     * Static snapshot of the current page, replaced on each openColorPicker call. Nothing in this
     * file clears it.
     */
    public static Bitmap capturedBitmap;
    /**
     * Set by the user-image adapter callback before the gallery pick, and read when the masking
     * result (1931) returns. They stay -1 until a pick starts.
     */
    int pendingStickerIndex = -1, pendingImageIndex = -1;
    /**
     * Details of the user image being replaced, passed on to the masking activity as
     * "ImageDetails".
     */
    String pendingImageDetails = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_maker);
        // Must run before any @BindView field is touched. Every later step in onCreate reads those
        // fields.
        ButterKnife.bind(this);

        captureHelper = new KeyboardUtil();


        // Both presenters get this activity as context and as listener. They are built before
        // their views are added to the layouts below.
        textStylePanel = TextStylePresenter.builder(this, this).build();
        textStylePanel.setupPickers();

        evveRioPanel = StickerPresenter.builder(this, this).build();
        evveRioPanel.resetOpacity();

        mTextEditLayout.addView(textStylePanel.getView());
        mDrawableEditLayout.addView(evveRioPanel.getView());

        guidelineView = (GuidelineImageView) findViewById(R.id.guidelines);


        // for edit text
        editSheet = BottomSheetBehavior.from(bottom_sheet_edittext_id);
        // Both sheet callbacks are empty. State changes are driven only by explicit setState calls
        // in this class.
        editSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }
        });
        editSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        // for user image
        userImageSheet = BottomSheetBehavior.from(bottom_sheet_userImage_id);
        userImageSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }
        });
        userImageSheet.setState(BottomSheetBehavior.STATE_HIDDEN);


        // The display metrics give the pixel size used for screenWidth and canvasHeight, which
        // ExportTask later reads from its worker thread.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        canvasHeight = metrics.heightPixels - MediaUtils.dpToPxFloat(this, 100);


        // Without extras the activity finishes at once. None of the listeners below are wired in
        // that case, and updateTabColors would find the tab arrays empty.
        if (getIntent().getExtras() != null) {


            // Started before the tabs and listeners below are set up. Its onPostExecute is
            // delivered to the UI thread only after onCreate returns, so those fields are ready by
            // then.
            new LoadPagesTask().execute();


            tabIcons[0] = (ImageView) findViewById(R.id.img0_);
            tabIcons[1] = (ImageView) findViewById(R.id.img1_);
            tabIcons[2] = (ImageView) findViewById(R.id.img2_);
            tabIcons[3] = (ImageView) findViewById(R.id.img3_);
            tabIcons[4] = (ImageView) findViewById(R.id.img4_);
            tabIcons[5] = (ImageView) findViewById(R.id.img5_);
            tabIcons[6] = (ImageView) findViewById(R.id.img6_);
            tabIcons[7] = (ImageView) findViewById(R.id.img7_);

            tabLabels[0] = (TextView) findViewById(R.id.txt0_);
            tabLabels[1] = (TextView) findViewById(R.id.txt1_);
            tabLabels[2] = (TextView) findViewById(R.id.txt2_);
            tabLabels[3] = (TextView) findViewById(R.id.txt3_);
            tabLabels[4] = (TextView) findViewById(R.id.txt4_);
            tabLabels[5] = (TextView) findViewById(R.id.txt5_);
            tabLabels[6] = (TextView) findViewById(R.id.txt6_);
            tabLabels[7] = (TextView) findViewById(R.id.txt7_);

            // No tab image has id 0, so passing 0 resets all tabs to black. tabIcons and
            // tabLabels must be filled before any call.
            updateTabColors(0);

            // A touch on the middle area closes panels, clears the selection and resets the tabs.
            // Returning false lets the touch continue to the views underneath.
            mMidView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideAllPanels();
                    dismissTools();
                    updateTabColors(0);
                    return false;
                }
            });

            sidePanel = (FrameLayout) findViewById(R.id.lay_container);


            controlPanel = new EditMenuController();
            controlPanel.setStickerListener(new StickerAdapter.StickerActionListener() {
                @Override
                public void onStickerDelete(final int position) {
                    // Removes the layer at the adapter position from the current page.
                    currentPage.deleteLayer(position);
                }

                @Override
                public void onStickerSelect(final int position) {
                    // Selection only acts while the side panel is visible. The panel slides off to
                    // the left over 200 ms, and the post runs after the same delay to hide it,
                    // show the layer button again and select the layer. If the panel is hidden,
                    // the tap does nothing.
                    if (sidePanel.getVisibility() == View.VISIBLE) {

                        sidePanel.animate().translationX(-sidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sidePanel.setVisibility(View.GONE);
                                btn_layControls.setVisibility(View.VISIBLE);
                                currentPage.selectLayer(position);
                            }
                        }, 200);
                    }
                }


            });

            undoButton = (ImageView) findViewById(R.id.btn_Undo);
            redoButton = (ImageView) findViewById(R.id.btn_Redo);
            // Undo and redo act on the current page only. Their icons change through
            // onUndoAvailable and onRedoAvailable.
            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPage.undo();
                }
            });

            redoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPage.redo();
                }
            });

            // Toggles the edit panel that matches the selected sticker's type, text or image. With
            // no selection, or another sticker type, nothing changes.
            btn_up_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sticker currentSticker = currentPage.getCurrentSticker();

                    if (currentSticker != null && currentSticker instanceof TextSticker) {

                        if (mTextEditLayout.getVisibility() == View.VISIBLE) {
                            collapseEditPanel(mTextEditLayout);
                        } else {
                            expandPanel(mTextEditLayout);
                        }

                    } else if (currentSticker != null && currentSticker instanceof ImageSticker) {


                        if (mDrawableEditLayout.getVisibility() == View.VISIBLE) {
                            collapseEditPanel(mDrawableEditLayout);

                        } else {
                            expandPanel(mDrawableEditLayout);
                        }


                    }

                }
            });

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


            // textEdit click listener
            cross_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    lay_editText.setVisibility(View.GONE);
                }
            });
            cross_userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userImageSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    lay_userImage.setVisibility(View.GONE);
                }
            });


            // Hides the keyboard, takes the edited copies from textEditAdapter and hands them to
            // the current page, then closes the sheet. The adapter exists here because only
            // mAddText shows this sheet, and it builds the adapter first.
            done_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(PosterMakerActivity.this);
                    ArrayList editedText = textEditAdapter.getEditedItems();
                    currentPage.setTextOptions(editedText);
                    editSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    lay_editText.setVisibility(View.GONE);
                }
            });

        } else {
            finish();
        }
    }

    // hide panel and tools
    private void hideAllPanels() {
        if (mBottom.getVisibility() == View.VISIBLE) {
            mBottom.setVisibility(View.GONE);
        }
        expandPanel(mTextEditLayout);

        optionLayout.setVisibility(View.GONE);
        mOption.setVisibility(View.GONE);
        editSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        lay_editText.setVisibility(View.GONE);
        userImageSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        lay_userImage.setVisibility(View.GONE);
    }

    /**
     * Runs on the LoadPagesTask worker thread, once per page in index order. It builds the
     * controller and its container, appends it to pages, and posts the view work to the UI thread.
     * Example: three pages give tabs labelled 1, 2 and 3 with ids 0, 1 and 2.
     */
    private void addPage(final int arrayPosition, final int templateId, final EditorBuilder.BackgroundType profile, final String backgroundName, final String bgColor,
                         final String bgGradient, final String imagePath, final String ratio) {

        final EditorController page = EditorBuilder.newBuilder(this, this)
                .projectId(templateId)
                .sizeSpec(ratio)
                .backgroundType(profile)
                .imageSpec(backgroundName)
                .colorHex(bgColor)
                .gradientJson(bgGradient)
                .userImageSpec(imagePath)
                .build();

        page.hideOverlay();

        // Wrapping each page in its own container makes one page equal one child of
        // mlayerInvitationView, which tab clicks and onPostExecute index by page number.
        final LinearLayout pageContainer = new LinearLayout(this);

        pageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageContainer.addView(page.getContentView());

        pages.add(page);

        // Only the first page becomes current during loading. Later pages are reached through
        // their tabs.
        if (arrayPosition == 0) {
            currentPage = (EditorController) pages.get(0);
        }

        // onPostExecute and tab clicks call attachStickerView again for the page that becomes
        // current.
        page.attachStickerView();

        // View changes must happen on the UI thread. Saved stickers are restored only for stored
        // templates (templateId not -1), and the selection is cleared after they are added.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mlayerInvitationView.addView(pageContainer);
                page.applyBackground();
                if (templateId != -1) {
                    page.addSavedStickers();
                    page.clearSelection();
                }
            }
        });


        // The label is 1-based and the id 0-based, so the click handler can use the id directly as
        // the pages index and the child index.
        final TextView tv = new TextView(this);
        tv.setText(String.valueOf(arrayPosition + 1));
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        tv.setId(arrayPosition);
        tv.setTextColor(Color.BLACK);
        // The first tab starts with the selected background but black text. highlightPageTab(0) in
        // onPostExecute turns its text white.
        tv.setBackgroundResource(arrayPosition == 0 ? R.drawable.select_page : R.drawable.un_select_page);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching pages highlights the tab, makes that page current, reattaches its
                // sticker view and shows only the matching child. This relies on child i holding
                // page i.
                highlightPageTab(view.getId());
                PosterMakerActivity.this.currentPage = (EditorController) PosterMakerActivity.this.pages.get(view.getId());
                PosterMakerActivity.this.currentPage.attachStickerView();
                for (int i = 0; i < mlayerInvitationView.getChildCount(); i++) {
                    if (view.getId() == i) {
                        mlayerInvitationView.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mlayerInvitationView.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        });
        // The tab is a 30 dp square, while its 10-unit side margins are raw pixels.
        int width = (int) MediaUtils.dpToPxFloat(this, 30);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(10, 0, 10, 0);
        tv.setLayoutParams(layoutParams);

        // Posts from the same thread run in order, so the tabs appear in page order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lay_pageSelection.addView(tv);
            }
        });

    }

    private void openColorPicker(String value) {
        // Clears the selection before the capture below. The value string comes back under
        // "changedValue" and picks the branch in the 1926 result handler.
        dismissTools();
        final View canvasView = PosterMakerActivity.this.mlayerInvitationView.getChildAt(pages.indexOf(currentPage));

        // Captures the current page's container (its child index is the page index) and stores
        // it in the static capturedBitmap before the picker starts.
        capturedBitmap = PosterMakerActivity.this.captureHelper.capture(canvasView);
        Intent intent = new Intent(PosterMakerActivity.this, ColorPickerActivity.class);
        intent.putExtra("changedValue", value);
        intent.putExtra("color", Color.WHITE);
        // The picker starts with white as its initial color and answers with request code 1926.
        startActivityForResult(intent, 1926);
    }

    /**
     * Matches tabs by view id, not by child position. The matching tab gets white text and the
     * selected background, and the others get black text and the unselected one. An index with no
     * tab leaves all tabs unselected.
     */
    private void highlightPageTab(int index) {
        for (int i = 0; i < this.lay_pageSelection.getChildCount(); i++) {
            TextView label = ((TextView) this.lay_pageSelection.getChildAt(i));
            if (label.getId() == index) {
                label.setTextColor(Color.WHITE);
                label.setBackgroundResource(R.drawable.select_page);
            } else {
                label.setTextColor(Color.BLACK);
                label.setBackgroundResource(R.drawable.un_select_page);
            }
        }
    }

    /**
     * Only positive ids are deleted, so an id of 0 or below is ignored even though ExportTask
     * calls this for ids of 0 or more.
     */
    private void deleteTemplate(InvitationDatabase adapter, int designID) {
        if (designID > 0) {
            adapter.deleteTemplate(designID);
        }
    }

    /**
     * Counterpart of expandPanel. It hides the panel and shows the up arrow, so the arrow tells
     * whether the panel is open.
     */
    private void collapseEditPanel(View panel) {
        btn_up_down.animate().setDuration(500).start();
        btn_up_down.setBackgroundResource(R.drawable.textlib_up);
        panel.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on each mAddText press. originalItems is the page's live list and
     * items holds the editable copies.
     */
    private void setupTextEditList(final ArrayList originalItems, ArrayList items) {
        LinearLayoutManager llm = new LinearLayoutManager(PosterMakerActivity.this, RecyclerView.VERTICAL, false);
        recycler_edittext.setLayoutManager(llm);
        recycler_edittext.setHasFixedSize(true);
        textEditAdapter = new EditTextAdapter(PosterMakerActivity.this, originalItems, items);
        recycler_edittext.setAdapter(textEditAdapter);
        recycler_edittext.setNestedScrollingEnabled(false);
    }

    /**
     * Horizontal list of the page's user images. A tap records which image and sticker to replace,
     * then opens the system chooser for an image (1930). That result leads to masking (1931),
     * which updates both the adapter and the page.
     */
    private void setupUserImageList(final ArrayList list) {
        LinearLayoutManager llm = new LinearLayoutManager(PosterMakerActivity.this, RecyclerView.HORIZONTAL, false);
        recycler_userImage.setLayoutManager(llm);
        recycler_userImage.setHasFixedSize(true);
        userImageAdapter = new UserImageAdapter(PosterMakerActivity.this, list);
        recycler_userImage.setAdapter(userImageAdapter);
        recycler_userImage.setNestedScrollingEnabled(false);

        userImageAdapter.setClickListener(new ResultCallback() {
            @Override
            public void onResult(int imageIndex, int stickerIndex, String imageName, String imageDetails) {
                pendingImageIndex = imageIndex;
                pendingStickerIndex = stickerIndex;
                pendingImageDetails = imageDetails;

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_Picture)), 1930);

            }
        });
    }

    /**
     * replace leaves at most the one fragment tagged "fragment" in lay_container. commit is
     * asynchronous, so the fragment appears on a later frame.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_container, fragment, "fragment").commit();
    }

    private void expandPanel(View panel) {
        // Animation
        btn_up_down.animate().setDuration(500).start();
        btn_up_down.setBackgroundResource(R.drawable.textlib_down);
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBgTexture(String path) {
        // From here to onMove(StickerPresenter.Alignment), the presenter callbacks forward their
        // value to currentPage, so each edit applies to the page shown at the time of the call.
        currentPage.setTextBackground(path);
    }

    @Override
    public void setAnimationDelayTime(String val) {
        currentPage.setAnimationDelayTime(val);
    }

    @Override
    public void setAnimationName(String name) {
        currentPage.setAnimationName(name);
    }

    @Override
    public void setGifSpeed(String speed) {
        currentPage.setGifSpeed(speed);
    }

    @Override
    public void setFont(String path) {
        currentPage.setFontPath(path);
    }

    @Override
    public void setFontStyle(TextStylePresenter.FontStyle label) {
        currentPage.setFontStyle(label);
    }

    @Override
    public void setTexture(String path) {
        currentPage.setTexture(path);
    }

    @Override
    public void setHorizontalRotation(float degree) {
        currentPage.setHorizontalRotation(degree);
    }


    @Override
    public void setVerticalRotation(float vertical) {
        currentPage.setVerticalRotation(vertical);
    }

    @Override
    public void onRotate(float rotate) {
        // Like the +/-2 degree buttons, but to the slider's angle.
        Sticker sticker = currentPage.getCurrentSticker();
        if (sticker != null) {
            // The sticker view is looked up inside the current page's content view. The rotation
            // is set on the sticker and pushed through that view, instead of through an
            // EditorController method as with the +/- buttons.
            StickerView stickerView = currentPage.getContentView().findViewById(R.id.sticker_view);
            sticker.setRotation(rotate);
            stickerView.updateSticker(sticker);
            stickerView.recordState(sticker, false);
        }
    }

    @Override
    public void setShadowColor(int shadow) {
        currentPage.setShadowColor(shadow);
    }

    @Override
    public void resetShadow() {
        currentPage.resetShadow();
    }

    @Override
    public void setBgColor(int bgColor) {
        // A background at the low end of its opacity would not show, so the opacity (slider and
        // sticker) is raised first, as a shadow colour raises the shadow.
        Sticker sticker = currentPage.getCurrentSticker();
        // Example: a text sticker whose background alpha is 0 or 1 gets 255 on both the slider and
        // the sticker before the color is set, while an alpha of 2 or more is kept. A null or
        // image sticker fails instanceof and skips this step.
        if (sticker instanceof TextSticker && ((TextSticker) sticker).getBackgroundAlpha() <= 1) {
            textStylePanel.applyBgOpacity(255);
            onBgOpacity(255);
        }
        currentPage.setTextBackgroundColor(bgColor);
    }

    @Override
    public void setTextColor(int color) {
        currentPage.setTextColor(color);
    }

    @Override
    public void setTextShadow(int textShadow) {
        currentPage.setTextShadow(textShadow);
    }

    @Override
    public void onMove(TextStylePresenter.Anchor label) {
        // Two onMove overloads exist, one per presenter enum. This one moves text stickers, and
        // the StickerPresenter one moves image stickers.
        currentPage.moveTextSticker(label);
    }

    @Override
    public void setAlignment(TextStylePresenter.Alignment mode) {
        currentPage.setAlignment(mode);
    }

    @Override
    public void onHue(double hue) {
        currentPage.setImageHue(hue);
    }

    @Override
    public void onVertical(float rotate) {
        // onVertical maps to the image's X rotation and onHorizontal to its Y skew, by the
        // controller methods they call.
        currentPage.setImageRotationX(rotate);
    }

    @Override
    public void onHorizontal(float rotate) {
        currentPage.setImageSkewY(rotate);
    }

    @Override
    public void onMove(StickerPresenter.Alignment alignment) {
        currentPage.moveImageSticker(alignment);
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // Panels are reset only when the selected sticker differs from the last clicked one, or none
        // was stored yet.
        if (currentSticker == null || currentSticker != sticker) {
            mBottom.setVisibility(View.GONE);
            expandPanel(mTextEditLayout);
        }
        // Guidelines are shown while a sticker is being edited. onStickerDragEnded and
        // onStickerClicked hide them again unless the grid is on.
        if (guidelineView.getVisibility() == View.GONE)
            guidelineView.setVisibility(View.VISIBLE);
    }

    /**
     * Brings the controls in line with the clicked sticker. A text sticker highlights tab img3_,
     * hides the image panel and loads its values into the text panel. An image sticker highlights
     * tab img1_, hides the text panel and opens the image panel. Then the guidelines, the group
     * buttons and the option button are updated for any sticker.
     */
    @Override
    public void onStickerClicked(Sticker sticker) {
        if (sticker != null && sticker instanceof TextSticker) {
            // The bottom bar and arrow are shown only if the bar was hidden. A visible bar is left
            // as it is.
            if (mBottom.getVisibility() == View.GONE) {
                mBottom.setVisibility(View.VISIBLE);
                btn_up_down.setVisibility(View.VISIBLE);
            }
            updateTabColors(R.id.img3_);
            mDrawableEditLayout.setVisibility(View.GONE);

            // The sticker's stored font, opacities, shadow, animation and delay are copied into
            // the panel so its controls start at the sticker's values. The delay is converted to a
            // String for the panel.
            final TextStyleView panelView = textStylePanel;
            if (panelView != null) {
                TextSticker textSticker = (TextSticker) sticker;
                panelView.applyFont(textSticker.getFontPath());
                panelView.applyTextOpacity(textSticker.getAlpha());
                panelView.applyShadowRadius(textSticker.getShadowRadius());
                panelView.applyBgOpacity(textSticker.getBackgroundAlpha());

                panelView.applyAnimation(textSticker.getAnimationName());
                panelView.applyAnimationDelay(String.valueOf(textSticker.getAnimationDelayTime()));

            }
        } else if (sticker != null && sticker instanceof ImageSticker) {
            if (mBottom.getVisibility() == View.GONE) {
                mBottom.setVisibility(View.VISIBLE);
                btn_up_down.setVisibility(View.VISIBLE);
            }
            updateTabColors(R.id.img1_);
            mTextEditLayout.setVisibility(View.GONE);
            expandPanel(mDrawableEditLayout);

            final StickerActions drawPanel = evveRioPanel;
            if (drawPanel != null) {
                ImageSticker imageSticker = (ImageSticker) sticker;
                drawPanel.setOpacity(imageSticker.getAlpha());
                drawPanel.setHue(imageSticker.getHue());
                drawPanel.applyAnimationName(imageSticker.getAnimationName());
                drawPanel.applyAnimationDelay(String.valueOf(imageSticker.getAnimationDelayTime()));
                drawPanel.applyGifSpeed(imageSticker.getFrameDuration());

                // The GIF speed control is shown only for GIF stickers whose resource name lacks
                // "bulb". All other stickers hide it.
                if (imageSticker.getSourceType().equals("GIF") && !imageSticker.getResourceName().contains("bulb")) {
                    drawPanel.setGifSpeedVisibility(true);
                } else {
                    drawPanel.setGifSpeedVisibility(false);
                }
            }
        }
        if (guidelineView.getVisibility() == View.VISIBLE && !gridVisible)
            guidelineView.setVisibility(View.GONE);

        // A LayerSticker is a group, so only ungroup is offered, and the count shows its child
        // sticker total. Any other sticker, or null, offers group instead.
        if (sticker != null && sticker instanceof LayerSticker) {

            mGroup.setVisibility(View.GONE);
            mUnGroup.setVisibility(View.VISIBLE);
            onSelectionCountChanged(((LayerSticker) sticker).getStickers().size());

        } else {

            mGroup.setVisibility(View.VISIBLE);
            mUnGroup.setVisibility(View.GONE);
        }

        // A selection offers the option bar (multi-select, group, ungroup).
        mOption.setVisibility(View.VISIBLE);
        // Stored so onStickerSelected can tell whether the same sticker is still selected.
        this.currentSticker = sticker;
    }

    @Override
    public void onStickerRemoved(Sticker sticker) {
    }

    @Override
    public void onOpacity(double opacity) {
        currentPage.setImageAlpha(opacity);
    }

    @Override
    public void onTextOpacity(double textOpacity) {
        currentPage.setTextAlpha(textOpacity);
    }

    @Override
    public void onBgOpacity(double bgOpacity) {
        // Also reached from setBgColor, which raises a near-invisible text background to 255
        // before coloring it.
        currentPage.setTextBackgroundAlpha(bgOpacity);
    }

    @Override
    public void onRotateLeft() {
        currentPage.rotateLeft();
    }

    /**
     * Opens the text entry and hides the image panel. Only a selected text sticker sets
     * editingText and prefills the field. Otherwise the entry opens with its previous content, and
     * editingText keeps its value.
     */
    @Override
    public void onEditText() {
        this.mDrawableEditLayout.setVisibility(View.GONE);
        this.mTextView.setVisibility(View.VISIBLE);

        Sticker sticker = currentPage.getCurrentSticker();
        if (sticker != null && sticker instanceof TextSticker) {
            editingText = true;
            mEditText.setText(((TextSticker) sticker).getText());
            mEditText.requestFocus();

            KeyboardUtil.showKeyboard(this, mEditText);
        }
    }

    @Override
    public void onColorPickerRequested() {
        // Each picker request passes its own key. The key comes back from ColorPickerActivity and
        // decides which setter the 1926 handler calls.
        openColorPicker("Drawable_Color");
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onIncreaseSize() {
        currentPage.increaseSize();
    }

    @Override
    public void onRotateRight() {
        currentPage.rotateRight();
    }

    @Override
    public void onDecreaseSize() {
        currentPage.decreaseSize();
    }

    @Override
    public void onViewAttached(final StickerView stickerView) {
        // The control panel is bound to this page's sticker view before its fragment is shown.
        // Pages are built on the loading thread, so both run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlPanel.bindPanel(stickerView, sidePanel, btn_layControls);
                showFragment(controlPanel);
            }
        });
    }

    @Override
    public void onStickerDragged() {
    }

    @Override
    public void onStickerDragEnded() {
        if (guidelineView.getVisibility() == View.VISIBLE && !gridVisible) {
            guidelineView.setVisibility(View.GONE);
        }
    }

    /**
     * Same reset as a touch on mMidView: panels closed, selection cleared, tabs back to black.
     */
    @Override
    public void onCardTouched() {
        hideAllPanels();
        dismissTools();
        updateTabColors(0);
    }

    @Override
    public void onSelectionCountChanged(int count) {
        txt_count_selection.setText(String.valueOf(count));
    }

    @Override
    public void onColorSelected(String colorCode) {
        // Color.parseColor expects a "#RRGGBB" form, which the 1926 handler builds with "#%06X".
        currentPage.setImageTint(Color.parseColor(colorCode));
    }

    @Override
    public void onCancelled() {
        this.mTextView.setVisibility(View.GONE);
    }

    @Override
    public void onUndoAvailable(boolean value) {
        // The "1" icon variants mark that undo or redo is available.
        undoButton.setBackgroundResource(value ? R.mipmap.ic_undo1 : R.mipmap.ic_undo);
    }

    @Override
    public void onRedoAvailable(boolean value) {
        redoButton.setBackgroundResource(value ? R.mipmap.ic_redo1 : R.mipmap.ic_redo);
    }

    @Override
    public void onBgColorPickerRequested() {
        openColorPicker("Text_Bg_Color");

    }

    @Override
    public void onTextColorPickerRequested() {
        openColorPicker("Text_Color");
    }

    @Override
    public void onShadowColorPickerRequested() {
        openColorPicker("Text_Shadow_Color");
    }

    @Override
    public void onDuplicate() {
        currentPage.duplicate();
    }

    @Override
    public void onCenteringChanged(boolean centredX, boolean centredY) {
        // Passes the page's centring flags to the guideline view, which draws the centre guides.
        guidelineView.updateGuides(centredX, centredY);
    }

    /**
     * Builds the pages on a worker thread from the intent extras. SCRATCH with id -1 gives
     * PageSize blank pages, SCRATCH with a stored id gives PageSize pages from the template's
     * first layout, and MY_DESIGN or TEMP give one page per stored layout. Any other type adds no
     * page, so currentPage stays null.
     */
    private class LoadPagesTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... integerArr) {

            // Starting from an empty list keeps each page's index equal to its arrayPosition.
            pages.clear();
            int pageSize = 0;

            Bundle extras = PosterMakerActivity.this.getIntent().getExtras();
            if (extras != null) {
                final int templateId = extras.getInt("TemplateId");
                String templateType = extras.getString("Template_Type");
                pageSize = extras.getInt("PageSize");
                PosterMakerActivity.this.ratio = extras.getString("Ratio");

                String backgroundName = extras.getString("BackgroundName");
                final String bgColor = extras.getString("Color");
                final String bgGradient = extras.getString("Gradient");
                final String imagePath = extras.getString("Image_Path");
                String profile = extras.getString("profile");

                // "" and "INSIDE_IMAGE" keep INSIDE_IMAGE, "GRADIENT" and "USER_IMAGE" map to
                // their types, and any other string becomes COLOR.
                EditorBuilder.BackgroundType mProfile = EditorBuilder.BackgroundType.INSIDE_IMAGE;

                if (!profile.equals("") && !profile.equals("INSIDE_IMAGE")) {
                    mProfile = profile.equals("GRADIENT") ? EditorBuilder.BackgroundType.GRADIENT : profile.equals("USER_IMAGE") ? EditorBuilder.BackgroundType.USER_IMAGE : EditorBuilder.BackgroundType.COLOR;
                }

                // A templateId of -1 marks a design not stored yet, so no saved stickers are
                // restored in addPage.
                if (templateType.equals("SCRATCH") && templateId == -1) {

                    for (int i = 0; i < pageSize; i++) {
                        addPage(i, -1, mProfile, backgroundName, bgColor, bgGradient, imagePath, PosterMakerActivity.this.ratio);
                    }

                } else if (templateType.equals("SCRATCH") && templateId != -1) {

                    InvitationDatabase adapter = InvitationDatabase.getInstance(PosterMakerActivity.this.getApplicationContext());
                    TemplateInfo templateInfo = adapter.getTemplate(templateId);
                    PosterMakerActivity.this.ratio = templateInfo.getRatio();
                    ArrayList mListLayouts = adapter.getPagesByTemplate(templateInfo.getId());

                    for (int i = 0; i < pageSize; i++) {
                        // Every page gets the layout id at index 0. Example: PageSize 3 gives
                        // three pages built from that one stored layout.
                        addPage(i, ((LayoutTemplate) mListLayouts.get(0)).getLayoutId(), mProfile, backgroundName, bgColor, bgGradient, imagePath, PosterMakerActivity.this.ratio);
                    }
                } else if (templateType.equals("MY_DESIGN") || templateType.equals("TEMP")) {

                    // MY_DESIGN and TEMP build one page per stored layout. pageSize is ignored,
                    // and musicName takes the template's music name.
                    InvitationDatabase adapter = InvitationDatabase.getInstance(PosterMakerActivity.this.getApplicationContext());
                    TemplateInfo templateInfo = adapter.getTemplate(templateId);
                    PosterMakerActivity.this.musicName = templateInfo.getMusicName();
                    PosterMakerActivity.this.ratio = templateInfo.getRatio();
                    ArrayList mListLayouts = adapter.getPagesByTemplate(templateInfo.getId());

                    for (int i = 0; i < mListLayouts.size(); i++) {
                        addPage(i, ((LayoutTemplate) mListLayouts.get(i)).getLayoutId(), mProfile, backgroundName, bgColor, bgGradient, imagePath, templateInfo.getRatio());
                    }

                    // The database is closed only in this branch.
                    adapter.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // The addPage runnables were posted to the UI thread before this result, so the
            // containers and tabs exist now. The centre view takes the first page's background
            // size, tab 0 is highlighted, and only child 0 stays visible.
            if (currentPage != null) {
                int[] backgroundSize = PosterMakerActivity.this.currentPage.getBackgroundSize();
                PosterMakerActivity.this.mCenterTopView.getLayoutParams().width = backgroundSize[0];
                PosterMakerActivity.this.mCenterTopView.getLayoutParams().height = backgroundSize[1];
                PosterMakerActivity.this.mCenterTopView.invalidate();

                highlightPageTab(0);
                currentPage.attachStickerView();


                for (int i = 0; i < mlayerInvitationView.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) mlayerInvitationView.getChildAt(i);
                    if (i == 0) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
            // Dismissed whether or not any page was built.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PosterMakerActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Started after a background is chosen (1925), once every page holds the new settings. It
     * shows the shared progress dialog while the backgrounds reload.
     */
    private class RefreshPagesTask extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected Void doInBackground(Integer... integerArr) {
            // loadBackground runs for every page on the worker thread. applyBackground runs for every
            // page afterwards on the UI thread.
            for (int i = 0; i < PosterMakerActivity.this.pages.size(); i++) {
                ((EditorController) PosterMakerActivity.this.pages.get(i)).loadBackground();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            for (int i = 0; i < pages.size(); i++) {
                ((EditorController) PosterMakerActivity.this.pages.get(i)).applyBackground();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PosterMakerActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Stores all pages under a new "My Design" template with a half-size thumbnail. The task
     * yields the template id only if every page saved, and -1 otherwise. A "Video" save then opens
     * RendererActivity, and any other type shows a success toast.
     */
    private class SaveDesignTask extends AsyncTask<Void, Void, Integer> {

        /**
         * The task's own dialog, separate from the activity's progressDialog field that the
         * loading tasks share.
         */
        final ProgressDialog progressDialog = new ProgressDialog(PosterMakerActivity.this);
        String saveType;
        Bitmap previewBitmap = null;

        int savedTemplateId = -1, savedPageCount = 0;

        public SaveDesignTask(String value) {
            this.saveType = value;
        }

        protected Integer doInBackground(Void... voidArr) {
            try {
                if (previewBitmap != null) {
                    // The thumbnail is half the centre view's size with integer division. Example:
                    // a 1000x1333 view gives 500x666. A null or empty returned path skips the
                    // database work and yields -1.
                    String previewImage = MediaUtils.saveThumbnail(MediaUtils.scaleBitmap(previewBitmap, PosterMakerActivity.this.mCenterTopView.getWidth() / 2, PosterMakerActivity.this.mCenterTopView.getHeight() / 2));
                    if (previewImage != null && !previewImage.equals("")) {
                        TemplateInfo template = new TemplateInfo();
                        template.setType("My Design");
                        template.setRatio(PosterMakerActivity.this.ratio);
                        template.setPageCount(PosterMakerActivity.this.pages.size());
                        template.setMusicName(PosterMakerActivity.this.musicName);
                        template.setThumbnail(previewImage);
                        template.setVideoName("");

                        InvitationDatabase db = InvitationDatabase.getInstance(PosterMakerActivity.this.getApplicationContext());
                        savedTemplateId = (int) db.insertTemplate(template);

                        for (int i = 0; i < PosterMakerActivity.this.pages.size(); i++) {
                            // A page counts as saved when savePage returns a positive id. The page
                            // count is checked against these below.
                            if (((EditorController) PosterMakerActivity.this.pages.get(i)).savePage(db, savedTemplateId, previewImage) > 0) {
                                savedPageCount++;
                            }
                        }

                        if (previewBitmap != null) {
                            previewBitmap.recycle();
                            previewBitmap = null;
                        }


                        // Example: three pages with only two positive savePage results yield -1,
                        // so the error toast shows.
                        if (savedTemplateId > 0 && savedPageCount == PosterMakerActivity.this.pages.size()) {
                            return savedTemplateId;
                        }
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return -1;
        }

        protected void onPostExecute(Integer num) {
            super.onPostExecute(num);
            progressDialog.dismiss();
            if (num > 0) {
                if (saveType.equals("Video")) {
                    Intent intent = new Intent(PosterMakerActivity.this, RendererActivity.class);
                    intent.putExtra("templateId", num);
                    intent.putExtra("openType", "Final");
                    startActivity(intent);
                    return;
                }
                Toast.makeText(PosterMakerActivity.this, getResources().getString(R.string.create_successfully), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PosterMakerActivity.this, getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
        }

        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage(PosterMakerActivity.this.getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The canvas is captured here, on the UI thread, before the worker saves it.
            previewBitmap = PosterMakerActivity.this.captureHelper.capture(PosterMakerActivity.this.mCenterTopView);
        }
    }

    /**
     * Exports every page through a temporary "TEMP" template. Each page is saved under it to get a
     * layer id, which LayoutBitmapRenderer draws at screen width by canvasHeight with the current
     * ratio. Image mode writes one JPEG per page, PDF mode adds one PDF page per bitmap, and the
     * template is deleted before the database closes.
     */
    private class ExportTask extends AsyncTask<Integer, Integer, Boolean> {
        /**
         * Its own dialog, which hides the activity field of the same name inside this task.
         */
        ProgressDialog progressDialog;
        String[] imagePaths;
        String exportType;
        PDDocument pdfDocument;
        String pdfPath;
        File outputDir;

        public ExportTask(String value) {
            this.exportType = value;
        }

        protected Boolean doInBackground(Integer... numArr) {
            Point size = new Point();
            size.x = (int) PosterMakerActivity.this.screenWidth;
            size.y = (int) PosterMakerActivity.this.canvasHeight;
            TemplateInfo template = new TemplateInfo();

            template.setType("TEMP");
            template.setRatio(PosterMakerActivity.this.ratio);
            template.setPageCount(PosterMakerActivity.this.pages.size());
            template.setMusicName(PosterMakerActivity.this.musicName);
            template.setThumbnail("");
            template.setVideoName("");
            InvitationDatabase db = InvitationDatabase.getInstance(PosterMakerActivity.this.getApplicationContext());

            // temporary template, removed again once the pages are rendered
            int newTemplateId = (int) db.insertTemplate(template);
            int i = 0;
            boolean rendered = true;
            // Any type other than "Image" takes the PDF setup here, while the save below checks
            // for "PDF" by name. showSaveDialog passes only these two values.
            if (this.exportType.equals("Image")) {
                this.outputDir = MediaUtils.createPictureDirectory();
                this.imagePaths = new String[PosterMakerActivity.this.pages.size()];
            } else {
                this.outputDir = MediaUtils.getPdfDirectory();
                // PdfBox-Android needs its resource loader initialised with a context before a
                // document is used.
                PDFBoxResourceLoader.init(PosterMakerActivity.this.getApplicationContext());
                this.pdfDocument = new PDDocument();
            }
            while (i < PosterMakerActivity.this.pages.size()) {
                int layerId = ((EditorController) PosterMakerActivity.this.pages.get(i)).savePage(db, newTemplateId, "");
                // A page whose layer id is not positive is skipped; in Image mode its slot in
                // imagePaths stays null. A page whose render returns null fails the export.
                if (layerId > 0) {
                    Bitmap previewBitmap = new LayoutBitmapRenderer(PosterMakerActivity.this, size, PosterMakerActivity.this.ratio).renderBitmap(layerId);
                    if (previewBitmap != null) {
                        if (this.exportType.equals("Image")) {
                            // Files are named by page index, for example "0" and "1". saveJpeg's
                            // returned path is stored in the matching slot.
                            this.imagePaths[i] = MediaUtils.saveJpeg(previewBitmap, this.outputDir, String.valueOf(i));
                        } else {
                            try {
                                PDImageXObject imageObject = LosslessFactory.createFromImage(this.pdfDocument, previewBitmap);
                                // The PDF page is the bitmap's pixel size in points, for example
                                // 1080x1440. Drawing the image at the origin at natural size fills
                                // the page exactly.
                                PDPage page = new PDPage(new PDRectangle(imageObject.getWidth(), imageObject.getHeight()));
                                this.pdfDocument.addPage(page);
                                // The flags are appendContent, compress and resetContext, in
                                // PDFBox's constructor order.
                                PDPageContentStream contentStream = new PDPageContentStream(this.pdfDocument, page, true, true, true);
                                contentStream.drawImage(imageObject, 0.0F, 0.0F);
                                contentStream.close();
                            } catch (Exception e) {
                                Log.e("PdfBox-Android-Sample", "Exception thrown while creating PDF", e);
                            }
                        }
                        // Each bitmap is recycled once written, so at most one page bitmap is held
                        // at a time.
                        previewBitmap.recycle();
                    } else {
                        rendered = false;
                    }
                }
                i++;
            }
            if (this.exportType.equals("PDF")) {
                try {
                    // The name is "PDF-" plus the current milliseconds. Any file with the same
                    // name is deleted before saving.
                    StringBuilder sb = new StringBuilder();
                    sb.append("PDF-");
                    sb.append(System.currentTimeMillis());
                    sb.append(".pdf");
                    File file = new File(this.outputDir, sb.toString());
                    if (file.exists()) {
                        file.delete();
                    }
                    this.pdfPath = file.getAbsolutePath();
                    this.pdfDocument.save(this.pdfPath);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    rendered = false;
                } finally {
                    // The document is closed whether or not the save succeeded.
                    try {
                        this.pdfDocument.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            if (newTemplateId >= 0)
                PosterMakerActivity.this.deleteTemplate(db, newTemplateId);
            db.close();
            // False when a page failed to render or the PDF could not be saved.
            return Boolean.valueOf(rendered);
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);

            this.progressDialog.dismiss();
            // On failure only a toast shows: no share screen opens and onExportFinished is not
            // called.
            if (!bool) {
                Toast.makeText(PosterMakerActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent;
            if (this.exportType.equals("Image")) {
                // imagePaths has one slot per page, so the check stops only when there are no
                // pages. Slots of skipped pages stay null.
                if (this.imagePaths.length <= 0)
                    return;
                startActivity((new Intent(PosterMakerActivity.this, ShareActivity.class)).putExtra("frameLayout", "").putExtra("saveType", "IMAGE").putExtra("PathList", this.imagePaths));

            } else {
                intent = new Intent(PosterMakerActivity.this, ShareActivity.class);
                intent.putExtra("frameLayout", this.pdfPath);
                intent.putExtra("saveType", "PDF");
                intent.putExtra("PathList", "");
                PosterMakerActivity.this.startActivity(intent);
            }
            // Reached only after the share screen was started, for images or PDF.
            PosterMakerActivity.this.onExportFinished();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PosterMakerActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so resources resolve through
        // LocaleContextWrapper's context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @OnClick({R.id.btn_gridLine, R.id.btn_layControls, R.id.mAddGif, R.id.mAddLogos, R.id.mAddMusic, R.id.mAddText,
            R.id.mAddUserImage, R.id.mBack, R.id.mBackground, R.id.mCross, R.id.mDone, R.id.mGroup,
            R.id.mMultipleSelection, R.id.mNewText, R.id.mOption, R.id.mSave, R.id.mUnGroup, R.id.mUserImage})
    void onClick(final View view) {
        // One ButterKnife handler covers every id in the annotation. Each case returns on its own,
        // so there is no fall-through.
        switch (view.getId()) {
            case R.id.mCross:
                // Cancelling the text entry resets editingText, so the next Done adds a new
                // sticker.
                editingText = false;
                hideKeyboard(this);
                this.mTextView.setVisibility(View.GONE);
                return;


            case R.id.btn_gridLine:

                // gridVisible records whether the user turned the grid on. dismissTools,
                // onStickerClicked and onStickerDragEnded hide guidelines only while it is false.
                if (gridVisible) {
                    gridVisible = false;
                    btn_gridLine.setBackgroundResource(R.mipmap.logo_grid);
                    guidelineView.setVisibility(View.GONE);
                    return;
                } else {
                    gridVisible = true;
                    btn_gridLine.setBackgroundResource(R.mipmap.logo_grid1);
                    guidelineView.setVisibility(View.VISIBLE);
                    return;
                }


            // Other panels close first. A hidden side panel is shown and slid to its left
            // position. A visible one slides off left, and after the 200 ms animation it is hidden
            // and the layer button shown again.
            case R.id.btn_layControls:

                hideAllPanels();
                dismissTools();


                if (sidePanel.getVisibility() == View.GONE) {
                    controlPanel.setPanelVisible(true);
                    sidePanel.setVisibility(View.VISIBLE);
                    sidePanel.animate().translationX(sidePanel.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    sidePanel.setVisibility(View.VISIBLE);
                    sidePanel.animate().translationX(-sidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sidePanel.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }

                return;


            // With editingText false, non-empty text adds a sticker in TextFontList.fonts.get(3),
            // and empty text shows a toast while the entry stays open. With editingText true, the
            // current page's text sticker is rewritten.
            case R.id.mDone:
                if (!this.editingText) {
                    if (!this.mEditText.getText().toString().equals("")) {
                        hideKeyboard(this);
                        this.mTextView.setVisibility(View.GONE);
                        expandPanel(this.mTextEditLayout);
                        this.currentPage.addTextSticker(this.mEditText.getText().toString(), TextFontList.fonts.get(3));
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.TextMessage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Cleared here and in mCross. onEditText and onStickerDoubleTapped are what set it.
                    this.editingText = false;
                    hideKeyboard(this);
                    this.mTextView.setVisibility(View.GONE);
                    expandPanel(this.mTextEditLayout);
                    this.currentPage.setText(this.mEditText.getText().toString());
                }
                return;


            case R.id.mSave:


                hideAllPanels();


                // Turns the grid flag off before dismissTools, so the guidelines are hidden for
                // the save. The grid button icon is left as it is.
                gridVisible = false;

                dismissTools();

                if (sidePanel.getVisibility() == View.VISIBLE) {

                    sidePanel.animate().translationX(-sidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sidePanel.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }

                // Trace: with no dialog yet, showSaveDialog creates one and it is shown. If the
                // dialog exists and is showing, the press returns. If it exists and is hidden, it
                // is shown again.
                if (this.saveDialog == null || this.saveDialog.isShowing()) {
                    if (this.saveDialog != null)
                        return;
                    showSaveDialog();
                }
                this.saveDialog.show();

                return;
            // Lists the current page's user images in the bottom sheet. Taps on the list lead to
            // the 1930 and 1931 results.
            case R.id.mUserImage:
                this.mBottom.setVisibility(View.GONE);
                expandPanel(this.mTextEditLayout);
                this.mDrawableEditLayout.setVisibility(View.GONE);
                this.mTextView.setVisibility(View.GONE);

                this.lay_editText.setVisibility(View.GONE);
                this.lay_userImage.setVisibility(View.VISIBLE);

                ArrayList userImages = currentPage.getUserImages();
                // With no user images, only the "no user image" text is shown and no adapter is
                // created.
                if (userImages.size() > 0) {
                    setupUserImageList(userImages);

                    this.txt_noUser.setVisibility(View.GONE);
                    this.recycler_userImage.setVisibility(View.VISIBLE);
                } else {
                    this.recycler_userImage.setVisibility(View.GONE);
                    this.txt_noUser.setVisibility(View.VISIBLE);
                }

                this.userImageSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                return;


            // Sends the current page's background settings to the gallery (1925). The result is
            // then applied to every page, not just this one.
            case R.id.mBackground:
                this.mBottom.setVisibility(View.GONE);
                expandPanel(this.mTextEditLayout);
                this.mDrawableEditLayout.setVisibility(View.GONE);


                this.lay_editText.setVisibility(View.GONE);
                this.lay_userImage.setVisibility(View.GONE);


                updateTabColors(0);

                if (currentPage != null) {
                    String pageRatio = currentPage.getBackgroundSizeSpec();
                    String backgroundName = currentPage.getBackgroundImageSpec();
                    String bgColor = currentPage.getBackgroundColorHex();
                    String bgGradient = currentPage.getBackgroundGradientJson();
                    String imagePath = currentPage.getUserImageSpec();
                    Intent intent = new Intent(PosterMakerActivity.this, BackgroundGalleryActivity.class);
                    intent.putExtra("Ratio", pageRatio);
                    intent.putExtra("BackgroundName", backgroundName);
                    intent.putExtra("Color", bgColor);
                    intent.putExtra("Gradient", bgGradient);
                    intent.putExtra("Image_Path", imagePath);

                    startActivityForResult(intent, 1925);
                }
                return;


            case R.id.mAddUserImage:
                this.mBottom.setVisibility(View.GONE);
                expandPanel(this.mTextEditLayout);
                // Each gallery opens with a request code that matches a branch in
                // onActivityResult: 1928 user image, 1924 sticker, 1927 GIF, 1929 music.
                startActivityForResult(new Intent(PosterMakerActivity.this, UserImageGalleryActivity.class), 1928);
                return;


            case R.id.mAddLogos:

                this.mBottom.setVisibility(View.GONE);
                expandPanel(this.mTextEditLayout);

                Intent stickerGallery = new Intent(PosterMakerActivity.this, StickerGalleryActivity.class);
                startActivityForResult(stickerGallery, 1924);
                return;

            case R.id.mAddGif:

                // Unlike the other add buttons, only the text panel is made visible here; the
                // bottom bar is not hidden.
                this.mTextEditLayout.setVisibility(View.VISIBLE);
                Intent gifGalleryIntent = new Intent(PosterMakerActivity.this, GifStickerActivity.class);
                startActivityForResult(gifGalleryIntent, 1927);
                return;

            case R.id.mAddMusic:
                dismissTools();
                this.mDrawableEditLayout.setVisibility(View.GONE);
                this.mTextView.setVisibility(View.GONE);

                this.lay_editText.setVisibility(View.GONE);
                this.lay_userImage.setVisibility(View.GONE);

                Intent musicIntent = new Intent(PosterMakerActivity.this, SelectMusicActivity.class);
                startActivityForResult(musicIntent, 1929);
                return;


            case R.id.mBack:
                onBackPressed();
                return;


            // Opens an empty text entry with the keyboard. Done then adds a new sticker while
            // editingText is false.
            case R.id.mNewText:
                this.mBottom.setVisibility(View.GONE);
                expandPanel(this.mTextEditLayout);
                dismissTools();
                this.mDrawableEditLayout.setVisibility(View.GONE);
                this.mTextView.setVisibility(View.VISIBLE);

                this.lay_editText.setVisibility(View.GONE);
                this.lay_userImage.setVisibility(View.GONE);

                this.mEditText.setText("");
                this.mEditText.requestFocus();

                KeyboardUtil.showKeyboard(this, this.mEditText);
                return;


            case R.id.mAddText:
                this.mBottom.setVisibility(View.GONE);
                expandPanel(this.mTextEditLayout);
                this.mDrawableEditLayout.setVisibility(View.GONE);
                this.mTextView.setVisibility(View.GONE);
                this.lay_editText.setVisibility(View.VISIBLE);
                this.lay_userImage.setVisibility(View.GONE);
                // The adapter receives the live text list and a list of copies of its elements,
                // which the fields edit. The edited items are read back later in done_edittext.
                ArrayList mList = currentPage.getTextOptions();
                ArrayList newMList = new ArrayList();
                for (Object option : mList) {
                    newMList.add(new StickerOption(((StickerOption) option).getCode(), ((StickerOption) option).getLabel()));
                }

                setupTextEditList(mList, newMList);
                // Collapsed is the state in which this sheet becomes visible after being hidden.
                this.editSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                return;


            case R.id.mOption:

                // Toggles the option bar between GONE and VISIBLE.
                if (this.optionLayout.getVisibility() == View.GONE) {
                    this.optionLayout.setVisibility(View.VISIBLE);
                } else {
                    this.optionLayout.setVisibility(View.GONE);
                }
                return;


            case R.id.mUnGroup:


                // Group and ungroup act on the current page and then hide both option controls.
                currentPage.ungroupSticker();


                mOption.setVisibility(View.GONE);
                optionLayout.setVisibility(View.GONE);

                return;


            case R.id.mGroup:


                currentPage.groupStickers();
                mOption.setVisibility(View.GONE);
                optionLayout.setVisibility(View.GONE);


                return;

            case R.id.mMultipleSelection:


                // The page reports the running count back through onSelectionCountChanged.
                currentPage.startMultipleSelection();

                return;


            default:
                return;
        }

    }


    /**
     * Sets the window's soft input mode to always hidden, then hides the keyboard through
     * InputMethodManager when a focused view with a window token exists. The context must be an
     * Activity, and a failed cast is caught and printed like any other exception.
     */
    void hideKeyboard(Context context) {
        try {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called when returning from a started activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is checked by its own if. 1924, 1925, 1927 and 1928 also require
        // RESULT_OK, while 1926, 1929, 1930 and 1931 only require data.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1925) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String Ratio = data.getStringExtra("Ratio");
                    String BackgroundName = data.getStringExtra("BackgroundName");
                    String Gradient = data.getStringExtra("Gradient");
                    String color = data.getStringExtra("Color");
                    String Image_Path = data.getStringExtra("Image_Path");

                    String newProfile = data.getStringExtra("Profile");

                    // The chosen background is applied to every page, not only the current one.
                    // RefreshPagesTask then reloads and applies each page's background.
                    for (int i = 0; i < pages.size(); i++) {
                        EditorController page = (EditorController) pages.get(i);

                        // "INSIDE_IMAGE", "GRADIENT" and "USER_IMAGE" map to their types, and
                        // anything else, including "", becomes COLOR. LoadPagesTask instead maps
                        // "" to INSIDE_IMAGE.
                        page.setBackgroundType(newProfile.equals("INSIDE_IMAGE") ? EditorBuilder.BackgroundType.INSIDE_IMAGE : newProfile.equals("GRADIENT") ? EditorBuilder.BackgroundType.GRADIENT : newProfile.equals("USER_IMAGE") ? EditorBuilder.BackgroundType.USER_IMAGE : EditorBuilder.BackgroundType.COLOR);
                        page.setBackgroundSizeSpec(Ratio);
                        page.setBackgroundImageSpec(BackgroundName);
                        page.setBackgroundColorHex(color);
                        page.setBackgroundGradientJson(Gradient);
                        page.setUserImageSpec(Image_Path);
                    }
                    new RefreshPagesTask().execute();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 1924) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    String stickerName = data.getStringExtra("stickerName");
                    String stickerType = data.getStringExtra("stickerType");
                    if (currentPage != null) {
                        // Arguments are source type, name, type, and then two empty detail
                        // strings. The GIF and user-image branches fill the fourth and fifth
                        // positions.
                        currentPage.addImageSticker("STICKER", stickerName, stickerType, "", "");

                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

        }

        if (requestCode == 1927) {
            // gif drawable

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    String stickerName = data.getStringExtra("stickerName");
                    String assetName = data.getStringExtra("stickerLocation");
                    String sizeDetails = data.getStringExtra("gifDetails");
                    if (currentPage != null) {
                        currentPage.addImageSticker("GIF", stickerName, assetName, sizeDetails, "");

                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        }

        if (requestCode == 1928) {
            // user image

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    String usrImage = data.getStringExtra("stickerName");
                    String usrPath = data.getStringExtra("stickerLocation");
                    String Dimen = data.getStringExtra("userImageDetails");
                    if (currentPage != null) {
                        // A user image passes its dimensions in the fifth argument, and a GIF its
                        // size details in the fourth.
                        currentPage.addImageSticker("USER_IMAGE", usrImage, usrPath, "", Dimen);

                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        }
        if (requestCode == 1926 && data != null) {
            String key = data.getStringExtra("changedValue");
            int value = data.getIntExtra("color", 0);

            // The page's topmost sticker is selected before the picked color is routed by
            // the "changedValue" key sent in openColorPicker.
            currentPage.selectLastSticker();

            // Drawable Sticker Color Change
            if (key.equals("Drawable_Color")) {
                this.mDrawableEditLayout.setVisibility(View.VISIBLE);

                // The mask keeps the low 24 bits, dropping alpha. Example: 0xFF336699 gives
                // "#336699" for onColorSelected. The three text branches below pass the int
                // unchanged.
                String changedCode = String.format("#%06X", (16777215 & value));
                onColorSelected(changedCode);

            } else if (key.equals("Text_Color")) {

                this.mTextEditLayout.setVisibility(View.VISIBLE);

                setTextColor(value);

            } else if (key.equals("Text_Shadow_Color")) {

                this.mTextEditLayout.setVisibility(View.VISIBLE);

                setShadowColor(value);

            } else if (key.equals("Text_Bg_Color")) {

                this.mTextEditLayout.setVisibility(View.VISIBLE);
                setBgColor(value);
            }
        }

        // The picked music name replaces musicName and is stored with the next save.
        if (requestCode == 1929) {
            // music

            if (data != null) {

                String musicName = data.getStringExtra("musicName");
                String musicPath = data.getStringExtra("musicPath");
                // A device track comes with its path only: it is copied where template music
                // lives, under its file name, so the design finds it by name.
                if (musicName == null && musicPath != null) {
                    // The regex removes only the last extension: "song.final.mp3" becomes
                    // "song.final", and "track" stays "track". The whole file is read into memory
                    // and written under that name, and both streams are closed.
                    musicName = new File(musicPath).getName().replaceFirst("\\.[^.]*$", "");
                    try (InputStream in = new FileInputStream(musicPath); OutputStream out = new FileOutputStream(MediaUtils.getAudioFilePath(this, musicName))) {
                        out.write(MediaUtils.readStreamToBytes(in));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the copy fails, musicName becomes null, so the field keeps its
                        // earlier value.
                        musicName = null;
                    }
                }
                if (musicName != null)
                    this.musicName = musicName;

            }

        }


        if (requestCode == 1930) {
            // image gallery

            if (data != null) {
                Uri pickedImage = data.getData();
                if (pickedImage != null) {
                    // Tries the file path behind the URI first, and falls back to copying the
                    // content into a file.
                    String pathFile = ImageUtils.getRealPathFromUri(pickedImage, PosterMakerActivity.this);
                    if (pathFile == null) {
                        pathFile = ImageUtils.copyUriToFile(PosterMakerActivity.this, pickedImage);
                    }

                    if (pathFile != null) {
                        Intent intent1 = new Intent(this, MaskingActivityNew.class);
                        intent1.putExtra("ImagePath", pathFile);
                        intent1.putExtra("ImageDetails", pendingImageDetails);
                        // The masked image comes back as request 1931.
                        startActivityForResult(intent1, 1931);

                    } else {
                        Toast.makeText(PosterMakerActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PosterMakerActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

        }

        if (requestCode == 1931) {

            if (data != null) {
                try {
                    Bundle bundleObj = data.getExtras();
                    if (bundleObj != null) {

                        final String newImage = bundleObj.getString("imagePath");

                        final String usrImageDetails = bundleObj.getString("userImageDetails");

                        // userImageAdapter exists here because this flow starts from its click
                        // callback, which also set the pending indices.
                        userImageAdapter.updateItem(pendingImageIndex, pendingStickerIndex, newImage, usrImageDetails);

                        // The first argument is the index of the sticker on the page, as reported
                        // by the adapter callback, not a page index.
                        currentPage.replaceUserImage(pendingStickerIndex, newImage, usrImageDetails);

                        hideAllPanels();
                        dismissTools();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PosterMakerActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    /**
     * Each press closes one thing in this order: text panel, image panel, text entry, user image
     * sheet, text edit sheet, side panel, and then the exit dialog. The tabs are reset only when
     * one of the first five was closed.
     */
    @Override
    public void onBackPressed() {
        if (this.mTextEditLayout.isShown()) {
            this.mTextEditLayout.setVisibility(View.GONE);
        } else if (this.mDrawableEditLayout.isShown()) {
            this.mDrawableEditLayout.setVisibility(View.GONE);
        } else if (this.mTextView.isShown()) {
            this.mTextView.setVisibility(View.GONE);
        } else if (this.lay_userImage.isShown()) {
            userImageSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            lay_userImage.setVisibility(View.GONE);
        } else if (this.lay_editText.isShown()) {
            editSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            lay_editText.setVisibility(View.GONE);
        } else {


            if (sidePanel.getVisibility() == View.VISIBLE) {

                sidePanel.animate().translationX(-sidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sidePanel.setVisibility(View.GONE);
                        btn_layControls.setVisibility(View.VISIBLE);
                    }
                }, 200);
                return;

            } else {
                // Same lazy creation as the save dialog: create and show, return while it is
                // showing, or show it again.
                if (this.backDialog == null || this.backDialog.isShowing()) {
                    if (this.backDialog != null)
                        return;
                    showBackDialog();
                }
                this.backDialog.show();
                return;

            }
        }
        updateTabColors(0);
    }


    /**
     * Not cancelable, so only the two buttons close it. "yes" finishes the activity, and "cancel"
     * just dismisses.
     */
    public void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.back_dialog, null);
        builder.setView(view);
        RelativeLayout yes = (RelativeLayout) view.findViewById(R.id.yes);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterMakerActivity.this.backDialog.dismiss();
                PosterMakerActivity.this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterMakerActivity.this.backDialog.dismiss();
            }
        });
        this.backDialog = builder.create();
    }

    /**
     * Cancelable, with four choices: picture and PDF run ExportTask, while video and draft run
     * SaveDesignTask with "Video" or "Draft".
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = View.inflate(this, R.layout.save_dialog, null);
        builder.setView(view);
        RelativeLayout save_picture = (RelativeLayout) view.findViewById(R.id.save_picture);
        RelativeLayout save_pdf = (RelativeLayout) view.findViewById(R.id.save_pdf);
        RelativeLayout save_video = (RelativeLayout) view.findViewById(R.id.save_video);
        RelativeLayout draft = (RelativeLayout) view.findViewById(R.id.draft);
        save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterMakerActivity.this.saveDialog.dismiss();
                new ExportTask("Image").execute();
            }
        });
        save_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterMakerActivity.this.saveDialog.dismiss();
                new ExportTask("PDF").execute();
            }
        });
        save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterMakerActivity.this.saveDialog.dismiss();

                new SaveDesignTask("Video").execute();
            }
        });
        draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PosterMakerActivity.this.saveDialog.dismiss();

                new SaveDesignTask("Draft").execute();
            }
        });
        this.saveDialog = builder.create();
    }

    /**
     * Colors the tab whose icon id equals id and turns all others black. Passing 0 matches no tab,
     * so every tab turns black.
     */
    public void updateTabColors(int id) {
        for (int i = 0; i < tabIcons.length; i++) {
            if (tabIcons[i].getId() == id) {
                tabIcons[i].setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                tabLabels[i].setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            } else {
                tabIcons[i].setColorFilter(getResources().getColor(R.color.black));
                tabLabels[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
    }


    /**
     * Guidelines stay visible only while the grid is on. currentPage must be non-null here,
     * because the selection is cleared on it without a check.
     */
    public void dismissTools() {
        if (gridVisible == false)
            guidelineView.setVisibility(View.GONE);
        currentPage.clearSelection();
    }


    /**
     * Only text stickers react. Double-tapping one opens text entry prefilled and sets editingText so
     * Done updates that sticker instead of adding one.
     */
    @Override
    public void onStickerDoubleTapped(Sticker sticker) {

        if (sticker != null && sticker instanceof TextSticker) {

            editingText = true;
            mEditText.setText(((TextSticker) sticker).getText());
            mEditText.requestFocus();

            KeyboardUtil.showKeyboard(this, mEditText);

            // The entry is shown after its text and focus are set. Unlike onEditText, the image
            // panel's visibility is left unchanged.
            mTextView.setVisibility(View.VISIBLE);

        }


    }

}
