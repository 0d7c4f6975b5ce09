/*
 * Holds the two dimension resource ids that addTextSticker turns into pixels for a new text box's
 * default width and height.
 */
package app.displaycard;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Default size of a new text box on a page.
 */
public final class Dimens {
    public static final int text_sticker_width = R.dimen.text_sticker_width;
    public static final int text_sticker_height = R.dimen.text_sticker_height;
}
