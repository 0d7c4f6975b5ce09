/*
 * Copies three R.id values of the page canvas layout into package constants; sticker_view is the
 * same id as app.res.MaskIds.sticker_view.
 */
package app.displaycard;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * View ids of display_card_layout.
 */
public final class ViewIds {
    public static final int display_card_view = R.id.display_card_view;
    public static final int bg_Image = R.id.bg_Image;
    public static final int sticker_view = R.id.sticker_view;
}
