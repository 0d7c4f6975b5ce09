/*
 * Copies sixty-two R.id values into constants under their R names for view lookups in this
 * package. An id name has a single R value across all layouts, so each constant finds its view in
 * whatever inflated layout declares that id, and findViewById gives null where none does.
 */
package app.textstyle;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Names the app's R.id values for the files of this package.
 */
public final class TextEditorIds {

    /**
     * _3d_layout, btnCenter, the four btnMove ids, btn_dec_size, btn_inc_size, both rotate
     * buttons, spinner and spinner_delayTime equal the like-named fields of app.evverio.ViewIds.
     */
    public static final int _3d_layout = R.id._3d_layout;
    public static final int _tag_layout = R.id._tag_layout;
    public static final int btnCenter = R.id.btnCenter;
    public static final int btnMoveDown = R.id.btnMoveDown;
    public static final int btnMoveLeft = R.id.btnMoveLeft;
    public static final int btnMoveRight = R.id.btnMoveRight;
    public static final int btnMoveUp = R.id.btnMoveUp;
    public static final int btn_dec_size = R.id.btn_dec_size;
    public static final int btn_inc_size = R.id.btn_inc_size;
    public static final int btn_left_rotate = R.id.btn_left_rotate;
    public static final int btn_right_rotate = R.id.btn_right_rotate;
    /**
     * cancel1, cancel3, cancel4, cancel_Bg_Color and cancel_bg_texture are each a distinct id,
     * none of them equal to app.evverio.ViewIds.cancel.
     */
    public static final int cancel1 = R.id.cancel1;
    public static final int cancel3 = R.id.cancel3;
    public static final int cancel4 = R.id.cancel4;
    public static final int cancel_Bg_Color = R.id.cancel_Bg_Color;
    public static final int cancel_bg_texture = R.id.cancel_bg_texture;
    /**
     * center_, left_ and right_ keep R's trailing underscore; the constant's initialiser must name
     * the R field exactly.
     */
    public static final int center_ = R.id.center_;
    public static final int colorPicker_bgText = R.id.colorPicker_bgText;
    public static final int colorPicker_text = R.id.colorPicker_text;
    public static final int colorPicker_textShadow = R.id.colorPicker_textShadow;
    public static final int colorPicker_text_bg_image = R.id.colorPicker_text_bg_image;
    public static final int colorPicker_text_image = R.id.colorPicker_text_image;
    public static final int colorPicker_text_shadow_image = R.id.colorPicker_text_shadow_image;
    public static final int iv_bold = R.id.iv_bold;
    public static final int iv_duplicate = R.id.iv_duplicate;
    public static final int iv_edit = R.id.iv_edit;
    public static final int iv_italic = R.id.iv_italic;
    public static final int iv_regular = R.id.iv_regular;
    public static final int lay_bg_color = R.id.lay_bg_color;
    public static final int lay_color = R.id.lay_color;
    public static final int lay_control = R.id.lay_control;
    public static final int lay_shadow = R.id.lay_shadow;
    public static final int left_ = R.id.left_;
    public static final int right_ = R.id.right_;
    public static final int rvTextures = R.id.rvTextures;
    public static final int rv_Bg_Textures = R.id.rv_Bg_Textures;
    public static final int rv_font = R.id.rv_font;
    /**
     * Of the sb_sticker ids, horizontal and vertical are shared with app.evverio.ViewIds, while
     * sb_sticker_curve_rotation is named only here.
     */
    public static final int sb_sticker_curve_rotation = R.id.sb_sticker_curve_rotation;
    public static final int sb_sticker_horizontal = R.id.sb_sticker_horizontal;
    public static final int sb_sticker_vertical = R.id.sb_sticker_vertical;
    public static final int sb_text_bg_opacity = R.id.sb_text_bg_opacity;
    public static final int sb_text_opacity = R.id.sb_text_opacity;
    public static final int sb_text_shadow = R.id.sb_text_shadow;
    public static final int spinner = R.id.spinner;
    public static final int spinner_delayTime = R.id.spinner_delayTime;
    /**
     * tab_3D differs in case from app.evverio.ViewIds.tab_3d and is a separate id, because R field
     * names are case-sensitive.
     */
    public static final int tab_3D = R.id.tab_3D;
    public static final int tab_Tag = R.id.tab_Tag;
    public static final int tab_bg_color_ = R.id.tab_bg_color_;
    public static final int tab_color_ = R.id.tab_color_;
    public static final int tab_controls = R.id.tab_controls;
    public static final int tab_font = R.id.tab_font;
    public static final int tab_shadow_ = R.id.tab_shadow_;
    public static final int textBgColorPicker = R.id.textBgColorPicker;
    public static final int textColorPicker = R.id.textColorPicker;
    public static final int textShadowColorPicker = R.id.textShadowColorPicker;
    /**
     * txt1 to txt4 also appear in app.evverio.ViewIds with the same values; txt5, txt6 and txt7
     * are named only in this class.
     */
    public static final int txt1 = R.id.txt1;
    public static final int txt2 = R.id.txt2;
    public static final int txt3 = R.id.txt3;
    public static final int txt4 = R.id.txt4;
    public static final int txt5 = R.id.txt5;
    public static final int txt6 = R.id.txt6;
    public static final int txt7 = R.id.txt7;
}
