/*
 * Lets the user crop one image at a locked or free aspect ratio, then returns the crop as
 * fractions of the image size appended to the image path. onCreate reads the path, a "w:h-w:h"
 * ratio string and a user-image flag from the intent extras. It loads the bitmap either from a URI
 * or from a file and passes it to the CropImageView. The bitmap field is shared by the loader, the
 * done handler (which divides the crop rectangle by its size) and onDestroy (which recycles it).
 * Any failure while loading finishes the activity before the button listeners are set up.
 */
package com.fennotro.background_gallery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.background_gallery.crop.CropImageView;
import com.fennotro.database.JniUtils;

import java.io.File;
import java.io.FileInputStream;

import app.sticker2.ImageUtils;
import app.util.FileUtils;
import resources.Ids;
import resources.Layouts;

public class CropActivity extends AppCompatActivity {
    RelativeLayout header;
    RelativeLayout footer;
    CropImageView cropImage;
    ImageButton doneButton;
    Button customRatioButton;
    Button squareButton;
    Button ratioButton1, ratioButton2, ratioButton3, ratioButton4, ratioButton5, ratioButton6, ratioButton7, ratioButton8;
    Button ratioButton9, ratioButton10, ratioButton11, ratioButton12, ratioButton13, ratioButton14, ratioButton15;

    TextView headerText;
    String ratio;
    /**
     * Stays null unless onCreate decodes an image; the done handler and onDestroy both read it.
     */
    Bitmap bitmap = null;
    /**
     * Chooses between the URI loader and the file loader, and is echoed back to the caller under
     * "userImageIs".
     */
    boolean userImage;
    /**
     * Holds the input path or URI, and becomes the result string once done is pressed.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(Layouts.activity_crop);
        getSupportActionBar().hide();
        header = findViewById(Ids.header);
        footer = findViewById(Ids.footer);
        cropImage = findViewById(Ids.cropimage);
        doneButton = findViewById(Ids.done);
        customRatioButton = findViewById(Ids.cutom);
        squareButton = findViewById(Ids.square);
        ratioButton1 = findViewById(Ids.ratio1);
        ratioButton2 = findViewById(Ids.ratio2);
        ratioButton3 = findViewById(Ids.ratio3);
        ratioButton4 = findViewById(Ids.ratio4);
        ratioButton5 = findViewById(Ids.ratio5);
        ratioButton6 = findViewById(Ids.ratio6);
        ratioButton7 = findViewById(Ids.ratio7);
        ratioButton8 = findViewById(Ids.ratio8);
        ratioButton9 = findViewById(Ids.ratio9);
        ratioButton10 = findViewById(Ids.ratio10);
        ratioButton11 = findViewById(Ids.ratio11);
        ratioButton12 = findViewById(Ids.ratio12);
        ratioButton13 = findViewById(Ids.ratio13);
        ratioButton14 = findViewById(Ids.ratio14);
        ratioButton15 = findViewById(Ids.ratio15);
        headerText = findViewById(Ids.headertext);

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size in pixels is the target for decoding and for the upscale check below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The height passed on for scaling excludes a 50dp band from dp2px. For example, at
        // density 3 on a 1920px screen it is 150px, leaving 1770.
        int bandHeight = (int) ImageUtils.dp2px(this, 50.0F);

        height = height - bandHeight;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                imagePath = extras.getString("Image_Path");
                ratio = extras.getString("Ratio");
                userImage = extras.getBoolean("UserImageIs");
                Log.i("imagePath", imagePath + " , " + ratio + " , " + userImage);
                // A ratio with no ':' or with non-numeric parts throws here and ends in the catch
                // below, which closes the activity.
                int ratioWidth = 0, ratioHeight = 0;
                // Ratio comes as "w:h-w:h"; the side that is not "0:0" is used
                String[] rW_H = ratio.split("-");
                // RatioActivity sends either "w:h-0:0" or "0:0-w:h". For example, "3:4-0:0" gives
                // 3 and 4, while "0:0-9:16" fails this test and gives 9 and 16.
                if (!rW_H[0].equals("0:0")) {
                    String[] r = rW_H[0].split(":");
                    ratioWidth = Integer.parseInt(r[0]);
                    ratioHeight = Integer.parseInt(r[1]);
                } else {
                    String[] r = rW_H[1].split(":");
                    ratioWidth = Integer.parseInt(r[0]);
                    ratioHeight = Integer.parseInt(r[1]);
                }
                // The crop frame starts locked to the caller's ratio until one of the buttons
                // below changes it.
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(ratioWidth, ratioHeight);
                if (userImage) {
                    // The decoder gets the larger screen side. On a 1080 by 1770 area that is
                    // 1770.
                    int newSize = Math.max(width, height);
                    bitmap = ImageUtils.decodeUriBitmap(Uri.parse(imagePath), this, newSize);
                } else if (imagePath != null && !imagePath.equals("")) {
                    File file = new File(imagePath);
                    byte[] fileBytes;
                    // try-with-resources closes the stream even when reading fails.
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        fileBytes = FileUtils.readBytes(fileInputStream);
                    }
                    // The bytes from JniUtils.a, not the raw file bytes, are what BitmapFactory
                    // decodes.
                    byte[] imageBytes = JniUtils.a(fileBytes);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                }

                // Only an image smaller than the area on both sides is scaled. On 1080 by 1770, an
                // 800x600 image is scaled but a 1200x600 one is not.
                if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, width, height);
                }
                cropImage.setImageBitmap(bitmap);
            } catch (Error | Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        findViewById(Ids.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crop rectangle is appended to the path as fractions of the bitmap size
                RectF rect = cropImage.getActualCropRect();
                // Fractions make the crop independent of the bitmap's pixel size. A 270px left
                // edge on a 1080px-wide bitmap gives 0.25, so the result reads like
                // "path:0.25:0.1:0.5:0.5".
                float left = rect.left / bitmap.getWidth();
                float top = rect.top / bitmap.getHeight();
                float width = rect.width() / bitmap.getWidth();
                float height = rect.height() / bitmap.getHeight();
                imagePath = imagePath + ":" + left + ":" + top + ":" + width + ":" + height;
                Intent intent = new Intent();
                // Result keys are "imagePath" and "userImageIs", spelled differently from the
                // "Image_Path" and "UserImageIs" keys read on input.
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("userImageIs", userImage);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        customRatioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocks the ratio so the frame can be resized freely. Any of the buttons below
                // locks it again.
                cropImage.setFixedAspectRatio(false);
            }
        });

        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(1, 1);
            }
        });

        // Each numbered ratio button locks the frame and sets one fixed width:height pair, from
        // 1:2 here to 16:9 on the last.
        ratioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(1, 2);
            }
        });

        ratioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(2, 1);
            }
        });

        ratioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(2, 3);
            }
        });

        ratioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(3, 2);
            }
        });

        ratioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(3, 4);
            }
        });

        ratioButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(3, 5);
            }
        });

        ratioButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(4, 3);
            }
        });

        ratioButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(4, 5);
            }
        });

        ratioButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(4, 7);
            }
        });

        ratioButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(5, 3);
            }
        });

        ratioButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(5, 4);
            }
        });

        ratioButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(5, 6);
            }
        });

        ratioButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(5, 7);
            }
        });

        // 9:16 is a portrait shape; 16:9 on the next button is the landscape one.
        ratioButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(9, 16);
            }
        });

        ratioButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImage.setFixedAspectRatio(true);
                cropImage.setAspectRatio(16, 9);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is detached from the view before it is recycled, so the view never draws a
        // recycled bitmap.
        if (cropImage != null) {
            cropImage.setImageBitmap(null);
            cropImage = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Nulling these references lets the views be collected even while the activity object is
        // still referenced.
        header = null;
        headerText = null;
        // Explicit collection requests follow, once the bitmap and view references are released.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
