/*
 * Copies twenty-four R.id values into constants under their R names for the gallery screens' view
 * lookups.
 */
package app.res;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

/** Names the generated R.id values used by the galleries. */
public final class MaskIds {
    /**
     * An id's value is the same in every layout that declares it, so one constant serves each
     * screen or row layout carrying that id.
     */
    public static final int adContainerView = R.id.adContainerView;
    public static final int back = R.id.back;
    public static final int backImage = R.id.backImage;
    public static final int btn_Gallery = R.id.btn_Gallery;
    public static final int btn_bck = R.id.btn_bck;
    public static final int cont = R.id.cont;
    public static final int content_main = R.id.content_main;
    public static final int content_main_List = R.id.content_main_List;
    public static final int done = R.id.done;
    /**
     * img_proversion, ivImage, progressBar and rippleView hold the same values as the like-named
     * fields of background.res.BackgroundIds, and sticker_view that of app.displaycard.ViewIds.
     */
    public static final int img_proversion = R.id.img_proversion;
    public static final int ivColorifyCatIcon = R.id.ivColorifyCatIcon;
    public static final int ivImage = R.id.ivImage;
    public static final int lay_shapes = R.id.lay_shapes;
    public static final int lay_stickerView = R.id.lay_stickerView;
    public static final int mainParent = R.id.mainParent;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rel_ = R.id.rel_;
    public static final int rippleView = R.id.rippleView;
    public static final int rvColorifyCat = R.id.rvColorifyCat;
    public static final int sticker_view = R.id.sticker_view;
    public static final int tvColorifyCatTitle = R.id.tvColorifyCatTitle;
    public static final int tvViewAll = R.id.tvViewAll;
    public static final int tv_title = R.id.tv_title;
}
