/*
 * Gives the page canvas layout resource a name inside this package, copied from R.layout.
 */
package app.displaycard;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Layouts of the page canvas.
 */
public final class LayoutIds {
    public static final int display_card_layout = R.layout.display_card_layout;
}
