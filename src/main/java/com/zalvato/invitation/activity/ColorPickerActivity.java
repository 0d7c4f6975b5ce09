/*
 * Lets the user pick a color by touching a scaled copy of PosterMakerActivity.capturedBitmap. The
 * starting color and changedValue come from the launching intent. Each touch or drag reads the
 * pixel under the finger into selectedColor and paints the preview swatch with it. The done
 * button, the back button and system back all finish with RESULT_OK, returning changedValue and
 * the last selected color.
 */
package com.zalvato.invitation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import app.util.MediaUtils;

public class ColorPickerActivity extends AppCompatActivity {

    /**
     * Color Picker Module
     */
    float screenWidth, canvasHeight;
    Bitmap pickerBitmap;
    /**
     * Returned unchanged in the result, so the caller gets back the same value it sent.
     */
    String changedValue;
    /**
     * The WHITE default is overwritten in onCreate; if the intent has no color extra, it becomes
     * 0, which is fully transparent.
     */
    int selectedColor = Color.WHITE;

    /**
     * Returns RESULT_OK with the current color, so leaving without pressing done still delivers
     * the last touched color.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("changedValue", changedValue);
        intent.putExtra("color", selectedColor);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Coordinates of the last touch, local to the image view.
     */
    float touchX, touchY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_color_picker);

        getSupportActionBar().hide();
        changedValue = getIntent().getStringExtra("changedValue");
        // A missing extra gives 0, and the swatch shows that value as transparent.
        selectedColor = getIntent().getIntExtra("color", 0);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        canvasHeight = metrics.heightPixels - MediaUtils.dpToPxFloat(this, 60.0F);

        ImageView colorPickerImgView = findViewById(R.id.img_draw);
        // capturedBitmap must be set by PosterMakerActivity before this activity starts, because
        // the picker reads pixels only from this scaled copy.
        pickerBitmap = MediaUtils.scaleBitmap(PosterMakerActivity.capturedBitmap, (int) screenWidth, (int) canvasHeight);
        // The view is sized to the bitmap's exact dimensions so that touch coordinates map
        // one-to-one to bitmap pixels.
        colorPickerImgView.getLayoutParams().width = pickerBitmap.getWidth();
        colorPickerImgView.getLayoutParams().height = pickerBitmap.getHeight();
        colorPickerImgView.setImageBitmap(pickerBitmap);

        ImageView colorView = findViewById(R.id.img_foundColor);
        colorView.setBackgroundColor(selectedColor);
        ImageView imgDone = findViewById(R.id.img_done);
        ImageView btnBack = findViewById(R.id.img_back);

        colorPickerImgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            // The cast truncates toward zero, so x = -0.5 becomes pixel 0, but x =
                            // -1.2 becomes -1, and getPixel then throws; the catch keeps the
                            // previous color.
                            selectedColor = pickerBitmap.getPixel((int) touchX, (int) touchY);

                            colorView.setBackgroundColor(selectedColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Repeats the pixel read while dragging, so the swatch follows the finger
                    // continuously.
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            selectedColor = pickerBitmap.getPixel((int) touchX, (int) touchY);

                            colorView.setBackgroundColor(selectedColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is required for the view to keep
                // receiving the following MOVE events.
                return true;
            }
        });
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("changedValue", changedValue);
                intent.putExtra("color", selectedColor);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the back button returns the same result as system
                // back.
                onBackPressed();
            }
        });

    }
}
