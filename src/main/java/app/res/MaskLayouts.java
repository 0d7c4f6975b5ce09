/*
 * Copies eight R.layout resource ids into constants under their R names; each is an id to inflate,
 * not a view.
 */
package app.res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.layout values used by the galleries. */
public final class MaskLayouts {
    /**
     * activity_mask_sticker and activity_mask_sticker_new are two separate resources, so choosing
     * one over the other inflates a different layout file.
     */
    public static final int activity_mask_sticker = R.layout.activity_mask_sticker;
    public static final int activity_mask_sticker_new = R.layout.activity_mask_sticker_new;
    public static final int activity_sticker_gallery = R.layout.activity_sticker_gallery;
    public static final int frag_sticker_category_list = R.layout.frag_sticker_category_list;
    public static final int frag_sticker_list = R.layout.frag_sticker_list;
    public static final int row_sticker = R.layout.row_sticker;
    public static final int row_sticker2 = R.layout.row_sticker2;
    public static final int row_sticker_category = R.layout.row_sticker_category;
}
