/*
 * Lets the user choose an image from a category and list picker or from the device gallery, runs
 * gallery photos through cropping and then MaskingActivity, and returns the masked result to the
 * caller. The category fragment fills content_main and the list fragment fills content_main_List;
 * showMainFragment, showListFragment and onBackPressed switch between them by container
 * visibility. onActivityResult chains the steps by request code. Request 1910 turns the picked URI
 * into a file path and starts CropActivity, 1911 passes the cropped path to openMaskingActivity,
 * and 1912 hands MaskingActivity's extras to sendUserImageResult, which finishes with RESULT_OK.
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

import res.AnimRes;
import app.res.MaskIds;
import app.res.MaskLayouts;
import app.res.StringRes;
import app.sticker2.ImageUtils;

import com.fennotro.stickergallery.masking.MaskingActivity;

import java.util.ArrayList;

import sticker.ui.StickerCategoryFragment;
import sticker.ui.StickerListFragment;

public class UserImageGalleryActivity extends AppCompatActivity {

    /**
     * View references set in onCreate and read by the display and back methods. contentMain and
     * contentMainList are shown one at a time.
     */
    RelativeLayout contentMain, contentMainList, adContainer;
    LinearLayout galleryButton;
    ImageView backButton;
    TextView titleView;


    public boolean isNetworkAvailable() {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // A missing NetworkInfo for a type counts as not connected; the null test comes first so
        // getState is never called on null.
        return connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

    }

    /**
     * Starts MaskingActivity with an image path under stickerName and the type under stickerType.
     * Its reply comes back as request 1912, the last step before this activity closes.
     */
    public void openMaskingActivity(String stickerName, String stickerType) {

        Intent i = new Intent(this, MaskingActivity.class);
        i.putExtra("stickerName", stickerName);
        i.putExtra("stickerType", stickerType);
        startActivityForResult(i, 1912);

    }

    /**
     * Finishes with RESULT_OK, sending the path as stickerName with stickerLocation and
     * userImageDetails as received. This is the only place in this class that sets a result.
     */
    public void sendUserImageResult(String imagePath, String stickerLocation, String userImageDetails) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("stickerName", imagePath);
        returnIntent.putExtra("stickerLocation", stickerLocation);
        returnIntent.putExtra("userImageDetails", userImageDetails);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Change Fragment Methods

    public void showUserImageList(String categoryId, ArrayList stickerList) {

        // The category id itself is shown as the title until onBackPressed resets it.
        titleView.setText(categoryId);

        // This is the sticker.ui list fragment. Its class name is both the tag and the class
        // instantiated, and the null back stack leaves back handling to onBackPressed.
        String tag = StickerListFragment.class.getName();

        // createArguments yields the argument Bundle passed on to Fragment.instantiate.
        showListFragment(tag,
                null,
                StickerListFragment.createArguments(categoryId, stickerList));
    }

    public void showMainFragment(@NonNull String tag, @Nullable String backStack,
                                 @Nullable Bundle b) {

        // An existing fragment under the same tag is removed through its own queued commit, which
        // runs before the replace queued below.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // tag must be a fully qualified Fragment subclass name because Fragment.instantiate loads
        // it as a class.
        fragment = Fragment.instantiate(this, tag, b);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AnimRes.slide_in_right, 0, 0, AnimRes.slide_out_right);

        if (backStack != null) {
            transaction.replace(MaskIds.content_main, fragment, tag).addToBackStack(backStack);
        } else {
            transaction.replace(MaskIds.content_main, fragment, tag);
        }

        // The commit is allowed after state is saved, so the change may be lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss();

        contentMain.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.VISIBLE);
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

        // The category fragment stays attached behind the hidden container, ready for
        // onBackPressed.
        contentMain.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        contentMainList.setVisibility(View.VISIBLE);
    }

    public void updateAdVisibility() {
        // Ads show only when a network is connected and ImageUtils.isEnabled is false.
        if (isNetworkAvailable() && !ImageUtils.isEnabled(this)) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every step of the chain requires RESULT_OK; a cancel at any stage stops the chain
        // silently.
        if (resultCode == RESULT_OK) {
            // Image picked from the gallery: resolve its path and open the crop screen
            if (requestCode == 1910) {

                if (intent != null) {

                    Uri selectedImageUri = intent.getData();

                    if (selectedImageUri != null) {
                        // If no real path is found, the URI content is copied to a file. A toast
                        // shows only when both attempts give null.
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
                            Toast.makeText(UserImageGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(UserImageGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // Cropped image goes on to the masking screen
            if (requestCode == 1911) {

                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();

                        if (extras != null) {
                            // A missing imagePath key gives null, which is still handed to
                            // MaskingActivity. If the extras bundle itself is null, nothing
                            // happens.
                            String imagePath = extras.getString("imagePath");

                            openMaskingActivity(imagePath, "Local");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UserImageGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // No method here starts request 1923. Its result refreshes the ads and reaches the
            // sticker.ui fragments found by class-name tag.
            if (requestCode == 1923 && resultCode == RESULT_OK) {
                updateAdVisibility();

                StickerCategoryFragment stickerCategoryFragment =
                        (StickerCategoryFragment) getSupportFragmentManager().findFragmentByTag(StickerCategoryFragment.class.getName());

                StickerListFragment stickerListFragment =
                        (StickerListFragment) getSupportFragmentManager().findFragmentByTag(StickerListFragment.class.getName());

                // The result is forwarded only to a present fragment that passes isAdded().
                if (stickerCategoryFragment != null && stickerCategoryFragment.isAdded()) {
                    stickerCategoryFragment.onActivityResult(requestCode, resultCode, intent);
                }

                if (stickerListFragment != null && stickerListFragment.isAdded()) {
                    stickerListFragment.onActivityResult(requestCode, resultCode, intent);
                }
            }


            // Masked image is returned to the caller
            if (requestCode == 1912) {

                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();

                        if (extras != null) {
                            // MaskingActivity's extras are renamed on the way out: imagePath
                            // becomes stickerName and stickerType becomes stickerLocation, while
                            // userImageDetails keeps its key. For example, imagePath a.png with
                            // stickerType Local returns stickerName a.png and stickerLocation
                            // Local.
                            String imagePath = extras.getString("imagePath");
                            String stickerLocation = extras.getString("stickerType");
                            String userImageDetails = extras.getString("userImageDetails");

                            sendUserImageResult(imagePath, stickerLocation, userImageDetails);
                        }
                    } catch (Exception e) {
                        // An exception here shows the toast and leaves the activity open with no
                        // result set.
                        e.printStackTrace();
                        Toast.makeText(UserImageGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back from the list only swaps container visibility and restores the title, leaving the
        // list fragment in place. Otherwise the default back handling runs.
        if (contentMainList.getVisibility() == View.VISIBLE) {
            titleView.setText(getResources().getString(StringRes.choose_sticker));
            contentMain.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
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

        // contentMain, contentMainList and galleryButton are found just above because this call
        // sets their visibility. It runs on every creation, replacing any restored category
        // fragment.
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
