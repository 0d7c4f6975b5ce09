/*
 * Builds the sticker editing panel from a layout and turns each touch into a call on a
 * StickerActions listener, which is held weakly along with the context. Four tabs share the panel:
 * a tab click hides every section, recolors the tab labels and shows one section. Sliders, buttons
 * and the palette call the listener directly. The three spinners share onItemSelected, which maps
 * the chosen position back into the string arrays that back their adapters. The public setters run
 * the other way, moving the sliders and spinners to match a sticker's current values.
 */
package app.evverio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennotro.drawablestickerview_module.utils.StartPointSeekBar;

import java.lang.ref.WeakReference;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import app.textutil.TextEditorColors;

public class StickerPanel extends RelativeLayout implements StickerPanelApi, AdapterView.OnItemSelectedListener {

    /**
     * Both references are weak, so the panel does not keep the context or the listener alive. Each
     * listener call first checks that the referent still exists and otherwise drops the event.
     */
    private WeakReference contextRef = null;
    private WeakReference listenerRef = null;
    /**
     * Labels of the four tabs, txt1 to txt4. setSelected colors them and needs all four filled in
     * by setupViews.
     */
    private TextView[] tabTextViews = new TextView[4];
    /**
     * Spinner entries for the animation. The chosen entry is sent to the listener as this exact
     * string, and setAnimationName matches strings exactly, so the hyphenated and underscored
     * names must be passed as written.
     */
    String[] animationNames = {"NONE", "ROTATE", "SCALE", "TOP-DOWN", "DOWN-TOP", "LEFT-RIGHT", "RIGHT-LEFT", "AREA-MOVE", "FADE_ALPHA", "TOP_TO_BOTTOM_VISIBLE", "BOTTOM_TO_TOP_VISIBLE", "CENTER_VERTICAL_VISIBLE", "LEFT_TO_RIGHT_VISIBLE", "RIGHT_TO_LEFT_VISIBLE", "CENTER_HORIZONTAL_VISIBLE"};
    /**
     * The order here is the spinner order, so "1.0" at index 0 is both the first choice shown and
     * the fallback for an unmatched delay, even though it is not the smallest value.
     */
    String[] delayTimeOptions = new String[]{"1.0", "0.0", "0.5", "1.5", "2.0"};
    /**
     * Index 0 ("0.05") is the first shown value and the fallback. Matching is by number, so the
     * sticker's "0.10000000149011612" finds "0.10".
     */
    String[] gifSpeedOptions = new String[]{"0.05", "0.10", "0.15", "0.20"};

    /**
     * Setup runs inside the constructor, so the layout and every listener exist as soon as the
     * panel is created. Both references must be assigned first because setupViews reads them.
     */
    public StickerPanel(Context context, StickerActions listener) {
        super(context);
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(listener);
        this.setupViews();
    }

    /**
     * Puts the hue slider back to 0, the same value the palette sets when a swatch is chosen.
     */
    @Override
    public void resetHueSlider() {
        StartPointSeekBar hueSeekbar = findViewById(ViewIds.sb_sticker_hue);
        hueSeekbar.setProgress(0);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden sections still take up their layout space.
     */
    void hideAllPanels() {
        findViewById(ViewIds.controls_layout).setVisibility(INVISIBLE);
        findViewById(ViewIds.colorOpacity_layout).setVisibility(INVISIBLE);
        findViewById(ViewIds.animation_layout).setVisibility(INVISIBLE);
        findViewById(ViewIds._3d_layout).setVisibility(INVISIBLE);
    }


    public void setupViews() {
        // The layout is inflated into this view itself, so every findViewById below searches the
        // panel's own children.
        LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.layout_sticker, this);
        tabTextViews[0] = findViewById(ViewIds.txt1);
        tabTextViews[1] = findViewById(ViewIds.txt2);
        tabTextViews[2] = findViewById(ViewIds.txt3);
        tabTextViews[3] = findViewById(ViewIds.txt4);
        // Starts on the Controls tab, with its label highlighted and its section visible. The
        // other sections keep whatever visibility the layout gives them until a tab is clicked.
        setSelected(ViewIds.txt1);
        findViewById(ViewIds.controls_layout).setVisibility(VISIBLE);
        findViewById(ViewIds.tab_Controls).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideAllPanels();
                StickerPanel.this.setSelected(ViewIds.txt1);
                findViewById(ViewIds.controls_layout).setVisibility(VISIBLE);
            }
        });
        findViewById(ViewIds.tab_Color_Opacity).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                StickerPanel.this.hideAllPanels();
                StickerPanel.this.setSelected(ViewIds.txt2);
                findViewById(ViewIds.colorOpacity_layout).setVisibility(VISIBLE);
            }
        });
        // The Animation tab highlights txt4 and the 3D tab below highlights txt3, so label order
        // differs from handler order. Any change to the tab labels must keep these pairs together.
        findViewById(ViewIds.tab_Animation).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                StickerPanel.this.hideAllPanels();
                StickerPanel.this.setSelected(ViewIds.txt4);
                findViewById(ViewIds.animation_layout).setVisibility(VISIBLE);
            }
        });
        findViewById(ViewIds.tab_3d).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                StickerPanel.this.hideAllPanels();
                StickerPanel.this.setSelected(ViewIds.txt3);
                findViewById(ViewIds._3d_layout).setVisibility(VISIBLE);
            }
        });

        // Converts the shared palette's color strings to ints, then starts the picker on white.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would stop the panel's construction.
        int[] paletteColors = new int[TextEditorColors.colors.length];
        for (int i = 0; i < paletteColors.length; i++) {
            paletteColors[i] = Color.parseColor(TextEditorColors.colors[i]);
        }
        ((LineColorPicker) findViewById(ViewIds.lineColorPicker)).setColors(paletteColors);
        ((LineColorPicker) findViewById(ViewIds.lineColorPicker)).setSelectedColor(Color.parseColor("#ffffff"));
        ((LineColorPicker) findViewById(ViewIds.lineColorPicker)).setOnColorChangedListener(new OnColorChangedListener() {
            // Picking a swatch first zeroes the hue slider and then sends the color, so the slider
            // no longer shows a hue shift made against the previous color.
            @Override
            public void onColorChanged(int color) {
                ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_hue)).setProgress(0.0d);
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).setColor(color);
                }
            }
        });
        // The picker image asks the host for a picker through the presenter. The colorPicker view
        // below instead opens the presenter's own color dialog.
        findViewById(ViewIds.colorPicker_image).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).requestColorPicker();
                }
            }
        });
        findViewById(ViewIds.colorPicker).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).openColorDialog();
                }
            }
        });
        // Cancel triggers reset, which in the presenter puts the hue back to 1 on both the slider
        // and the host.
        findViewById(ViewIds.cancel).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).reset();
                }
            }
        });
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_opacity)).setRange(0.0d, 255.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_opacity)).setProgress(255.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_opacity)).setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            // The opacity slider spans 0 to 255 and starts at 255, fully opaque. Each move sends
            // the raw double progress to the listener.
            @Override
            public void onValueChanged(StartPointSeekBar seekBar, double progress) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).onOpacityChanged(progress);
                }
            }
        });
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_hue)).setRange(0.0d, 360.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_hue)).setProgress(1.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_hue)).setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            // Hue spans 0 to 360 and starts at 1, the same value that reset restores. Choosing a
            // palette color sets it to 0 instead.
            @Override
            public void onValueChanged(StartPointSeekBar seekBar, double progress) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).onHueChanged(progress);
                }
            }
        });
        // Each of the five move buttons sends one Alignment value, and together they cover the
        // whole enum.
        findViewById(ViewIds.btnMoveUp).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).move(StickerPresenter.Alignment.TOP);
                }
            }
        });
        findViewById(ViewIds.btnMoveLeft).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).move(StickerPresenter.Alignment.LEFT);
                }
            }
        });
        findViewById(ViewIds.btnCenter).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).move(StickerPresenter.Alignment.CENTER);
                }
            }
        });
        findViewById(ViewIds.btnMoveRight).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).move(StickerPresenter.Alignment.RIGHT);
                }
            }
        });
        findViewById(ViewIds.btnMoveDown).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).move(StickerPresenter.Alignment.BOTTOM);
                }
            }
        });
        // The presenter forwards this to the listener as onDecreaseSize, and increaseSize below as
        // onIncreaseSize.
        findViewById(ViewIds.btn_dec_size).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).decreaseSize();
                }
            }
        });
        findViewById(ViewIds.btn_inc_size).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).increaseSize();
                }
            }
        });
        // The presenter turns this into onRotateLeft, right rotate into onRotateRight, and duplicate
        // into onDuplicate.
        findViewById(ViewIds.btn_left_rotate).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).rotateLeft();
                }
            }
        });
        findViewById(ViewIds.btn_right_rotate).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).rotateRight();
                }
            }
        });
        findViewById(ViewIds.btn_duplicate).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).duplicate();
                }
            }
        });
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_vertical)).setRange(-30.0d, 30.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_vertical)).setProgress(0.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_vertical)).setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            // The vertical and horizontal sliders span -30 to 30 and start at 0. The double
            // progress is cast to float, so a progress of 12.5 arrives as 12.5f.
            @Override
            public void onValueChanged(StartPointSeekBar seekBar, double progress) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).setVertical((float) progress);
                }
            }
        });
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_horizontal)).setRange(-30.0d, 30.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_horizontal)).setProgress(0.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_horizontal)).setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar seekBar, double progress) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).setHorizontal((float) progress);
                }
            }
        });
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_rotation)).setRange(-180.0d, 180.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_rotation)).setProgress(0.0d);
        ((StartPointSeekBar) findViewById(ViewIds.sb_sticker_rotation)).setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            // Rotation spans -180 to 180 and starts at 0. The host gets the absolute slider value
            // here, while the rotate buttons send onRotateLeft or onRotateRight with no amount.
            @Override
            public void onValueChanged(StartPointSeekBar seekBar, double progress) {
                if (listenerRef.get() != null) {
                    ((StickerActions) listenerRef.get()).rotate((float) progress);
                }
            }
        });
        // All three spinners register this panel as their listener. Each adapter is backed by the
        // same array that onItemSelected indexes, so entries and positions stay aligned.
        Spinner spinner = findViewById(ViewIds.spinner);

        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(((Context) contextRef.get()), android.R.layout.simple_spinner_item, animationNames);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);

        Spinner speedSpinner = findViewById(ViewIds.spinner_speed);
        speedSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(((Context) contextRef.get()), android.R.layout.simple_spinner_item, gifSpeedOptions);
        speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        speedSpinner.setAdapter(speedAdapter);

        Spinner timeSpinner = findViewById(ViewIds.spinner_delayTime);
        timeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> delayAdapter = new ArrayAdapter<String>(((Context) contextRef.get()), android.R.layout.simple_spinner_item, delayTimeOptions);
        delayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(delayAdapter);


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Tells the spinners apart by view id and forwards the string at the chosen position. For
        // example, position 2 of the delay spinner sends "0.5". A parent with any other id is
        // ignored.
        int parentId = parent.getId();
        if (parentId == ViewIds.spinner) {
            if (listenerRef.get() != null) {
                ((StickerActions) listenerRef.get()).setAnimationName(animationNames[position]);
            }
        } else if (parentId == ViewIds.spinner_speed) {
            if (listenerRef.get() != null) {
                ((StickerActions) listenerRef.get()).setGifSpeed(gifSpeedOptions[position]);
            }
        } else if (parentId == ViewIds.spinner_delayTime) {
            if (listenerRef.get() != null) {
                ((StickerActions) listenerRef.get()).setAnimationDelayTime(delayTimeOptions[position]);
            }
        }

    }

    /**
     * No call is made when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Selects the delay by exact string match, so "0.5" picks position 2, but "0.50" or "2" falls
     * to position 0, which shows "1.0". A changed selection is reported through onItemSelected, so
     * this can echo the matched value back to the listener.
     */
    public void setAnimationDelayTime(String delayTime) {
        int position = 0;
        for (int i = 0; i < delayTimeOptions.length; i++) {
            if (delayTimeOptions[i].equals(delayTime)) {
                position = i;
                break;
            }
        }
        Spinner spinner = findViewById(ViewIds.spinner_delayTime);
        spinner.setSelection(position);
    }

    /**
     * Uses the same exact-match lookup for the animation. An unknown or differently spelled name,
     * such as "TOP_DOWN" for "TOP-DOWN", selects "NONE" at position 0.
     */
    public void setAnimationName(String animationName) {
        int position = 0;
        for (int i = 0; i < animationNames.length; i++) {
            if (animationNames[i].equals(animationName)) {
                position = i;
                break;
            }
        }
        Spinner spinner = findViewById(ViewIds.spinner);
        spinner.setSelection(position);

    }

    /**
     * An unknown or empty speed selects "0.05" at position 0.
     */
    public void setGifSpeed(String speed) {
        // Compares numerically within 0.001. Both "0.1" and "0.100000001" select "0.10" at
        // position 1. "0.125" is 0.025 away from each neighbor, so it matches nothing and leaves
        // position 0.
        int position = 0;
        try {
            double value = Double.parseDouble(speed);
            for (int i = 0; i < gifSpeedOptions.length; i++) {
                if (Math.abs(Double.parseDouble(gifSpeedOptions[i]) - value) < 0.001) {
                    position = i;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            position = 0;
        }
        Spinner spinner = findViewById(ViewIds.spinner_speed);
        spinner.setSelection(position);

    }

    /**
     * GONE removes the gif speed row from the layout entirely, unlike the INVISIBLE used for the
     * tab sections.
     */
    public void setGifSpeedVisibility(boolean visible) {

        if (visible) {
            findViewById(ViewIds.layout_gifSpeed).setVisibility(VISIBLE);
        } else {
            findViewById(ViewIds.layout_gifSpeed).setVisibility(GONE);
        }

    }



    /**
     * Gives the label whose view id equals id the highlight color and every other label the normal
     * text color. An id that matches none of the four leaves all of them unhighlighted.
     */
    public void setSelected(int id) {
        for (int i = 0; i < this.tabTextViews.length; i++) {
            if (this.tabTextViews[i].getId() == id) {
                this.tabTextViews[i].setTextColor(ContextCompat.getColor(((Context) contextRef.get()), ColorIds.togglePink));
            } else {
                this.tabTextViews[i].setTextColor(ContextCompat.getColor(((Context) contextRef.get()), ColorIds.textColor));
            }
        }
    }


    /**
     * The int hue becomes the slider's double progress. The presenter calls this from setHue and,
     * with 1, from reset.
     */
    @Override
    public void setStickerHue(int hue) {
        StartPointSeekBar hueSeekbar = findViewById(ViewIds.sb_sticker_hue);
        hueSeekbar.setProgress(hue);
    }

    /**
     * The presenter calls this with 255 from resetOpacity, or with a truncated value from
     * setOpacity.
     */
    @Override
    public void setStickerOpacity(int opacity) {
        StartPointSeekBar opacitySeekbar = findViewById(ViewIds.sb_sticker_opacity);
        opacitySeekbar.setProgress(opacity);
    }
}
