/*
 * Lets the user place one mask shape over a picture and returns where it sits. onCreate decodes
 * the picture named by the stickerName extra, either as a drawable or as a cropped own photo
 * through decodeCroppedPhoto, and sizes the container to it. It also wires the shape grid, whose
 * taps go to addSticker, or for locked shapes to the purchase screen and back through
 * onActivityResult and pendingSticker. The Done button reads the single sticker's StickerInfo,
 * tests it against the bitmap's bounds and finishes with the original name, the type and a JSON
 * string of the sticker's centre and size. The bitmap field is shared by loading, the Done check
 * and onDestroy, which recycles it.
 */
package com.fennotro.stickergallery.masking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.MaskDimens;
import app.res.MaskIds;
import app.res.MaskLayouts;
import app.res.StringRes;
import app.sticker2.ImageUtils;

import com.fennotro.iaplibrary.activity.PurchasePremiumActivity;
import com.fennotro.stickergallery.masking.sticker.StickerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import listener.StickerNameClickListener;
import adapter.StickerListAdapter;
import stickers.Sticker;
import stickers.StickerInfo;
import stickers.StickerItem;

public class MaskingActivity extends AppCompatActivity {

    RelativeLayout shapesLayout;
    ImageView backImage;
    StickerView stickerView;
    RecyclerView recyclerView;
    StickerListAdapter adapter;
    Button doneButton;
    RelativeLayout relLayout;
    /**
     * Decoded picture. It stays null when the intent carries no extras and is recycled in
     * onDestroy.
     */
    Bitmap bitmap = null;
    RelativeLayout mainParent;
    /**
     * stickerName is both the key used to find the picture and the value handed back on Done.
     * stickerType is only read from the extras and returned.
     */
    String stickerType, stickerName = "";
    /**
     * Panel holding the shape grid. A tap on shapesLayout shows it, and addSticker or Back hides
     * it again.
     */
    LinearLayout stickerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(MaskLayouts.activity_mask_sticker);

        getSupportActionBar().hide();

        backImage = findViewById(MaskIds.backImage);
        mainParent = findViewById(MaskIds.mainParent);
        shapesLayout = findViewById(MaskIds.lay_shapes);
        relLayout = findViewById(MaskIds.rel_);
        stickerLayout = findViewById(MaskIds.lay_stickerView);
        stickerView = findViewById(MaskIds.sticker_view);
        doneButton = findViewById(MaskIds.done);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The usable height leaves out 110dp, converted to pixels through ImageUtils.dp2px, so the
        // picture is fitted to less than the full display height.
        int screenHeight = displayMetrics.heightPixels - (int) ImageUtils.dp2px(this, 110f);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                stickerName = extras.getString("stickerName");
                stickerType = extras.getString("stickerType");
                try {
                    // A failed decode either throws, which falls back to ic_loaderror, or leaves
                    // the bitmap null, which the check below handles. A name that is no drawable
                    // is the user's own photo as the crop screen returns it.
                    int drawableId = getResources().getIdentifier(stickerName, "drawable", getPackageName());
                    if (drawableId != 0) {
                        bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
                    } else {
                        // The longest usable side is the decode limit. For example, a 1080x2010
                        // area gives 2010.
                        bitmap = decodeCroppedPhoto(stickerName, Math.max(screenWidth, screenHeight));
                    }
                } catch (Exception | Error e) {
                    int drawableId = getResources().getIdentifier("ic_loaderror", "drawable", getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
                }

                if (bitmap == null) {
                    Toast.makeText(MaskingActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Only pictures smaller than the area on both sides go to scaleBitmap. A 500x400
                // picture on a 1080x2010 area is scaled, while a 1200x400 one is kept as decoded
                // because its width already exceeds the area.
                if (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, screenWidth, screenHeight);
                }

                // View.post runs this once the view is attached and its LayoutParams exist. The
                // container then takes the bitmap's exact pixel size, the same rectangle the Done
                // check tests the sticker against.
                mainParent.post(new Runnable() {
                    @Override
                    public void run() {
                        mainParent.getLayoutParams().width = bitmap.getWidth();
                        mainParent.getLayoutParams().height = bitmap.getHeight();
                        mainParent.postInvalidate();
                        mainParent.requestLayout();
                        backImage.setImageBitmap(bitmap);
                    }
                });

            } catch (Exception | Error e) {
                e.printStackTrace();
                Toast.makeText(MaskingActivity.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        recyclerView = findViewById(MaskIds.recyclerView);
        // Three shapes per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ArrayList<String> list = ImageUtils.getMaskList();

        adapter = new StickerListAdapter(this, list, new StickerNameClickListener() {
            @Override
            public void onStickerClick(int position, String s) {
                // Positions 0 to 5, the first six shapes, are free, and later ones need premium.
                // The tapped name is kept in pendingSticker so it can still be added after the
                // purchase screen returns.
                if (position > 5 && !ImageUtils.isPremium(MaskingActivity.this)) {
                    pendingSticker = s;
                    Intent intent = new Intent(MaskingActivity.this, PurchasePremiumActivity.class);
                    intent.putExtra("fromActivity", "NoDialog");
                    // 1923 is the request code onActivityResult matches.
                    startActivityForResult(intent, 1923);
                } else {
                    addSticker(s, "Local");
                }
            }
        });
        recyclerView.setAdapter(adapter);

        setStickerListener();

        relLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the background clears the sticker selection. Returning false leaves
                // the event unconsumed, so other handlers still see it.
                deselectSticker();
                return false;
            }
        });

        mainParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same deselection for touches on the picture container itself.
                deselectSticker();
                return false;
            }
        });

        shapesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(MaskIds.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exactly one sticker must be on the view. addSticker clears all others before
                // adding, so in practice the failing case is having no shape yet.
                if (stickerView.getStickerCount() == 1) {
                    Sticker stickereItem = stickerView.getSticker(0);
                    if (stickereItem != null) {
                        if (stickereItem instanceof StickerItem) {
                            StickerInfo info = ((StickerItem) stickereItem).getStickerInfo();
                            Rect bound = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // The top-left corner comes from the stored centre. A centre of
                            // (100,100) with size 300 gives x = y = -50, and right = bottom = 250.
                            int x = (int) (info.getPosX() - info.getWidth() / 2);
                            int y = (int) (info.getPosY() - info.getHeight() / 2);
                            int w = info.getWidth();
                            int h = info.getHeight();
                            int right = x + w;
                            int bottom = y + h;

                            // Accepted when either the top-left or the bottom-right corner falls
                            // inside the bitmap. Rect.contains includes the left and top edges but
                            // not the right and bottom. In the example, (-50,-50) is outside but
                            // (250,250) is inside a 1000x800 bitmap, so the shape passes.
                            if (bound.contains(x, y) || bound.contains(right, bottom)) {

                                try {
                                    JSONObject details = new JSONObject();
                                    details.put("StickerName", info.getStickerName());
                                    // x and y are the sticker's centre, not its top-left corner.
                                    details.put("x", info.getPosX());
                                    details.put("y", info.getPosY());
                                    details.put("w", info.getWidth());
                                    details.put("h", info.getHeight());

                                    Log.i("masking value", " : " + details.toString());

                                    Intent intent = new Intent();
                                    // The caller gets back the exact name it sent, including any
                                    // crop suffix, so it can decode the same picture again.
                                    intent.putExtra("imagePath", stickerName);
                                    intent.putExtra("stickerType", stickerType);
                                    intent.putExtra("userImageDetails", details.toString());
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (JSONException e) {
                                    // If building the JSON fails, the screen stays open with no
                                    // message to the user.
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(MaskingActivity.this, getResources().getString(StringRes.not_valid_area), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    Toast.makeText(MaskingActivity.this, getResources().getString(StringRes.add_shape), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Only the refresh callback acts, turning editing off and back on for the sticker view. Every
     * other event is ignored.
     */
    void setStickerListener() {

        stickerView.setListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragged(Sticker sticker) {

            }

            @Override
            public void onStickerZoomed(Sticker sticker) {

            }

            @Override
            public void onStickerDragStarted(Sticker sticker) {

            }

            @Override
            public void onStickerDragEnded(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onStickerRefresh() {
                stickerView.setEditable(false);
                stickerView.setEditable(true);
            }
        });
    }

    public void deselectSticker() {
        if (stickerView != null) {
            stickerView.setSelectedSticker(null);
        }
    }

    /**
     * Replaces whatever is on the view with one square sticker centred in it, then closes the
     * shape panel. Clearing first keeps the single-sticker count that Done requires.
     */
    private void addSticker(String resourceDrawable, String tag) {
        stickerView.removeAllStickers();
        stickerLayout.setVisibility(View.GONE);

        // The size starts from the sticker width dimension and is capped by the view's size. With
        // 300 px in a 1080x900 view it stays 300, while a view only 200 px wide caps it at 200.
        int stickerWidth = (int) getResources().getDimension(MaskDimens.drawable_sticker_width);

        // Keep the sticker size within the sticker view bounds
        if (stickerWidth <= stickerView.getWidth()) {
            if (stickerWidth <= stickerView.getHeight()) {
                stickerWidth = stickerWidth;
            } else if (stickerWidth > stickerView.getWidth()
                    && stickerWidth > stickerView.getHeight()) {
                if (stickerView.getWidth() < stickerView.getHeight()) {
                    stickerWidth = stickerView.getWidth();
                } else {
                    stickerWidth = stickerView.getHeight();
                }
            } else {
                stickerWidth = stickerView.getHeight();
            }
        } else {
            stickerWidth = stickerView.getWidth();
        }
        // Integer division gives the view's centre in whole pixels. For example, 1081 wide gives
        // 540.
        float x = stickerView.getWidth() / 2;
        float y = stickerView.getHeight() / 2;

        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setType("STICKER");
        stickerInfo.setStickerName(resourceDrawable);
        stickerInfo.setPosX(x);
        stickerInfo.setPosY(y);
        stickerInfo.setWidth(stickerWidth);
        // Height reuses the width, so the sticker always starts square.
        stickerInfo.setHeight(stickerWidth);
        stickerInfo.setOffsetX(0);
        stickerInfo.setOffsetY(0);
        // Opacity 170, scale 1, no rotation and zero offsets make up the starting state
        // StickerItem is built from.
        stickerInfo.setOpacity(170);
        stickerInfo.setScale(1f);
        stickerInfo.setRotation(0.0f);
        stickerInfo.setSourceType(tag);

        PointF point = new PointF();
        point.x = stickerInfo.getPosX();
        point.y = stickerInfo.getPosY();

        StickerItem stickerItem = new StickerItem(this, stickerInfo);
        // The centre, size and rotation are passed to the view explicitly, next to the same values
        // inside the info.
        stickerView.addSticker(stickerItem, point, stickerInfo.getWidth(), stickerInfo.getHeight(), stickerInfo.getRotation());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the premium request code is handled. The pending shape is added only if the user is
        // premium after the purchase screen closes, and the grid is redrawn for the new premium
        // state.
        if (requestCode == 1923) {
            if (ImageUtils.isPremium(this)) {
                addSticker(pendingSticker, "Local");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Name of the locked shape tapped before opening the purchase screen, read back in
     * onActivityResult.
     */
    String pendingSticker;

    /**
     * Decodes an own photo given as "<file path>:left:top:width:height" (the crop screen's
     * result, crop values as fractions of the picture) and cuts out the cropped part. The four
     * values are taken from the end, so the path itself may hold ':'.
     */
    private Bitmap decodeCroppedPhoto(String croppedPath, int maxLength) {
        // For example, "/x/a:b.jpg:0.1:0.2:0.5:0.5" splits into 6 parts. Fewer than 5 parts means
        // there is no crop suffix, and the whole string is decoded as a path.
        String[] parts = croppedPath.split(":");
        if (parts.length < 5) {
            return ImageUtils.decodeSampledBitmap(croppedPath, maxLength);
        }
        int n = parts.length;
        // A value that isn't a number throws NumberFormatException, which the catch in onCreate
        // turns into the error drawable.
        float left = Float.parseFloat(parts[n - 4]);
        float top = Float.parseFloat(parts[n - 3]);
        float width = Float.parseFloat(parts[n - 2]);
        float height = Float.parseFloat(parts[n - 1]);
        // Cuts the four values and their four colons off the end. In the example that is 3+3+3+3+4
        // = 16 characters, leaving "/x/a:b.jpg".
        String path = croppedPath.substring(0, croppedPath.length() - (parts[n - 4].length() + parts[n - 3].length() + parts[n - 2].length() + parts[n - 1].length() + 4));
        Bitmap photo = ImageUtils.decodeSampledBitmap(path, maxLength);
        if (photo == null) {
            return null;
        }
        // Fractions become pixels. On a 2000x1000 photo the example gives x=200, y=200,
        // w=min(1000, 1800)=1000 and h=min(500, 800)=500. The min keeps the region within the
        // photo's remaining width and height, and max 1 keeps it from being empty.
        int x = (int) (left * photo.getWidth());
        int y = (int) (top * photo.getHeight());
        int w = Math.max(1, Math.min((int) (width * photo.getWidth()), photo.getWidth() - x));
        int h = Math.max(1, Math.min((int) (height * photo.getHeight()), photo.getHeight() - y));
        return Bitmap.createBitmap(photo, x, y, w, h);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open shape panel, and leaves the screen only when the panel is
        // already hidden.
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backImage != null) {
            // The view lets go of the bitmap before it is recycled, so it is never drawn from a
            // recycled bitmap.
            backImage.setImageBitmap(null);
            backImage = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // These only request finalization and collection; the runtime treats them as hints.
        System.runFinalization(); // Run pending finalizers
        Runtime.getRuntime().gc();
        System.gc();

    }

}
