/*
 * Builds a tabbed editing panel for one text sticker and forwards every user action to a
 * TextStyleView held only weakly. The constructor stores the context and presenter refs, then
 * initViews inflates the layout and wires the listeners. Each listener reads listenerRef at call
 * time and calls one presenter method, and does nothing once the presenter is gone. Seven tab
 * headers share one pattern: hideAllLayouts hides every tab container, setSelected highlights the
 * tab's label, and then the tab's own container is shown. The presenter pushes state back through
 * the attach* and set* methods, which move sliders and spinners. shadowLevel is shared between the
 * shadow slider and the shadow colour controls.
 */
package app.textstyle;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.drawablestickerview_module.utils.StartPointSeekBar;

import java.lang.ref.WeakReference;

import app.textadapter.FontAdapter;
import app.textadapter.TextureAdapter;
import app.textstyle.TextStylePresenter.Alignment;
import app.textstyle.TextStylePresenter.Anchor;
import app.textstyle.TextStylePresenter.CancelEvent;
import app.textstyle.TextStylePresenter.ColorTarget;
import app.textstyle.TextStylePresenter.FontStyle;
import app.textutil.TextEditorColors;
import app.textutil.TextStyleHelper;
import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Acts both as the view shown to the user and as the AnimationView the presenter drives. It also
 * serves as the one item-selected listener for both spinners.
 */
public class TextStickerPanel  extends RelativeLayout implements AnimationView, AdapterView.OnItemSelectedListener {

    /**
     * Both refs are raw WeakReferences, so each use casts get() to Context or TextStyleView. get()
     * returns null once the referent is collected, which is why every presenter call is guarded by
     * a null check.
     */
    private WeakReference contextRef = null;
    private WeakReference listenerRef = null;
    /**
     * Labels txt1..txt7, in the same order as the seven tab containers that hideAllLayouts
     * toggles. setSelected walks this array, so it must be filled before the first setSelected
     * call.
     */
    private TextView[] tabViews = new TextView[7];
    /**
     * Last known shadow slider value. It starts at 1 and is set from the slider, by cancel4 (to 0)
     * and by setTextShadow. The three shadow colour handlers raise it to 10 when it is 1 or less.
     */
    int shadowLevel = 1;
    /**
     * Set to 0 by the two background cancel handlers before the opacity slider is reset. No shown
     * code reads it.
     */
    int bgOpacityLevel = 1;

    /**
     * Spinner entries for the animation type. A spinner position indexes this array directly, and
     * the chosen string, not its index, is sent to the presenter.
     */
    String []  animationNames={"NONE","ROTATE","SCALE","TOP-DOWN","DOWN-TOP","LEFT-RIGHT","RIGHT-LEFT",
            "AREA-MOVE","FADE_ALPHA", "TOP_TO_BOTTOM_VISIBLE", "BOTTOM_TO_TOP_VISIBLE",
            "CENTER_VERTICAL_VISIBLE","LEFT_TO_RIGHT_VISIBLE","RIGHT_TO_LEFT_VISIBLE", "CENTER_HORIZONTAL_VISIBLE","DIAGONAL_TB"};

    /**
     * Delay choices in seconds, held as strings. Index 0 ("1.0") is both the spinner's initial
     * selection and the fallback in setAnimationDelayTime when no entry matches.
     */
    String []  delayTimeNames={"1.0","0.0","0.5","1.5","2.0"};

    /**
     * Fields are assigned before initViews because initViews reads contextRef at once to get the
     * inflater and colours.
     */
    public TextStickerPanel(Context context, TextStyleView textStyleViewPresenter) {
        super(context);
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(textStyleViewPresenter);
        initViews();
    }

    @Override
    public void attachTextureList(TextureAdapter adapter, RecyclerView.LayoutManager layoutManager) {

        // The RecyclerView exists only after initViews has inflated the layout, so this must not
        // be called from inside the constructor before that.
        RecyclerView recyclerViewTextures= findViewById(TextEditorIds.rvTextures);
        recyclerViewTextures.setLayoutManager(layoutManager);
        // A zero change duration makes the default item animator apply item rebinds instantly
        // instead of cross-fading them.
        recyclerViewTextures.getItemAnimator().setChangeDuration(0L);
        recyclerViewTextures.setAdapter(adapter);
    }

    @Override
    public void attachFontList(FontAdapter fontAdapter, RecyclerView.LayoutManager layoutManager) {

        // Same setup as the texture list: the layout manager comes from the caller and change
        // animations are turned off.
        RecyclerView recyclerViewFonts= findViewById(TextEditorIds.rv_font);
        recyclerViewFonts.setLayoutManager(layoutManager);
        recyclerViewFonts.getItemAnimator().setChangeDuration(0L);
        recyclerViewFonts.setAdapter(fontAdapter);
    }

    @Override
    public void attachBgTextureList(TextureAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        // Background textures use their own RecyclerView and their own TextureAdapter instance,
        // separate from the text texture list.
        RecyclerView recyclerViewBGTextures=findViewById(TextEditorIds.rv_Bg_Textures);

        recyclerViewBGTextures.setLayoutManager(layoutManager);
        recyclerViewBGTextures.getItemAnimator().setChangeDuration(0L);
        recyclerViewBGTextures.setAdapter(adapter);

    }


    TextStyleHelper styleHelper;
    /**
     * every layout in tab is wrapped in separate layout
     * to show or hide easily
     */
    void hideAllLayouts() {
        // INVISIBLE keeps each container in layout, so it still takes up space; callers then make
        // exactly one container VISIBLE.
        findViewById(TextEditorIds.lay_control).setVisibility(INVISIBLE);
        findViewById(TextEditorIds.rv_font).setVisibility(INVISIBLE);
        findViewById(TextEditorIds.lay_color).setVisibility(INVISIBLE);
        findViewById(TextEditorIds.lay_shadow).setVisibility(INVISIBLE);
        findViewById(TextEditorIds.lay_bg_color).setVisibility(INVISIBLE);
        findViewById(TextEditorIds._3d_layout).setVisibility(INVISIBLE);
        findViewById(TextEditorIds._tag_layout).setVisibility(INVISIBLE);
    }

    /**
     * Runs from the constructor once contextRef is set. inflate(..., this) attaches the layout's
     * children to this RelativeLayout, and every findViewById below depends on that having
     * happened.
     */
    public void initViews(){

        // The context comes from the weak ref, which still holds it here because the constructor's
        // caller owns it during construction.
        LayoutInflater inflater = (LayoutInflater) ((Context) contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(TextEditorLayouts.text_layout, this);

        styleHelper=new TextStyleHelper();
        // Tab labels are collected before setSelected, because setSelected iterates tabViews and
        // calls getId on each entry.
        tabViews[0] = findViewById(TextEditorIds.txt1);
        tabViews[1] = findViewById(TextEditorIds.txt2);
        tabViews[2] = findViewById(TextEditorIds.txt3);
        tabViews[3] = findViewById(TextEditorIds.txt4);
        tabViews[4] = findViewById(TextEditorIds.txt5);
        tabViews[5] = findViewById(TextEditorIds.txt6);
        tabViews[6] = findViewById(TextEditorIds.txt7);
        // Opens on the first tab, the same state tab_controls produces: txt1 highlighted and
        // lay_control shown.
        setSelected(TextEditorIds.txt1);
        findViewById(TextEditorIds.lay_control).setVisibility(VISIBLE);



        StartPointSeekBar textOpacitySlider= findViewById(TextEditorIds.sb_text_opacity);

        // 0..255 is the alpha range, and progress 255 starts the text fully opaque. The double
        // progress is passed to the presenter unchanged.
        textOpacitySlider.setRange(0,255);
        textOpacitySlider.setProgress(255);
        textOpacitySlider.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar slider, double progress) {
                Log.e("progress ", " " + progress);
                if (listenerRef.get() != null)
                    ((TextStyleView) listenerRef.get()).onTextOpacityChanged(progress);
            }
        });

        StartPointSeekBar bgOpacitySlider= findViewById(TextEditorIds.sb_text_bg_opacity);
        // Same 0..255 alpha range for the background. The cancel handlers later drop this slider
        // to 0.
        bgOpacitySlider.setRange(0,255);
        bgOpacitySlider.setProgress(255);
        bgOpacitySlider.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar slider, double progress) {
                if (listenerRef.get() != null)
                    ((TextStyleView) listenerRef.get()).onBgOpacityChanged(progress);
            }
        });

        StartPointSeekBar sb_text_shadow = findViewById(TextEditorIds.sb_text_shadow);

        // Shadow runs from 0 to 30 and starts at shadowLevel (1). Each move stores the truncated
        // value in shadowLevel so the colour handlers can tell whether a shadow is showing.
        sb_text_shadow.setRange(0,30);
        sb_text_shadow.setProgress(shadowLevel);
        sb_text_shadow.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar slider, double progress) {
                shadowLevel = (int)progress;
                if (listenerRef.get() != null)
                    ((TextStyleView) listenerRef.get()).setTextShadow((int)progress);
            }
        });

        StartPointSeekBar sb_sticker_horizontal = findViewById(TextEditorIds.sb_sticker_horizontal);
        // Tilt around each axis is limited to plus or minus 45, passed to the presenter as a
        // float.
        sb_sticker_horizontal.setRange(-45,45);
        sb_sticker_horizontal.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar slider, double progress) {
                if (listenerRef.get() != null)
                    ((TextStyleView) listenerRef.get()).setHorizontalRotation((float)progress);
            }
        });

        StartPointSeekBar sb_sticker_vertical = findViewById(TextEditorIds.sb_sticker_vertical);
        sb_sticker_vertical.setRange(-45,45);
        sb_sticker_vertical.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar slider, double progress) {
                if (listenerRef.get() != null)
                    ((TextStyleView) listenerRef.get()).setVerticalRotation((float)progress);
            }
        });

        StartPointSeekBar sb_sticker_curve_rotation = findViewById(TextEditorIds.sb_sticker_curve_rotation);
        // Range 0..400 is set, but moving this slider calls nothing.
        sb_sticker_curve_rotation.setRange(0,400);
        sb_sticker_curve_rotation.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar slider, double progress) {
            }
        });

        // The three alignment buttons differ only in the Alignment value they pass.
        findViewById(TextEditorIds.left_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).selectAlignment(Alignment.LEFT);
                }
            }
        });

        findViewById(TextEditorIds.center_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).selectAlignment(Alignment.CENTER);
                }
            }
        });

        findViewById(TextEditorIds.right_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).selectAlignment(Alignment.RIGHT);
                }
            }
        });

        // font text style
        findViewById(TextEditorIds.iv_regular).setOnClickListener(new OnClickListener() {
            // The style buttons each select one FontStyle. Each tap picks one style rather than
            // toggling it.
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).selectFontStyle(FontStyle.NORMAL);
                }
            }
        });

        findViewById(TextEditorIds.iv_bold).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).selectFontStyle(FontStyle.BOLD);
                }
            }
        });

        findViewById(TextEditorIds.iv_italic).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).selectFontStyle(FontStyle.ITALIC);
                }
            }
        });

        // edit text
        findViewById(TextEditorIds.iv_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).editText();
                }
            }
        });

        // colors
        findViewById(TextEditorIds.colorPicker_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens colour picking for the text. The presenter decides what picker to show
                // from the ColorTarget.
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).pickColor(ColorTarget.TEXT_COLOR);
                }
            }
        });

        findViewById(TextEditorIds.colorPicker_bgText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).pickBgColor(ColorTarget.TEXT_BG_COLOR);
                }
            }
        });

        findViewById(TextEditorIds.colorPicker_textShadow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before picking a shadow colour, a shadow of 1 or less is raised to 10 and the
                // slider is moved to match. This happens before the presenter call, so the colour
                // lands on a shadow of visible size. Example: after cancel4 sets 0, this sets 10.
                if (shadowLevel <= 1) {
                    shadowLevel = 10;
                    StartPointSeekBar sb_text_shadow=findViewById(TextEditorIds.sb_text_shadow);
                    sb_text_shadow.setProgress(shadowLevel);
                    sb_text_shadow.invalidate();
                }
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).pickShadowColor(ColorTarget.TEXT_SHADOW);
                }
            }
        });

        findViewById(TextEditorIds.cancel1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cancel button passes its own CancelEvent, and the presenter decides what to
                // undo.
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).handleCancel(CancelEvent.TEXT_COLOR_CANCEL);
                }
            }
        });

        findViewById(TextEditorIds.cancel_Bg_Color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).handleCancel(CancelEvent.TEXT_BG_COLOR_CANCEL);
                }
            }
        });

        // Cancels the texture applied to the text.
        findViewById(TextEditorIds.cancel3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).handleCancel(CancelEvent.TEXTURE_CANCEL);
                }
            }
        });

        findViewById(TextEditorIds.cancel4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slider and shadowLevel are zeroed here, before the presenter hears
                // TEXT_SHADOW_CANCEL, so the UI already shows no shadow. A later shadow colour
                // pick then sees 0 and restores 10.
                shadowLevel = 0;
                StartPointSeekBar sb_text_shadow=findViewById(TextEditorIds.sb_text_shadow);
                sb_text_shadow.setProgress(shadowLevel);
                sb_text_shadow.invalidate();
                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).handleCancel(CancelEvent.TEXT_SHADOW_CANCEL);
                }
            }
        });

        // bg
        findViewById(TextEditorIds.cancel_bg_texture).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the background opacity slider to 0 and then reports the same
                // TEXT_BG_COLOR_CANCEL event used by the background colour cancel.
                bgOpacityLevel = 0;
                StartPointSeekBar sb_text_bg_opacity=findViewById(TextEditorIds.sb_text_bg_opacity);
                sb_text_bg_opacity.setProgress(bgOpacityLevel);
                sb_text_bg_opacity.invalidate();

                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).handleCancel(CancelEvent.TEXT_BG_COLOR_CANCEL);
                }
            }
        });

        // A view keeps one click listener, so this replaces the one set above for cancel_Bg_Color.
        // Tapping it therefore also zeroes the background opacity slider before sending the
        // cancel.
        findViewById(TextEditorIds.cancel_Bg_Color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bgOpacityLevel = 0;
                StartPointSeekBar sb_text_bg_opacity=findViewById(TextEditorIds.sb_text_bg_opacity);
                sb_text_bg_opacity.setProgress(bgOpacityLevel);
                sb_text_bg_opacity.invalidate();

                if (listenerRef.get() != null){
                    ((TextStyleView)listenerRef.get()).handleCancel(CancelEvent.TEXT_BG_COLOR_CANCEL);
                }
            }
        });

        findViewById(TextEditorIds.tab_controls).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything is hidden first and only then is one container shown; doing it in the
                // other order would hide the container just made visible.
                hideAllLayouts();
                setSelected(TextEditorIds.txt1);
                findViewById(TextEditorIds.lay_control).setVisibility(VISIBLE);
            }
        });

        // The font tab's container is the RecyclerView itself rather than a wrapper layout.
        findViewById(TextEditorIds.tab_font).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllLayouts();
                setSelected(TextEditorIds.txt2);
                findViewById(TextEditorIds.rv_font).setVisibility(VISIBLE);
            }
        });

        findViewById(TextEditorIds.tab_color_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllLayouts();
                setSelected(TextEditorIds.txt3);
                findViewById(TextEditorIds.lay_color).setVisibility(VISIBLE);
            }
        });

        findViewById(TextEditorIds.tab_shadow_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllLayouts();
                setSelected(TextEditorIds.txt4);
                findViewById(TextEditorIds.lay_shadow).setVisibility(VISIBLE);
            }
        });

        findViewById(TextEditorIds.tab_bg_color_).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllLayouts();
                setSelected(TextEditorIds.txt5);
                findViewById(TextEditorIds.lay_bg_color).setVisibility(VISIBLE);
            }
        });

        // The 3D tab shows the layout that holds the horizontal, vertical and curve sliders.
        findViewById(TextEditorIds.tab_3D).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllLayouts();
                setSelected(TextEditorIds.txt6);
                findViewById(TextEditorIds._3d_layout).setVisibility(VISIBLE);
            }
        });

        findViewById(TextEditorIds.tab_Tag).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllLayouts();
                setSelected(TextEditorIds.txt7);
                findViewById(TextEditorIds._tag_layout).setVisibility(VISIBLE);
            }
        });

        // Sticker Bottom panel
        // position
        findViewById(TextEditorIds.btnMoveUp).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ANDing with the masked action clears the pointer-index bits, leaving the plain
                // action. ACTION_DOWN moves the sticker once. ACTION_UP only reports
                // reset. Every other action, such as MOVE or CANCEL, is consumed with
                // no presenter call.
                final int action = event.getAction() & event.getActionMasked();

                switch(action) {
                    case MotionEvent.ACTION_DOWN: {

                        if (listenerRef.get() != null) {
                            ((TextStyleView) listenerRef.get()).move(Anchor.TOP);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return true;
                }

                // Reached after both ACTION_DOWN and ACTION_UP. A press sends move(TOP) and then
                // reset, and a release sends reset again.
                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).reset();
                }

                return true;
            }
        });

        // Same touch pattern as btnMoveUp, with Anchor.LEFT. Returning true keeps the rest of the
        // gesture coming to this listener.
        findViewById(TextEditorIds.btnMoveLeft).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction() & event.getActionMasked();

                switch(action) {
                    case MotionEvent.ACTION_DOWN: {

                        if (listenerRef.get() != null) {
                            ((TextStyleView) listenerRef.get()).move(Anchor.LEFT);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return true;
                }

                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).reset();
                }

                return true;
            }
        });

        // Unlike the arrow buttons, centring uses a click listener: one move(CENTER) per completed
        // tap and no reset call.
        findViewById(TextEditorIds.btnCenter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).move(Anchor.CENTER);
                }
            }
        });

        // Same touch pattern as btnMoveUp, with Anchor.RIGHT.
        findViewById(TextEditorIds.btnMoveRight).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction() & event.getActionMasked();

                switch(action) {
                    case MotionEvent.ACTION_DOWN: {

                        if (listenerRef.get() != null) {
                            ((TextStyleView) listenerRef.get()).move(Anchor.RIGHT);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return true;
                }

                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).reset();
                }

                return true;
            }
        });

        // Same touch pattern as btnMoveUp, with Anchor.BOTTOM.
        findViewById(TextEditorIds.btnMoveDown).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction() & event.getActionMasked();

                switch(action) {
                    case MotionEvent.ACTION_DOWN: {

                        if (listenerRef.get() != null) {
                            ((TextStyleView) listenerRef.get()).move(Anchor.BOTTOM);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return true;
                }

                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).reset();
                }

                return true;
            }
        });

        // Size and rotation buttons each make one presenter call per tap. Step sizes and limits
        // are decided by the presenter.
        findViewById(TextEditorIds.btn_dec_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).decreaseSize();
                }
            }
        });

        findViewById(TextEditorIds.btn_inc_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).increaseSize();
                }
            }
        });



        findViewById(TextEditorIds.btn_left_rotate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).rotateLeft();
                }
            }
        });

        findViewById(TextEditorIds.btn_right_rotate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).rotateRight();
                }
            }
        });

        // duplicate
        findViewById(TextEditorIds.iv_duplicate).setOnClickListener(new OnClickListener() {
            // Asks the presenter to copy the current sticker.
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).duplicate();
                }
            }
        });

        // These image buttons call the presenter's request* methods, which take no ColorTarget,
        // unlike the pick* buttons above.
        findViewById(TextEditorIds.colorPicker_text_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).requestTextColorPicker();
                }
            }
        });

        findViewById(TextEditorIds.colorPicker_text_shadow_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shadow bump as colorPicker_textShadow: a level of 1 or less becomes 10
                // before the picker is requested.
                if (shadowLevel <= 1) {
                    shadowLevel = 10;
                    StartPointSeekBar sb_text_shadow=findViewById(TextEditorIds.sb_text_shadow);
                    sb_text_shadow.setProgress(shadowLevel);
                    sb_text_shadow.invalidate();
                }
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).requestShadowColorPicker();
                }
            }
        });

        findViewById(TextEditorIds.colorPicker_text_bg_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    ((TextStyleView) listenerRef.get()).requestBgColorPicker();
                }
            }
        });


        // colors
        int colorsArray[]= new int[TextEditorColors.colors.length];

        // Each hex string in TextEditorColors.colors becomes an int colour, in the same order.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
        // would stop initViews here.
        for(int a=0;a<colorsArray.length;a++){

            colorsArray[a]= Color.parseColor(TextEditorColors.colors[a]);
        }

        LineColorPicker textColorPicker = findViewById(TextEditorIds.textColorPicker);
        // All three pickers get the same palette array. Only the text picker is given an initial
        // selection, white.
        textColorPicker.setColors(colorsArray);
        textColorPicker.setSelectedColor(Color.parseColor("#ffffff"));

        LineColorPicker shadowColorPicker = this.findViewById(TextEditorIds.textShadowColorPicker);
        shadowColorPicker.setColors(colorsArray);

        LineColorPicker bgColorPicker = this.findViewById(TextEditorIds.textBgColorPicker);
        bgColorPicker.setColors(colorsArray);

        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).selectTextColor(c);
                }
            }
        });

        shadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                // Choosing a shadow colour while shadowLevel is 0 or 1 first sets the slider to
                // 10, so the new colour is applied with a shadow of visible size.
                if (shadowLevel <= 1) {
                    shadowLevel = 10;
                    StartPointSeekBar sb_text_shadow=findViewById(TextEditorIds.sb_text_shadow);
                    sb_text_shadow.setProgress(shadowLevel);
                    sb_text_shadow.invalidate();
                }
                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).selectShadowColor(c);
                }
            }
        });

        bgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                if(listenerRef.get()!=null){
                    ((TextStyleView)listenerRef.get()).selectBgColor(c);
                }
            }
        });

        Spinner spinner = findViewById(TextEditorIds.spinner);
        // Spinner click listener
        spinner.setOnItemSelectedListener(this);

        // Creating adapter for spinner
        // Drop down layout style
        Context context=(Context)contextRef.get();
        // The adapter shows animationNames in order, so spinner position N maps to
        // animationNames[N] in onItemSelected.
        ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, animationNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // The same local variables are reused for the delay spinner. It gets this panel as its
        // listener too, so onItemSelected has to tell the two spinners apart by id.
        spinner = findViewById(TextEditorIds.spinner_delayTime);

        // Spinner click listener
        spinner.setOnItemSelectedListener(this);

        // Creating adapter for spinner
        // Drop down layout style
        dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, delayTimeNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

    }

    /**
     * Both spinners call this method. parent.getId() picks the array to index, and position
     * selects the entry. Example: position 3 on the animation spinner sends "TOP-DOWN", and
     * position 2 on the delay spinner sends "0.5".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item

        int viewId = parent.getId();
        if (viewId == TextEditorIds.spinner) {

            if(listenerRef.get()!=null){
                ((TextStyleView)listenerRef.get()).setAnimationName(animationNames[position]);
            }

        } else if (viewId == TextEditorIds.spinner_delayTime) {

            if(listenerRef.get()!=null){
                ((TextStyleView)listenerRef.get()).setAnimationDelayTime(delayTimeNames[position]);
            }
        }
    }
    /**
     * Required by OnItemSelectedListener. Clearing a selection sends nothing to the presenter.
     */
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void setAnimationDelayTime(String animationDelayTime)
    {
        // A linear search for an exact string match, which falls back to index 0 when nothing
        // matches. Example: "2.0" gives 4; "2" or null gives 0, so the spinner shows "1.0".
        int index=0;
        for(int a=0;a<delayTimeNames.length;a++)
        {
            if(delayTimeNames[a].equals(animationDelayTime)){

                index=a;
                break;
            }
        }

        Spinner spinner = findViewById(TextEditorIds.spinner_delayTime);
        spinner.setSelection(index);
    }

    @Override
    public void setAnimationName(String animationName)
    {
        // Same lookup as the delay time: "SCALE" gives 2, and an unknown name selects index 0,
        // "NONE".
        int index=0;
        for(int a=0;a<animationNames.length;a++)
        {
            if(animationNames[a].equals(animationName)){
                index=a;
                break;
            }
        }
        Spinner spinner = findViewById(TextEditorIds.spinner);
        spinner.setSelection(index);
    }

    /**
     * Highlights the tab label with the given id
     */
    public void setSelected(int id) {

        // Exactly one label turns togglePink when its id matches. An id that matches no label
        // leaves all seven black.
        for (int a = 0; a < tabViews.length; a++) {
            if (tabViews[a].getId() == id) {
                tabViews[a].setTextColor(ContextCompat.getColor((Context)contextRef.get(), ColorRes.togglePink));
            } else {
                tabViews[a].setTextColor(ContextCompat.getColor((Context)contextRef.get(), ColorRes.black));
            }
        }
    }

    @Override
    public void setTextBgOpacity(int value)
    {
        // Moves only the slider. bgOpacityLevel is not changed here.
        StartPointSeekBar bgOpacity = findViewById(TextEditorIds.sb_text_bg_opacity);
        bgOpacity.setProgress(value);
    }

    @Override
    public void setTextOpacity(int value)
    {
        // Moves the text opacity slider to the presenter's value, expected in the 0..255 range set
        // in initViews.
        StartPointSeekBar textOpacity = findViewById(TextEditorIds.sb_text_opacity);
        textOpacity.setProgress(value);
    }

    @Override
    public void setTextShadow(float value)
    {
        // shadowLevel follows the slider, so the shadow pickers test the value set here.
        shadowLevel = (int) value;
        // The slider gets the exact float, while shadowLevel keeps the truncated int. Example: 7.9
        // gives shadowLevel 7.
        StartPointSeekBar textShadow = findViewById(TextEditorIds.sb_text_shadow);
        textShadow.setProgress(value);
    }
}
