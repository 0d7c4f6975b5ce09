/*
 * Lets the user pick a sticker from category and list fragments, or take a photo from the gallery,
 * and returns the choice to the caller as a name plus a type string. The category fragment lives
 * in content_main and the list fragment in content_main_List. showMainFragment, showListFragment
 * and onBackPressed switch between the two by visibility, showing the gallery button with the
 * categories and hiding it with the list. Gallery photos go through request 1910 (path resolution,
 * then CropActivity) and request 1911 (the cropped path), and end in sendStickerResult with the
 * type Local.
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
import app.sticker.ui2.StickerCategoryFragment;
import app.sticker.ui2.StickerListFragment;
import app.sticker2.ImageUtils;

import java.util.ArrayList;

public class StickerGalleryActivity extends AppCompatActivity {

    /**
     * View references assigned in onCreate. galleryButton is made visible together with
     * contentMain and hidden together with the list container.
     */
    RelativeLayout contentMain, contentMainList, adContainer;
    LinearLayout galleryButton;
    ImageView backButton;
    TextView titleView;


    public boolean isNetworkAvailable() {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // Each network type is checked for null before getState is called, so a type with no
        // NetworkInfo counts as not connected rather than throwing. && binds tighter than ||, so
        // the two pairs are tested separately.
        return connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

    }

    /**
     * Returns the chosen name and type to the caller with RESULT_OK and closes. There is no
     * failure path, so null values are passed through as extras.
     */
    public void sendStickerResult(String stickerName, String stickerType) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("stickerName", stickerName);
        returnIntent.putExtra("stickerType", stickerType);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Change Fragment Methods

    public void showStickerList(String categoryId, ArrayList stickerList) {

        // The category id itself becomes the title; onBackPressed resets it to choose_sticker.
        titleView.setText(categoryId);

        String tag = StickerListFragment.class.getName();

        // StickerListFragment here is the ui2 class. Its class name serves as the tag and as the
        // class that showListFragment instantiates, and no back stack entry is added.
        showListFragment(tag,
                null,
                StickerListFragment.createArguments(categoryId, stickerList));
    }

    public void showMainFragment(@NonNull String tag, @Nullable String backStack,
                                 @Nullable Bundle b) {

        // Removal of an existing fragment with this tag is committed before the replace is built.
        // Both transactions are queued and run in that order.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // tag doubles as the fully qualified Fragment class name handed to Fragment.instantiate,
        // with b as its arguments.
        fragment = Fragment.instantiate(this, tag, b);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(AnimRes.slide_in_right, 0, 0, AnimRes.slide_out_right);

        if (backStack != null) {
            transaction.replace(MaskIds.content_main, fragment, tag).addToBackStack(backStack);
        } else {
            transaction.replace(MaskIds.content_main, fragment, tag);
        }

        // commitAllowingStateLoss avoids IllegalStateException after state is saved, at the risk
        // of losing this change on restore.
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

        // Hiding contentMain leaves the category fragment attached, so onBackPressed can reveal it
        // again.
        contentMain.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        contentMainList.setVisibility(View.VISIBLE);
    }

    public void updateAdVisibility() {
        // Ads appear only with a connected network and ImageUtils.isEnabled false; every other
        // case hides adContainer.
        if (isNetworkAvailable() && !ImageUtils.isEnabled(this)) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each branch requires RESULT_OK, so a cancelled pick or crop returns here with no effect.
        if (resultCode == RESULT_OK) {
            // Image picked from the gallery: resolve its path and open the crop screen
            if (requestCode == 1910) {

                if (intent != null) {

                    Uri selectedImageUri = intent.getData();

                    if (selectedImageUri != null) {
                        // When the path lookup gives null, the code falls back to copying the
                        // URI's content into a file. The toast shows only when both give null,
                        // while a null intent is ignored.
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
                            Toast.makeText(StickerGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StickerGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // The cropped path goes straight back to the caller with the type Local. Without
            // extras nothing happens, and a missing imagePath key sends null as the name.
            if (requestCode == 1911) {

                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();

                        if (extras != null) {
                            String imagePath = extras.getString("imagePath");

                            sendStickerResult(imagePath, "Local");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(StickerGalleryActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // This class never starts request 1923. Its result updates the ads and is forwarded to
            // the ui2 sticker fragments looked up by class name.
            if (requestCode == 1923 && resultCode == RESULT_OK) {
                updateAdVisibility();

                StickerCategoryFragment stickerCategoryFragment =
                        (StickerCategoryFragment) getSupportFragmentManager().findFragmentByTag(StickerCategoryFragment.class.getName());

                StickerListFragment stickerListFragment =
                        (StickerListFragment) getSupportFragmentManager().findFragmentByTag(StickerListFragment.class.getName());

                // Only an existing fragment that passes isAdded() receives the forwarded result.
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
        // From the list, back only switches containers and resets the title, and the list fragment
        // stays in place. Otherwise the default back handling runs.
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

        // showMainFragment sets visibility on contentMain, contentMainList and galleryButton, so
        // those three must be found before this call. adContainer and titleView are found after
        // it.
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
