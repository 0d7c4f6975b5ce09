/*
 * Shows a grid of aspect-ratio buttons and returns the chosen one to the caller as a "Ratio"
 * extra. The value uses the "w:h-w:h" form that CropActivity parses. Six buttons, size_btn01 to
 * size_btn06, put their view tag in the first half and "0:0" in the second; fifty-two buttons,
 * size_btn1 to size_btn52, do the reverse. All fifty-eight share one click handler, and a single
 * tap sets RESULT_OK and finishes. On destroy the activity clears Glide's memory and disk caches.
 * A result for request code 1912 can replay the last second-group choice.
 */
package com.fennotro.background_gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.sticker2.ImageUtils;
import resources.Ids;
import resources.Layouts;

public class RatioActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Last second-group button pressed, defaulting to size_btn1. The first six buttons never
     * change it, so only a second-group choice can be replayed in onActivityResult.
     */
    int selectedButtonId = Ids.size_btn1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.ratio_layout);

        ImageView backBtn = (ImageView) findViewById(Ids.back);
        // Back goes through onBackPressed, which finishes with no result set, so the caller sees
        // RESULT_CANCELED.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // First group, whose tags become the first half of the ratio string.
        findViewById(Ids.size_btn01).setOnClickListener(this);
        findViewById(Ids.size_btn02).setOnClickListener(this);
        findViewById(Ids.size_btn03).setOnClickListener(this);
        findViewById(Ids.size_btn04).setOnClickListener(this);
        findViewById(Ids.size_btn05).setOnClickListener(this);
        findViewById(Ids.size_btn06).setOnClickListener(this);

        // Second group, whose tags become the second half of the ratio string.
        findViewById(Ids.size_btn1).setOnClickListener(this);
        findViewById(Ids.size_btn2).setOnClickListener(this);
        findViewById(Ids.size_btn3).setOnClickListener(this);
        findViewById(Ids.size_btn4).setOnClickListener(this);
        findViewById(Ids.size_btn5).setOnClickListener(this);
        findViewById(Ids.size_btn6).setOnClickListener(this);
        findViewById(Ids.size_btn7).setOnClickListener(this);
        findViewById(Ids.size_btn8).setOnClickListener(this);
        findViewById(Ids.size_btn9).setOnClickListener(this);
        findViewById(Ids.size_btn10).setOnClickListener(this);
        findViewById(Ids.size_btn11).setOnClickListener(this);
        findViewById(Ids.size_btn12).setOnClickListener(this);
        findViewById(Ids.size_btn13).setOnClickListener(this);
        findViewById(Ids.size_btn14).setOnClickListener(this);
        findViewById(Ids.size_btn15).setOnClickListener(this);
        findViewById(Ids.size_btn16).setOnClickListener(this);
        findViewById(Ids.size_btn17).setOnClickListener(this);
        findViewById(Ids.size_btn18).setOnClickListener(this);
        findViewById(Ids.size_btn19).setOnClickListener(this);
        findViewById(Ids.size_btn20).setOnClickListener(this);
        findViewById(Ids.size_btn21).setOnClickListener(this);
        findViewById(Ids.size_btn22).setOnClickListener(this);
        findViewById(Ids.size_btn23).setOnClickListener(this);
        findViewById(Ids.size_btn24).setOnClickListener(this);
        findViewById(Ids.size_btn25).setOnClickListener(this);
        findViewById(Ids.size_btn26).setOnClickListener(this);
        findViewById(Ids.size_btn27).setOnClickListener(this);
        findViewById(Ids.size_btn28).setOnClickListener(this);
        findViewById(Ids.size_btn29).setOnClickListener(this);
        findViewById(Ids.size_btn30).setOnClickListener(this);
        findViewById(Ids.size_btn31).setOnClickListener(this);
        findViewById(Ids.size_btn32).setOnClickListener(this);
        findViewById(Ids.size_btn33).setOnClickListener(this);
        findViewById(Ids.size_btn34).setOnClickListener(this);
        findViewById(Ids.size_btn35).setOnClickListener(this);
        findViewById(Ids.size_btn36).setOnClickListener(this);
        findViewById(Ids.size_btn37).setOnClickListener(this);
        findViewById(Ids.size_btn38).setOnClickListener(this);
        findViewById(Ids.size_btn39).setOnClickListener(this);
        findViewById(Ids.size_btn40).setOnClickListener(this);
        findViewById(Ids.size_btn41).setOnClickListener(this);
        findViewById(Ids.size_btn42).setOnClickListener(this);
        findViewById(Ids.size_btn43).setOnClickListener(this);
        findViewById(Ids.size_btn44).setOnClickListener(this);
        findViewById(Ids.size_btn45).setOnClickListener(this);
        findViewById(Ids.size_btn46).setOnClickListener(this);
        findViewById(Ids.size_btn47).setOnClickListener(this);
        findViewById(Ids.size_btn48).setOnClickListener(this);
        findViewById(Ids.size_btn49).setOnClickListener(this);
        findViewById(Ids.size_btn50).setOnClickListener(this);
        findViewById(Ids.size_btn51).setOnClickListener(this);
        findViewById(Ids.size_btn52).setOnClickListener(this);
    }

    /**
     * Sets RESULT_OK with the ratio and finishes, so one choice always closes the screen.
     */
    private void returnResult(String ratio) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Ratio", ratio);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Glide's clearDiskCache must run off the main thread, so it runs on a new thread. clearMemory
     * must run on the main thread, so it is called here directly. The two run concurrently, and
     * the activity does not wait for the disk clear.
     */
    public void clearImageMemory() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(RatioActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
            Glide.get(this).clearMemory();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so caches are cleared on every destroy, including
        // configuration changes.
        clearImageMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When request 1912 returns and ImageUtils.hasPermission is true, clicking the
            // remembered button re-enters onClick. That returns its ratio and finishes. Without
            // the permission the screen stays open with nothing returned.
            case 1912:
                if (ImageUtils.hasPermission(this)) {
                    findViewById(selectedButtonId).performClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A first-group button tagged "3:4" returns "3:4-0:0". CropActivity then uses the first
        // half, since it is not "0:0".
        if (view.getId() == Ids.size_btn01 || view.getId() == Ids.size_btn02 || view.getId() == Ids.size_btn03 || view.getId() == Ids.size_btn04 ||
                view.getId() == Ids.size_btn05 || view.getId() == Ids.size_btn06) {
            returnResult(view.getTag().toString() + "-" + "0:0");
        } else if (view.getId() == Ids.size_btn1 || view.getId() == Ids.size_btn2 || view.getId() == Ids.size_btn3 || view.getId() == Ids.size_btn4 || view.getId() == Ids.size_btn5
                || view.getId() == Ids.size_btn6 || view.getId() == Ids.size_btn7 || view.getId() == Ids.size_btn8 || view.getId() == Ids.size_btn9 || view.getId() == Ids.size_btn10
                || view.getId() == Ids.size_btn11 || view.getId() == Ids.size_btn12 || view.getId() == Ids.size_btn13 || view.getId() == Ids.size_btn14 || view.getId() == Ids.size_btn15
                || view.getId() == Ids.size_btn16 || view.getId() == Ids.size_btn17 || view.getId() == Ids.size_btn18 || view.getId() == Ids.size_btn19 || view.getId() == Ids.size_btn20
                || view.getId() == Ids.size_btn21 || view.getId() == Ids.size_btn22 || view.getId() == Ids.size_btn23 || view.getId() == Ids.size_btn24 || view.getId() == Ids.size_btn25
                || view.getId() == Ids.size_btn26 || view.getId() == Ids.size_btn27 || view.getId() == Ids.size_btn28 || view.getId() == Ids.size_btn29 || view.getId() == Ids.size_btn30
                || view.getId() == Ids.size_btn31 || view.getId() == Ids.size_btn32 || view.getId() == Ids.size_btn33 || view.getId() == Ids.size_btn34 || view.getId() == Ids.size_btn35
                || view.getId() == Ids.size_btn36 || view.getId() == Ids.size_btn37 || view.getId() == Ids.size_btn38 || view.getId() == Ids.size_btn39 || view.getId() == Ids.size_btn40
                || view.getId() == Ids.size_btn41 || view.getId() == Ids.size_btn42 || view.getId() == Ids.size_btn43 || view.getId() == Ids.size_btn44 || view.getId() == Ids.size_btn45
                || view.getId() == Ids.size_btn46 || view.getId() == Ids.size_btn47 || view.getId() == Ids.size_btn48 || view.getId() == Ids.size_btn49 || view.getId() == Ids.size_btn50
                || view.getId() == Ids.size_btn51 || view.getId() == Ids.size_btn52) {
            // Recorded before returning, so a later 1912 result can press the same button again.
            selectedButtonId = view.getId();
            // A second-group button tagged "9:16" returns "0:0-9:16". CropActivity then falls back
            // to the second half.
            returnResult("0:0" + "-" + view.getTag().toString());
        }
    }
}
