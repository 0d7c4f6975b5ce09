/*
 * Re-exports the text tab and icon tab layout ids from the generated R class as int constants.
 */
package tab.ui;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/**
 * Layouts Tab inflates: a text tab or an icon tab.
 */
public abstract class LayoutIds {
    public static final int material_tab = R.layout.material_tab;
    public static final int material_tab_icon = R.layout.material_tab_icon;
}
