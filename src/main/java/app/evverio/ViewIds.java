/*
 * Copies thirty-five R.id values into package constants, each under its R name, so code in this
 * package can look views up by these names. An id name has one R value across all layouts, so a
 * lookup with these constants finds the view in whichever inflated layout declares that id, and
 * findViewById gives null where none does.
 */
package app.evverio;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the app's R.id values for the files of this package.
 */
public final class ViewIds {

    /**
     * The leading underscore is part of R's own field name and must match it exactly, since a Java
     * identifier cannot start with a digit.
     */
    public static final int _3d_layout = R.id._3d_layout;
    public static final int animation_layout = R.id.animation_layout;
    /**
     * btnCenter through btn_right_rotate, sb_sticker_horizontal, sb_sticker_vertical, spinner,
     * spinner_delayTime, _3d_layout and txt1 to txt4 hold the same values as the like-named fields
     * of app.textstyle.TextEditorIds.
     */
    public static final int btnCenter = R.id.btnCenter;
    public static final int btnMoveDown = R.id.btnMoveDown;
    public static final int btnMoveLeft = R.id.btnMoveLeft;
    public static final int btnMoveRight = R.id.btnMoveRight;
    public static final int btnMoveUp = R.id.btnMoveUp;
    public static final int btn_dec_size = R.id.btn_dec_size;
    public static final int btn_duplicate = R.id.btn_duplicate;
    public static final int btn_inc_size = R.id.btn_inc_size;
    public static final int btn_left_rotate = R.id.btn_left_rotate;
    public static final int btn_right_rotate = R.id.btn_right_rotate;
    public static final int cancel = R.id.cancel;
    public static final int colorOpacity_layout = R.id.colorOpacity_layout;
    public static final int colorPicker = R.id.colorPicker;
    public static final int colorPicker_image = R.id.colorPicker_image;
    public static final int controls_layout = R.id.controls_layout;
    public static final int layout_gifSpeed = R.id.layout_gifSpeed;
    public static final int lineColorPicker = R.id.lineColorPicker;
    public static final int sb_sticker_horizontal = R.id.sb_sticker_horizontal;
    public static final int sb_sticker_hue = R.id.sb_sticker_hue;
    public static final int sb_sticker_opacity = R.id.sb_sticker_opacity;
    public static final int sb_sticker_rotation = R.id.sb_sticker_rotation;
    public static final int sb_sticker_vertical = R.id.sb_sticker_vertical;
    public static final int spinner = R.id.spinner;
    public static final int spinner_delayTime = R.id.spinner_delayTime;
    public static final int spinner_speed = R.id.spinner_speed;
    /**
     * These tab ids differ from TextEditorIds in case or wording (tab_3d against tab_3D), and R
     * field names are case-sensitive, so they are separate resources.
     */
    public static final int tab_3d = R.id.tab_3d;
    public static final int tab_Animation = R.id.tab_Animation;
    public static final int tab_Color_Opacity = R.id.tab_Color_Opacity;
    public static final int tab_Controls = R.id.tab_Controls;
    public static final int txt1 = R.id.txt1;
    public static final int txt2 = R.id.txt2;
    public static final int txt3 = R.id.txt3;
    public static final int txt4 = R.id.txt4;
}
