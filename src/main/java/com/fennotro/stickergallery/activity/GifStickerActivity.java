/*
 * Runs a sticker picker that ends by handing one item back to the calling activity. The category
 * fragment fills content_main and the list fragment fills content_main_List; the show methods swap
 * a fragment in and flip which container is visible, and onBackPressed flips back without popping
 * anything. Gallery photos pass through onActivityResult by request code: 1910 resolves the picked
 * image to a file path and opens CropActivity, and 1911 wraps the cropped path in a StickerItem
 * for sendGifResult. The view fields are assigned in onCreate, so the display methods assume it
 * has run.
 */
package com.fennotro.stickergallery.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fennotro.background_gallery.activity.CropActivity;

import app.sticker.ui.StickerCategoryFragment;
import app.sticker.ui.StickerListFragment;
import res.AnimRes;
import app.res.MaskIds;
import app.res.MaskLayouts;
import app.res.StringRes;
import app.sticker2.ImageUtils;
import app.sticker2.StickerItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GifStickerActivity extends AppCompatActivity {

    RelativeLayout contentMain, contentMainList, adContainer;
    LinearLayout galleryButton;
    ImageView backButton;
    TextView titleView;


    public boolean isNetworkAvailable() {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // && binds tighter than ||, so mobile and Wi-Fi are each tested as a null check followed
        // by a CONNECTED check. The null check keeps getState from throwing when a network type
        // has no NetworkInfo.
        return connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

    }

    /**
     * Finishes with RESULT_OK and three extras: stickerName, stickerLocation as passed in, and
     * gifDetails. gifDetails is a JSON string holding the results of getFrameCount, getColumns,
     * getRows and getScale under the keys put below.
     */
    public void sendGifResult(StickerItem stickerItem, String stickerLocation) {

        // If a put throws JSONException, the trace is printed and neither setResult nor finish
        // runs, so the activity stays open with no result.
        try {
            JSONObject detail = new JSONObject();
            detail.put("GIF_COUNT", stickerItem.getFrameCount());
            detail.put("GIF_COLUMN", stickerItem.getColumns());
            detail.put("GIF_ROW", stickerItem.getRows());
            detail.put("ADD_FRAME_DURATION", stickerItem.getScale());
            Intent returnIntent = new Intent();
            returnIntent.putExtra("stickerName", stickerItem.getName());
            returnIntent.putExtra("stickerLocation", stickerLocation);
            returnIntent.putExtra("gifDetails", detail.toString());
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // Change Fragment Methods

    public void showStickerList(String categoryId, ArrayList stickerList) {

        titleView.setText(categoryId);

        // The class name is both the fragment tag and the class that showListFragment
        // instantiates, which is why onActivityResult can find this fragment by
        // StickerListFragment.class.getName(). The null back stack leaves back navigation to
        // onBackPressed.
        String tag = StickerListFragment.class.getName();

        // createArguments returns the argument Bundle, which showListFragment hands to
        // Fragment.instantiate.
        showListFragment(tag,
                null,
                StickerListFragment.createArguments(categoryId, stickerList));
    }

    public void showMainFragment(@NonNull String tag, @Nullable String backStack,
                                 @Nullable Bundle b) {

        // A fragment already under this tag is removed first. commit only queues that removal, and
        // it runs before the replace below because queued transactions execute in order.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // Fragment.instantiate reads tag as a class name, so callers must pass a fully qualified
        // Fragment subclass name. b becomes its arguments and may be null.
        fragment = Fragment.instantiate(this, tag, b);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AnimRes.slide_in_right, 0, 0, AnimRes.slide_out_right);

        if (backStack != null) {
            transaction.replace(MaskIds.content_main, fragment, tag).addToBackStack(backStack);
        } else {
            transaction.replace(MaskIds.content_main, fragment, tag);
        }

        // commitAllowingStateLoss does not throw if the activity state is already saved; the
        // change may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();

        // This runs from onCreate before adContainer and titleView are looked up, so this method
        // may touch only contentMain, contentMainList and galleryButton. A photo is no sprite
        // sheet, so the gallery button stays hidden on this screen.
        contentMain.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.GONE);
        contentMainList.setVisibility(View.GONE);
    }

    public void showListFragment(@NonNull String tag, @Nullable String backStack,
                                 @Nullable Bundle b) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        fragment = Fragment.instantiate(this, tag, b);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(AnimRes.slide_in_right, 0, 0, AnimRes.slide_out_right);

        if (backStack != null) {
            transaction.replace(MaskIds.content_main_List, fragment, tag).addToBackStack(backStack);
        } else {
            transaction.replace(MaskIds.content_main_List, fragment, tag);
        }

        transaction.commitAllowingStateLoss();

        // The category container is only hidden, so its fragment stays attached and onBackPressed
        // can show it again without rebuilding it.
        contentMain.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        contentMainList.setVisibility(View.VISIBLE);
    }

    /**
     * The ad container shows only when a network is up and ImageUtils.isEnabled returns false.
     * adContainer is looked up after the first showMainFragment call in onCreate, so this method
     * must not run before that lookup.
     */
    public void updateAdVisibility() {
        if (isNetworkAvailable() && !ImageUtils.isEnabled(this)) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Image picked from the gallery: resolve its path and open the crop screen
            if (requestCode == 1910) {

                if (intent != null) {

                    Uri selectedImageUri = intent.getData();

                    if (selectedImageUri != null) {
                        // The direct path lookup comes first and copyUriToFile is the fallback.
                        // The something_wrong toast appears only when both return null; a null
                        // intent, by contrast, is ignored with no toast.
                        String selectedImagePath = ImageUtils.getRealPathFromUri(selectedImageUri, this);

                        if (selectedImagePath == null) {
                            selectedImagePath = ImageUtils.copyUriToFile(this, selectedImageUri);
                        }

                        if (selectedImagePath != null) {
                            Intent i = new Intent(this, CropActivity.class);
                            i.putExtra("Image_Path", selectedImagePath);
                            // Square crop of the user's own photo; UserImageIs makes the crop
                            // screen decode it as a picture rather than as stored app bytes.
                            i.putExtra("Ratio", "1:1-0:0");
                            i.putExtra("UserImageIs", true);
                            startActivityForResult(i, 1911);
                        } else {
                            Toast.makeText(this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // If the crop result carries no extras, nothing happens. A missing imagePath key gives
            // null, which is passed into the StickerItem as is.
            if (requestCode == 1911) {

                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();

                        if (extras != null) {
                            String imagePath = extras.getString("imagePath");

                            // A cropped photo is a single frame: one row, one column.
                            sendGifResult(new StickerItem(imagePath, 1, 1, 1, 0.1f), "Local");
                        }
                    } catch (Exception e) {
                        // Any exception while building the item or the result lands here, so the
                        // user sees a toast and the activity stays open.
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // No method of this class starts request 1923. Its result refreshes the ad container
            // and is then passed to the sticker fragments found under their class-name tags.
            if (requestCode == 1923 && resultCode == RESULT_OK) {
                updateAdVisibility();

                StickerCategoryFragment stickerCategoryFragment =
                        (StickerCategoryFragment) getSupportFragmentManager().findFragmentByTag(StickerCategoryFragment.class.getName());

                StickerListFragment stickerListFragment =
                        (StickerListFragment) getSupportFragmentManager().findFragmentByTag(StickerListFragment.class.getName());

                // The result is forwarded only to a fragment that exists and passes isAdded().
                if (stickerCategoryFragment != null && stickerCategoryFragment.isAdded()) {
                    stickerCategoryFragment.onActivityResult(requestCode, resultCode, intent);
                }

                if (stickerListFragment != null && stickerListFragment.isAdded()) {
                    stickerListFragment.onActivityResult(requestCode, resultCode, intent);
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back from the list restores the category view and the title by visibility alone; the
        // list fragment is neither removed nor popped. Otherwise the default handling runs, which
        // finishes the activity when the back stack is empty.
        if (contentMainList.getVisibility() == View.VISIBLE) {
            titleView.setText(getResources().getString(StringRes.choose_sticker));
            contentMain.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.GONE);
            contentMainList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MaskLayouts.activity_sticker_gallery);

        contentMain = findViewById(MaskIds.content_main);
        contentMainList = findViewById(MaskIds.content_main_List);
        galleryButton = findViewById(MaskIds.btn_Gallery);

        // This runs on every creation, including re-creation from saved state. A restored category
        // fragment under the same tag is therefore removed and replaced.
        showMainFragment(StickerCategoryFragment.class.getName(), null, null);

        adContainer = findViewById(MaskIds.adContainerView);
        titleView = findViewById(MaskIds.tv_title);

        backButton = findViewById(MaskIds.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, getString(StringRes.select_Picture)), 1910);
            }
        });

    }

}
