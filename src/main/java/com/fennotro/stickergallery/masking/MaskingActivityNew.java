/*
 * Reopens a mask placement over a picture given as a Uri string and returns the shape's new
 * position. onCreate decodes the ImagePath extra, sizes the container to the bitmap, then reads
 * the shape name from the ImageDetails JSON and places that shape afresh through addSticker. The
 * Done button runs the same single-sticker bounds check as MaskingActivity and finishes with the
 * same Uri string and a new JSON of the sticker's centre and size. There is no shape grid or
 * purchase step here, so the only shape available is the one named in the details.
 */
package com.fennotro.stickergallery.masking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.res.MaskDimens;
import app.res.MaskIds;
import app.res.MaskLayouts;
import app.res.StringRes;
import app.sticker2.ImageUtils;

import com.fennotro.stickergallery.masking.sticker.StickerView;

import org.json.JSONException;
import org.json.JSONObject;

import stickers.Sticker;
import stickers.StickerInfo;
import stickers.StickerItem;

public class MaskingActivityNew extends AppCompatActivity {

    ImageView backImage;
    StickerView stickerView;
    Button doneButton;
    RelativeLayout relLayout;
    Bitmap bitmap = null;
    RelativeLayout mainParent;
    /**
     * JSON from the caller. Only its StickerName is read, so an earlier x, y, w and h are not
     * restored; the shape starts centred at the default size.
     */
    String stickerDetails;
    /**
     * Uri string of the picture, returned unchanged in the result.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(MaskLayouts.activity_mask_sticker_new);

        getSupportActionBar().hide();

        backImage = findViewById(MaskIds.backImage);
        mainParent = findViewById(MaskIds.mainParent);
        relLayout = findViewById(MaskIds.rel_);
        stickerView = findViewById(MaskIds.sticker_view);
        doneButton = findViewById(MaskIds.done);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels - (int) ImageUtils.dp2px(this, 110f);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                imagePath = extras.getString("ImagePath");
                stickerDetails = extras.getString("ImageDetails");
                try {
                    int maxLength = Math.max(screenWidth, screenHeight);
                    // Decode failures are only printed here. The null check below then closes the
                    // screen with a message.
                    bitmap = ImageUtils.decodeUriBitmap(Uri.parse(imagePath), this, maxLength);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                if (bitmap == null) {
                    Toast.makeText(MaskingActivityNew.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Same rule as MaskingActivity: the picture is scaled only when it is smaller than
                // the area on both sides.
                if (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, screenWidth, screenHeight);
                }

                // Runs once the container can take LayoutParams, then gives it the bitmap's pixel
                // size, the rectangle Done tests against.
                mainParent.post(new Runnable() {
                    @Override
                    public void run() {
                        mainParent.getLayoutParams().width = bitmap.getWidth();
                        mainParent.getLayoutParams().height = bitmap.getHeight();
                        mainParent.postInvalidate();
                        mainParent.requestLayout();

                        backImage.setImageBitmap(bitmap);

                        final String stickerName;
                        try {
                            JSONObject jsonObject = new JSONObject(stickerDetails);
                            stickerName = jsonObject.getString("StickerName");

                            // The sticker is added in a second post, queued behind this resize, so
                            // addSticker reads the sticker view's size later than the layout
                            // request.
                            stickerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    addSticker(stickerName, "Local");
                                }
                            });

                        } catch (Exception e) {
                            // Missing or malformed ImageDetails leaves the view empty. Done then
                            // shows the add-shape message, since the count is zero.
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception | Error e) {
                e.printStackTrace();
                Toast.makeText(MaskingActivityNew.this, getResources().getString(StringRes.something_wrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        }

        setStickerListener();

        relLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the background clears the selection. Returning false leaves the
                // event unconsumed for other handlers.
                deselectSticker();
                return false;
            }
        });

        mainParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                deselectSticker();
                return false;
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

                // Same single-sticker check and corner test as MaskingActivity. A centre of
                // (100,100) with size 300 passes on a 1000x800 bitmap because the corner (250,250)
                // lies inside.
                if (stickerView.getStickerCount() == 1) {
                    Sticker stickereItem = stickerView.getSticker(0);
                    if (stickereItem != null) {
                        if (stickereItem instanceof StickerItem) {
                            StickerInfo info = ((StickerItem) stickereItem).getStickerInfo();
                            Rect bound = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            int x = (int) (info.getPosX() - info.getWidth() / 2);
                            int y = (int) (info.getPosY() - info.getHeight() / 2);
                            int w = info.getWidth();
                            int h = info.getHeight();
                            int right = x + w;
                            int bottom = y + h;

                            if (bound.contains(x, y) || bound.contains(right, bottom)) {

                                try {
                                    JSONObject details = new JSONObject();
                                    details.put("StickerName", info.getStickerName());
                                    details.put("x", info.getPosX());
                                    details.put("y", info.getPosY());
                                    details.put("w", info.getWidth());
                                    details.put("h", info.getHeight());

                                    Intent intent = new Intent();
                                    // Unlike MaskingActivity, no stickerType extra is returned,
                                    // only the picture's Uri string and the new details.
                                    intent.putExtra("imagePath", imagePath);
                                    intent.putExtra("userImageDetails", details.toString());
                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (JSONException e) {
                                    // If building the JSON fails, the screen stays open with no
                                    // message.
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(MaskingActivityNew.this, getResources().getString(StringRes.not_valid_area), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    Toast.makeText(MaskingActivityNew.this, getResources().getString(StringRes.add_shape), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Only the refresh callback acts, turning editing off and back on. Every other event is
     * ignored.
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
     * Same sizing and centring as MaskingActivity.addSticker, with no panel to hide. Clearing
     * first keeps the single-sticker count that Done requires.
     */
    private void addSticker(String resourceDrawable, String tag) {
        stickerView.removeAllStickers();

        // For example, 300 px in a 1080x900 view stays 300, while a view only 200 px wide caps it
        // at 200.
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
        float x = stickerView.getWidth() / 2;
        float y = stickerView.getHeight() / 2;

        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setType("STICKER");
        stickerInfo.setStickerName(resourceDrawable);
        stickerInfo.setPosX(x);
        stickerInfo.setPosY(y);
        stickerInfo.setWidth(stickerWidth);
        // Square sticker: the height reuses the capped width.
        stickerInfo.setHeight(stickerWidth);
        stickerInfo.setOffsetX(0);
        stickerInfo.setOffsetY(0);
        stickerInfo.setOpacity(170);
        stickerInfo.setScale(1f);
        stickerInfo.setRotation(0.0f);
        stickerInfo.setSourceType(tag);

        PointF point = new PointF();
        point.x = stickerInfo.getPosX();
        point.y = stickerInfo.getPosY();

        StickerItem stickerItem = new StickerItem(this, stickerInfo);
        // The centre, size and rotation are passed explicitly alongside the info that StickerItem
        // was built from.
        stickerView.addSticker(stickerItem, point, stickerInfo.getWidth(), stickerInfo.getHeight(), stickerInfo.getRotation());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backImage != null) {
            // Releases the bitmap from the view before recycling it, so it is never drawn
            // afterwards.
            backImage.setImageBitmap(null);
            backImage = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // These only request finalization and collection; the runtime may skip them.
        System.runFinalization(); // Run pending finalizers
        Runtime.getRuntime().gc();
        System.gc();

    }
}
