/*
 * Lets the user pick a page background from server images, their own photos, colours or gradients,
 * and hands the caller back the full set of background extras. onCreate copies the incoming extras
 * into fields, builds the three sections and switches between them with the tabs. Image choices go
 * to CropActivity under request 1911; own photos first pass through the system picker under
 * request 1910. Colour and gradient choices finish at once. Every successful exit goes through
 * sendBackgroundResult, which sends all fields, so only the value the choice replaced differs from
 * what came in.
 */
package com.fennotro.background_gallery.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.sticker2.ImageUtils;
import background.gallery.BackgroundAdapter;
import background.listener.BackgroundSelectListener;

/**
 * Background picker of the editor (request 1925). It receives the current page background as the
 * extras Ratio (page size, "w:h-0:0" or "0:0-W:H"), BackgroundName, Color, Gradient and Image_Path,
 * and returns all of them plus Profile, with the chosen one replaced:
 * <ul>
 * <li>server image: downloaded by BackgroundAdapter, cropped at the page ratio, BackgroundName =
 * "&lt;saved file&gt;:l:t:w:h", Profile INSIDE_IMAGE;</li>
 * <li>own photo: picked, cropped at the page ratio, Image_Path = "&lt;file&gt;:l:t:w:h", Profile
 * USER_IMAGE;</li>
 * <li>colour: Color = RGB hex without '#', Profile COLOR;</li>
 * <li>gradient: Gradient = {"Orientation":"TOP_BOTTOM","Color1":int,"Color2":int}, Profile
 * GRADIENT.</li>
 * </ul>
 */
public class BackgroundGalleryActivity extends AppCompatActivity implements BackgroundSelectListener {

    /**
     * Backgrounds on the content server: preview Backgrounds_Preview/pre_&lt;name&gt;.jpg, full image
     * Encript_Data/&lt;name&gt;.jpg.
     */
    static final String[] BACKGROUNDS = {"bg_birthday_1", "bg_birthday_2", "bg_wedding_1", "bg_wedding_2"};

    /**
     * Swatch colours as ARGB ints, shown in this order. onColorSelected drops the alpha byte, so
     * only the RGB part reaches the result.
     */
    static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548};

    /**
     * Each entry is a pair drawn top to bottom; its first and second values become Color1 and
     * Color2 of the Gradient JSON.
     */
    static final int[][] GRADIENTS = {{0xFFF44336, 0xFFFFEB3B}, {0xFF2196F3, 0xFF9C27B0}, {0xFF4CAF50, 0xFF009688},
            {0xFFFF9800, 0xFFE91E63}, {0xFF3F51B5, 0xFF000000}, {0xFFFFFFFF, 0xFF795548}};

    /**
     * The current background extras. They start as the caller's values, and a choice overwrites
     * only its own field before all of them are returned.
     */
    String ratio, backgroundName, color, gradient, imagePath;

    RecyclerView imageList;
    View colorSection, gradientSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_gallery);

        Intent intent = getIntent();
        // A missing extra becomes "", so the result never carries null for these keys.
        ratio = valueOf(intent.getStringExtra("Ratio"));
        backgroundName = valueOf(intent.getStringExtra("BackgroundName"));
        color = valueOf(intent.getStringExtra("Color"));
        gradient = valueOf(intent.getStringExtra("Gradient"));
        imagePath = valueOf(intent.getStringExtra("Image_Path"));

        imageList = findViewById(R.id.bg_image_list);
        colorSection = findViewById(R.id.bg_color_section);
        gradientSection = findViewById(R.id.bg_gradient_section);

        // The adapter receives preview names, each built as pre_ plus the server name, e.g.
        // pre_bg_wedding_1.
        ArrayList<String> previews = new ArrayList<>();
        for (String name : BACKGROUNDS) {
            previews.add("pre_" + name);
        }
        // Three previews per row.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(new BackgroundAdapter(this, previews, this));

        fillColors((LinearLayout) findViewById(R.id.bg_color_list));
        fillGradients((LinearLayout) findViewById(R.id.bg_gradient_list));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.bg_tab_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSection(imageList);
            }
        });
        findViewById(R.id.bg_tab_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSection(colorSection);
            }
        });
        findViewById(R.id.bg_tab_gradient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSection(gradientSection);
            }
        });
        findViewById(R.id.bg_tab_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent();
                pick.setType("image/*");
                pick.setAction(Intent.ACTION_PICK);
                // Request code 1910 routes the picked image to the gallery branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(pick, getString(R.string.select_Picture)), 1910);
            }
        });

        // The server images are the section shown first.
        showSection(imageList);
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private static String valueOf(String extra) {
        return extra == null ? "" : extra;
    }

    /**
     * Exactly the view passed in becomes visible; the other sections become GONE, so they take no
     * space. A view that is not one of the three hides all of them.
     */
    private void showSection(View section) {
        imageList.setVisibility(section == imageList ? View.VISIBLE : View.GONE);
        colorSection.setVisibility(section == colorSection ? View.VISIBLE : View.GONE);
        gradientSection.setVisibility(section == gradientSection ? View.VISIBLE : View.GONE);
    }

    private View swatch(Drawable drawable) {
        // Swatches are 48dp squares with a 6dp margin on every side, converted to pixels for this
        // screen's density.
        int size = (int) ImageUtils.dp2px(this, 48f);
        int margin = (int) ImageUtils.dp2px(this, 6f);
        ImageView view = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setImageDrawable(drawable);
        return view;
    }

    private void fillColors(LinearLayout list) {
        // c is final so that each click listener captures its own colour.
        for (final int c : COLORS) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(c);
            // A 1px grey outline marks the edge of every swatch, including the white one.
            drawable.setStroke(1, 0xFF888888);
            View view = swatch(drawable);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorSelected(c);
                }
            });
            list.addView(view);
        }
    }

    private void fillGradients(LinearLayout list) {
        for (final int[] pair : GRADIENTS) {
            // Uses the same TOP_BOTTOM orientation that onGradientSelected writes into the JSON,
            // so the swatch matches the result.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pair);
            View view = swatch(drawable);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGradientSelected(pair[0], pair[1]);
                }
            });
            list.addView(view);
        }
    }

    /**
     * The page colour is stored as RGB hex without '#', e.g. "F44336".
     */
    public void onColorSelected(int selectedColor) {
        // The mask keeps the low 24 bits and %06X pads to six upper-case hex digits, e.g.
        // 0xFF000000 gives "000000" and 0xFFF44336 gives "F44336".
        color = String.format("%06X", 0xFFFFFF & selectedColor);
        sendBackgroundResult("COLOR");
    }

    public void onGradientSelected(int color1, int color2) {
        // If building the JSON throws, nothing is returned and the picker stays open.
        try {
            JSONObject json = new JSONObject();
            json.put("Orientation", GradientDrawable.Orientation.TOP_BOTTOM.name());
            json.put("Color1", color1);
            json.put("Color2", color2);
            gradient = json.toString();
            sendBackgroundResult("GRADIENT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * From BackgroundAdapter, possibly on a network thread: the saved full image, or "" on failure.
     */
    @Override
    public void onBackgroundSelected(int position, final String path) {
        // Posted to the main thread because the adapter may call this from elsewhere, and Toast
        // and startActivityForResult need the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both null and "" count as a failed download.
                if (path == null || path.equals("")) {
                    Toast.makeText(BackgroundGalleryActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                } else {
                    openCrop(path, false);
                }
            }
        });
    }

    private void openCrop(String path, boolean userImage) {
        Intent crop = new Intent(this, CropActivity.class);
        crop.putExtra("Image_Path", path);
        crop.putExtra("Ratio", ratio);
        // UserImageIs tells the crop screen which kind of image this is. onActivityResult reads it
        // back as userImageIs to decide which field the crop replaces.
        crop.putExtra("UserImageIs", userImage);
        startActivityForResult(crop, 1911);
    }

    private void sendBackgroundResult(String profile) {
        Intent result = new Intent();
        result.putExtra("Ratio", ratio);
        result.putExtra("BackgroundName", backgroundName);
        result.putExtra("Color", color);
        result.putExtra("Gradient", gradient);
        result.putExtra("Image_Path", imagePath);
        result.putExtra("Profile", profile);
        // Ends the picker for every kind of choice. The caller receives all five extras plus
        // Profile.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the screen open and the fields unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1910) {
            Uri uri = data.getData();
            String path = null;
            if (uri != null) {
                // When the URI yields no file path, the code falls back to copyUriToFile so that
                // the crop screen still gets a path.
                path = ImageUtils.getRealPathFromUri(uri, this);
                if (path == null) {
                    path = ImageUtils.copyUriToFile(this, uri);
                }
            }
            if (path != null) {
                openCrop(path, true);
            } else {
                Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1911) {
            // Without a cropped path there is nothing to return, so the picker stays open.
            String cropped = data.getStringExtra("imagePath");
            if (cropped == null) {
                return;
            }
            // A false or missing userImageIs treats the crop as a server image and replaces
            // backgroundName.
            if (data.getBooleanExtra("userImageIs", false)) {
                imagePath = cropped;
                sendBackgroundResult("USER_IMAGE");
            } else {
                backgroundName = cropped;
                sendBackgroundResult("INSIDE_IMAGE");
            }
        }
    }
}
