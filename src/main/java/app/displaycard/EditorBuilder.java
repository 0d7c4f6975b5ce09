/*
 * Turns a stored or newly chosen page into an editable sticker canvas. The Builder collects
 * background settings and an optional saved page id; the constructor measures the window, reads
 * that page's rows through loadProject and renders the background bitmap. The DisplayCardView it
 * creates receives the editing commands and reports touches back through the EditorController
 * callbacks, which are relayed to the listener, and onStickerViewAttached supplies the StickerView
 * that saving, text options, user-image lookups and new stickers read. Saving walks that view in
 * drawing order and writes page, group and child rows, which loadProject and addSavedStickers
 * later read back in the same order.
 */
package app.displaycard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.fennotro.database.JniUtils;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.db.InvitationDatabase;
import app.util.MediaUtils;
import app.util.FileUtils;
import sticker.BitmapUtils;
import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;
import sticker.ImageSticker;
import sticker.LayerSticker;
import sticker.Sticker;
import sticker.TextSticker;
import app.textstyle.TextStylePresenter.Alignment;
import app.textstyle.TextStylePresenter.Anchor;
import app.textstyle.TextStylePresenter.FontStyle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presents a page of stickers over a background bitmap and passes editing events on to a listener.
 * The context and the listener are held weakly, so the caller must keep both reachable for as long
 * as the presenter is used; each listener call dereferences the weak reference directly.
 */
public class EditorBuilder implements EditorController {

    /**
     * Built in the constructor with this presenter as its callback; nearly every editing command
     * below forwards to it.
     */
    private StickerEditor layout = null;
    /**
     * Null until onStickerViewAttached. Methods that read it without a check, such as
     * addTextSticker, addImageSticker and groupStickers, need it attached first.
     */
    StickerView stickerView;
    /**
     * Background size as "w:h-W:H", read by parseSizeSpec for COLOR and GRADIENT backgrounds only.
     */
    String sizeSpec = "";
    String imageSpec = "";
    String colorHex = "";
    String gradientJson = "";
    String userImageSpec = "";
    /**
     * Only a value other than -1 makes loadProject read a saved page.
     */
    int projectId = -1;
    /**
     * Set only by loadProject, so it stays null for a new page.
     */
    LayoutTemplate project;
    /**
     * Maps each saved item's order to its data object. It is null until loadProject reads a saved
     * page and is read only by addSavedStickers.
     */
    HashMap stickerMap;
    private WeakReference<Context> contextRef;
    private WeakReference<EditorController.OnStickerEventListener> listenerRef;
    /**
     * Both are set once in the constructor and used to scale every background and to bound
     * user-image decoding.
     */
    float canvasWidth;
    float canvasHeight;
    /**
     * Null until loadBackground succeeds; savePage, addTextSticker, addImageSticker,
     * getBackgroundSize and applyBackground all read its size.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * True between startMultipleSelection and groupStickers or clearPending; while it is set,
     * onStickerClicked collects stickers.
     */
    boolean addingSticker = false;
    /**
     * The constructor always replaces this default with the builder's value, which is null when
     * the Builder never had backgroundType set; then no branch of createBackgroundBitmap builds a
     * bitmap, and savePage stores "COLOR".
     */
    public EditorBuilder.BackgroundType backgroundType = BackgroundType.INSIDE_IMAGE;
    /**
     * Stickers collected in adding mode, in click order and with repeats.
     */
    private final List pendingStickers = new ArrayList();

    /**
     * Rejects a null context or listener before any field is set. The context must be an Activity
     * because the window metrics are read through it.
     */
    private EditorBuilder(Builder builder) {
        if (builder.context == null) {
            throw new RuntimeException("Context cannot be null");
        } else if (builder.listener == null) {
            throw new RuntimeException("PremiumPresenterListener cannot be null");
        } else {
            // Every builder field is copied even when null, so an unset colorHex turns into the
            // text "#null" in the COLOR branch, which Color.parseColor rejects and the catch there
            // logs.
            this.projectId = builder.projectId;
            this.sizeSpec = builder.sizeSpec;
            this.backgroundType = builder.backgroundType;
            this.imageSpec = builder.imageSpec;
            this.colorHex = builder.colorHex;
            this.gradientJson = builder.gradientJson;
            this.userImageSpec = builder.userImageSpec;
            // Only weak references are kept, so this object alone does not keep the Activity or
            // the listener alive.
            this.contextRef = new WeakReference(builder.context);
            this.listenerRef = new WeakReference(builder.listener);
            // The view is created before loadProject, which calls layout.removeAllStickers on it.
            this.layout = new DisplayCardView(this.contextRef.get(), this);

            // The canvas must be measured before loadProject runs, because loadProject ends in
            // loadBackground, which scales the background to canvasWidth by canvasHeight.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)this.contextRef.get()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.canvasWidth = metrics.widthPixels;
            // The canvas is the full display width and the display height minus 50 dp converted to
            // pixels, so a 1920 px tall display that converts 50 dp to 150 px gives 1770.
            this.canvasHeight = metrics.heightPixels - BitmapUtils.dpToPx(this.contextRef.get(), 50.0f);
            // All database reads and background decoding happen here, inside build, on the calling
            // thread.
            this.loadProject();
        }
    }

    /**
     * Adds one sticker built from whichever argument is set, checked in the order text, image,
     * group. When the first two are null the group must be non-null.
     */
    private void addStickerItem(ImageElement imageElement, StickerData textData, ElementGroup group) {
        // The saved top-left is handed to the view apart from the sticker, together with the saved
        // size and rotation.
        PointF position = new PointF();
        if (textData != null) {
            position.x = textData.getPosX();
            position.y = textData.getPosY();
            // Marked as not new, unlike addTextSticker, which sets true for text typed on this
            // screen.
            textData.setNewText(false);
            TextSticker textSticker = new TextSticker(this.contextRef.get(), textData);
            // The text is laid out from its data before the view places it.
            textSticker.updateLayout();
            this.layout.addTextSticker(textSticker, position, textData.getWidth(), textData.getHeight(), textData.getRotation());
        } else if (imageElement != null) {
            position.x = imageElement.getPosX();
            position.y = imageElement.getPosY();
            ImageSticker imageSticker = new ImageSticker(this.contextRef.get(), imageElement);
            this.layout.addImageSticker(imageSticker, position, imageElement.getWidth(), imageElement.getHeight(), imageElement.getRotation());
        } else {
            // A group is rebuilt from its saved children. pendingStickers is reused as scratch
            // space, so any stickers collected in adding mode are discarded here.
            position.x = group.getPosX();
            position.y = group.getPosY();
            this.pendingStickers.clear();
            int groupId = group.getId();
            // A database handle is taken for each group and closed right after the two child
            // queries.
            InvitationDatabase db = InvitationDatabase.getInstance(this.contextRef.get());
            ArrayList groupTexts = db.getStickerTextsByGroup(groupId);
            ArrayList groupImages = db.getStickerImagesByGroup(groupId);
            // The database is closed once the child rows are read. The stickers below are built
            // from the returned lists alone.
            db.close();

            // All text children come before all image children, so inside the layer the texts are
            // always listed ahead of the images, whatever their saved order.
            for (int textIndex = 0; textIndex < groupTexts.size(); ++textIndex) {
                StickerData childText = (StickerData) groupTexts.get(textIndex);
                childText.setNewText(false);
                TextSticker textSticker = new TextSticker(this.contextRef.get(), childText);
                textSticker.updateLayout();
                // Children get position, size and rotation set on the sticker itself, because they
                // live inside the layer and are never passed to the view's add methods.
                textSticker.setX(childText.getPosX());
                textSticker.setY(childText.getPosY());
                textSticker.setWidth(childText.getWidth());
                textSticker.setHeight(childText.getHeight());
                textSticker.setRotation(childText.getRotation());
                this.pendingStickers.add(textSticker);
            }
            for (int imageIndex = 0; imageIndex < groupImages.size(); ++imageIndex) {
                ImageElement childImage = (ImageElement) groupImages.get(imageIndex);
                ImageSticker imageSticker;
                if (childImage.getType().equals("STICKER")) {
                    imageSticker = new ImageSticker(this.contextRef.get(), childImage);
                } else {
                    imageSticker = new ImageSticker(this.contextRef.get(), childImage);
                }
                imageSticker.setX(childImage.getPosX());
                imageSticker.setY(childImage.getPosY());
                imageSticker.setWidth(childImage.getWidth());
                imageSticker.setHeight(childImage.getHeight());
                imageSticker.setRotation(childImage.getRotation());
                this.pendingStickers.add(imageSticker);
            }
            // The layer gets its own list, so later clears of pendingStickers leave the layer's
            // children in place.
            ArrayList groupStickers = new ArrayList();
            groupStickers.addAll(this.pendingStickers);
            LayerSticker layerSticker = new LayerSticker(this.contextRef.get(), group, groupStickers);
            // The group is placed without rotation. Its children keep their own rotations.
            this.layout.addLayerSticker(layerSticker, position, group.getWidth(), group.getHeight(), 0.0F);
        }
    }

    /**
     * Builds the background for the current backgroundType. Any Error or Exception is logged, and
     * the method returns whatever bitmap had been assigned by then, which can be null. Callers
     * that read backgroundBitmap's size depend on this succeeding.
     */
    private Bitmap createBackgroundBitmap() {
        Bitmap bitmap = null;
        try {
            if (this.backgroundType == BackgroundType.INSIDE_IMAGE) {
                // imageSpec is "path:left:top:width:height", where the last four are fractions of
                // the decoded image. For a 1000x800 image, "p:0.1:0:0.5:1" crops x=100, y=0, 500
                // wide, 800 high. Fewer than five parts throws and is caught below.
                String[] imageSpecArray = this.imageSpec.split(":");

                // Part 0 is the source, and parts 1 to 4 are parsed as floats, so a non-numeric
                // part throws NumberFormatException into the outer catch.
                String imagePath = imageSpecArray[0];
                float cropLeft = Float.parseFloat(imageSpecArray[1]);
                float cropTop = Float.parseFloat(imageSpecArray[2]);
                float cropWidth = Float.parseFloat(imageSpecArray[3]);
                float cropHeight = Float.parseFloat(imageSpecArray[4]);

                // A path under "Android/data/" is read as given. Any other value is treated as a
                // name and resolved to a .jpg file through FileUtils.getFilePath.
                if (imagePath != null && !imagePath.equals("") && imagePath.contains("Android/data/")) {
                    File imageFile = new File(imagePath);
                    FileInputStream inputStream = new FileInputStream(imageFile);
                    byte[] imageBytes = FileUtils.readBytes(inputStream);
                    inputStream.close();
                    // the stored file content is decoded natively before it can be read as an image
                    imageBytes = JniUtils.a(imageBytes);
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                    // If decodeByteArray returns null, bitmap.getWidth throws
                    // NullPointerException, which the outer catch logs, and null is returned. Crop
                    // fractions that reach past the image edge make createBitmap throw
                    // IllegalArgumentException, handled the same way.
                    bitmap = android.graphics.Bitmap.createBitmap(bitmap, (int)((float)bitmap.getWidth() * cropLeft), (int)((float)bitmap.getHeight() * cropTop), (int)((float)bitmap.getWidth() * cropWidth), (int)((float)bitmap.getHeight() * cropHeight));
                } else {
                    // Here the first part is only a name; FileUtils.getFilePath turns it into the
                    // path of a .jpg file, which is read and cropped exactly as above.
                    imagePath = FileUtils.getFilePath(this.contextRef.get(), imagePath, ".jpg");
                    File imageFile = new File(imagePath);
                    FileInputStream inputStream = new FileInputStream(imageFile);
                    byte[] imageBytes = FileUtils.readBytes(inputStream);
                    inputStream.close();
                    imageBytes = JniUtils.a(imageBytes);
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                    bitmap = android.graphics.Bitmap.createBitmap(bitmap, (int)((float)bitmap.getWidth() * cropLeft), (int)((float)bitmap.getHeight() * cropTop), (int)((float)bitmap.getWidth() * cropWidth), (int)((float)bitmap.getHeight() * cropHeight));
                }
            } else if (this.backgroundType == BackgroundType.COLOR) {
                // The fill color is colorHex with a '#' prepended, so it is stored without one,
                // for example "FF0000" or "80FF0000". A malformed value makes Color.parseColor
                // throw, and the outer catch logs it.
                int[] size = this.parseSizeSpec(this.sizeSpec);

                // With "4:3-0:0" this is a 400x300 ARGB_8888 bitmap, later scaled to the canvas.
                bitmap = android.graphics.Bitmap.createBitmap(size[0], size[1], android.graphics.Bitmap.Config.ARGB_8888);
                // eraseColor fills every pixel, alpha included, with the parsed color.
                bitmap.eraseColor(Color.parseColor("#" + this.colorHex));
            } else if (this.backgroundType == BackgroundType.GRADIENT) {
                // Only JSONException is caught here, leaving bitmap null; an unknown orientation
                // name makes valueOf throw IllegalArgumentException, which reaches the outer catch
                // instead.
                try {
                    // gradientJson needs "Orientation" set to a GradientDrawable.Orientation
                    // constant name such as "TOP_BOTTOM", and "Color1" and "Color2" as packed ARGB
                    // ints.
                    JSONObject gradientJsonobj = new JSONObject(this.gradientJson);
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.valueOf(gradientJsonobj.getString("Orientation"));
                    int[] colors = new int[]{gradientJsonobj.getInt("Color1"), gradientJsonobj.getInt("Color2")};
                    GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
                    // The drawable is mutated before its type is changed, so the change stays on
                    // this instance.
                    gradientDrawable.mutate();
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    int[] size = this.parseSizeSpec(this.sizeSpec);

                    // The gradient is drawn at the sizeSpec size, not the canvas size, before the
                    // common scaling.
                    bitmap = MediaUtils.drawableToBitmap(gradientDrawable, size[0], size[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (this.backgroundType == BackgroundType.USER_IMAGE) {
                // userImageSpec uses the same "source:left:top:width:height" layout as imageSpec,
                // with a Uri string as the first part. The four crop values are read from the
                // end, so the Uri keeps its own ':'.
                int cut = BitmapUtils.cropFieldsStart(this.userImageSpec);
                String[] userImageParts = this.userImageSpec.substring(cut + 1).split(":");
                String imageUri = this.userImageSpec.substring(0, cut);
                float cropLeft = Float.parseFloat(userImageParts[0]);
                float cropTop = Float.parseFloat(userImageParts[1]);
                float cropWidth = Float.parseFloat(userImageParts[2]);
                float cropHeight = Float.parseFloat(userImageParts[3]);
                // The decode is bounded by the longer canvas side. A 1080x1770 canvas gives 1770.
                int maxSize = (int) Math.max(this.canvasWidth, this.canvasHeight);
                bitmap = BitmapUtils.decodeUri(Uri.parse(imageUri), this.contextRef.get(), maxSize);
                // A null from decodeUri makes getWidth throw NullPointerException, which is caught
                // below, so the method returns null.
                bitmap = android.graphics.Bitmap.createBitmap(bitmap, (int) (cropLeft * (float) bitmap.getWidth()), (int) (cropTop * (float) bitmap.getHeight()), (int) (cropWidth * (float) bitmap.getWidth()), (int) (cropHeight * (float) bitmap.getHeight()));
            }

            // Every branch is scaled to fit the canvas here. If no branch assigned a bitmap, null
            // is passed in, and any throw is caught below.
            bitmap = BitmapUtils.scaleToFit(bitmap, (int)this.canvasWidth, (int)this.canvasHeight);
        } catch (Error | Exception e) {
            // Because Error is caught as well, an OutOfMemoryError from a large decode also ends
            // here, and the caller gets the bitmap assigned so far instead of the error.
            e.printStackTrace();
        }

        return bitmap;
    }

    // The first part is a ratio scaled by 100 unless it is "0:0"; then the second part is the size as given.
    private int[] parseSizeSpec(String spec) {
        // The spec is "w:h-W:H". "4:3-0:0" gives {400, 300}, and "0:0-1080:1920" gives {1080,
        // 1920}. When the first part is "0:0" the second part must be present. Otherwise the split
        // throws an index error.
        String[] parts = spec.split("-");
        int height = 0;
        int width = 0;

        // The test compares the whole string, so "00:0" takes this branch and becomes 0x0, which
        // makes the caller's createBitmap throw.
        if (!parts[0].equals("0:0")) {
            String[] sizeParts = parts[0].split(":");
            height = Integer.parseInt(sizeParts[1]);
            width = Integer.parseInt(sizeParts[0]);
            // "16:9" becomes 1600 by 900. Both parts are parsed before the multiplication, so a
            // non-numeric part throws NumberFormatException first.
            height *= 100;
            width *= 100;
        } else {
            String[] sizeParts = parts[1].split(":");
            height = Integer.parseInt(sizeParts[1]);
            // The pixel size from the second part is used unscaled.
            width = Integer.parseInt(sizeParts[0]);
        }

        // The result is ordered width then height.
        return new int[]{width, height};
    }

    /**
     * The null checks on context and listener happen in the constructor when build is called, not
     * here.
     */
    public static Builder newBuilder(Context context, EditorController.OnStickerEventListener listener) {
        return new Builder(context, listener);
    }

    /**
     * Writes every shown sticker on the view as rows under the given page and template, each with
     * its index on the page as its order (a group's children with their index in the group).
     * Top-level texts and images get group id -1; deleted (hidden) layers are not written. The
     * method does nothing until a StickerView has been attached.
     */
    private void saveStickerPositions(long pageId, long templateId, InvitationDatabase db) {
        if (this.stickerView != null) {
            // The loop index doubles as the saved order, so hidden stickers leave gaps: visible
            // stickers at 0 and 2 with a hidden one at 1 are saved with orders 0 and 2.
            // addSavedStickers only sorts the orders, so the gaps keep the drawing order.
            int stickerCount = this.stickerView.getStickerCount();

            for(int stickerIndex = 0; stickerIndex < stickerCount; ++stickerIndex) {
                Sticker sticker = this.stickerView.getSticker(stickerIndex);
                if (sticker != null && sticker.isVisible()) {
                    if (sticker instanceof TextSticker) {
                        // Each top-level text is stamped with the page and template ids before
                        // insertion; the casts narrow the long ids to int.
                        StickerData textData = ((TextSticker)sticker).toConfig();
                        textData.setPageId((int)pageId);
                        textData.setTemplateId((int)templateId);
                        textData.setGroupId(-1);
                        textData.setOrder(stickerIndex);
                        db.insertStickerText(textData);
                    } else if (sticker instanceof ImageSticker) {
                        ImageElement imageElement = ((ImageSticker)sticker).toConfig();
                        imageElement.setPageId((int)pageId);
                        imageElement.setTemplateId((int)templateId);
                        imageElement.setGroupId(-1);
                        imageElement.setOrder(stickerIndex);
                        db.insertStickerImage(imageElement);
                    } else if (sticker instanceof LayerSticker) {
                        LayerSticker layerSticker = (LayerSticker)sticker;
                        ElementGroup group = layerSticker.toConfig();
                        group.setPageId((int)pageId);
                        group.setTemplateId((int)templateId);
                        // The group takes its page index as order, the same numbering as top-level
                        // texts and images, so all three kinds share one sequence when loadProject
                        // puts them in one map.
                        group.setOrder(stickerIndex);
                        // The group row is inserted first, so its new id can be stamped on each
                        // child row. Ids are narrowed to int. Children that are neither text nor
                        // image are not saved.
                        long groupId = db.insertGroupSticker(group);
                        // Children are saved with their index inside the layer, so their order
                        // restarts at 0 for every group.
                        List children = layerSticker.getStickers();

                        for(int childIndex = 0; childIndex < children.size(); ++childIndex) {
                            Sticker child = (Sticker)children.get(childIndex);
                            StickerData childText;
                            if (child instanceof TextSticker) {
                                childText = ((TextSticker)child).toConfig();
                                childText.setPageId((int)pageId);
                                childText.setTemplateId((int)templateId);
                                childText.setGroupId((int)groupId);
                                childText.setOrder(childIndex);
                                db.insertStickerText(childText);
                            } else if (child instanceof ImageSticker) {
                                ImageElement childImage = ((ImageSticker)child).toConfig();
                                childImage.setPageId((int)pageId);
                                childImage.setTemplateId((int)templateId);
                                childImage.setGroupId((int)groupId);
                                childImage.setOrder(childIndex);
                                db.insertStickerImage(childImage);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * With the default project id of -1 nothing is read from the database, and stickerMap stays
     * null. loadBackground always runs, so the background is built from the current fields either
     * way.
     */
    private void loadProject() {
        if (this.projectId != -1) {
            InvitationDatabase db = InvitationDatabase.getInstance(this.contextRef.get());
            // getPage must find the page. A null project makes getBackgroundType throw
            // NullPointerException below, and nothing in the constructor catches it.
            this.project = db.getPage(this.projectId);
            ArrayList pageTexts = db.getPageTexts(this.projectId);
            ArrayList pageImages = db.getPageStickerImages(this.projectId);
            ArrayList pageGroups = db.getGroupStickers(this.projectId);
            // All rows are read before the database is closed, so the map below is built from the
            // returned lists only.
            db.close();
            // Texts, images and groups share one map keyed by their order. If two items have the
            // same order, the one put later wins: images replace texts, and groups replace both.
            this.stickerMap = new HashMap();

            for (int index = 0; index < pageTexts.size(); ++index) {
                StickerData texts = (StickerData) pageTexts.get(index);
                this.stickerMap.put(texts.getOrder(), texts);
            }
            for (int index = 0; index < pageImages.size(); ++index) {
                ImageElement imageElement = (ImageElement) pageImages.get(index);
                this.stickerMap.put(imageElement.getOrder(), imageElement);
            }
            for (int index = 0; index < pageGroups.size(); ++index) {
                ElementGroup elementGroup = (ElementGroup) pageGroups.get(index);
                this.stickerMap.put(elementGroup.getOrder(), elementGroup);
            }
            // The view is emptied here, but the saved stickers are added back only when
            // addSavedStickers is called.
            this.layout.removeAllStickers();
            String typeString = this.project.getBackgroundType();
            // The page's stored background strings replace the builder's values. sizeSpec is not
            // among them, so the builder's sizeSpec still sizes COLOR and GRADIENT backgrounds.
            this.imageSpec = this.project.getBackgroundImage();
            this.gradientJson = this.project.getBackgroundGradient();
            this.colorHex = this.project.getBackgroundColor();
            this.userImageSpec = this.project.getUserImage();
            // The stored strings are the BackgroundType names. Any value other than the three
            // named ones maps to COLOR. A null type string throws here.
            this.backgroundType = typeString.equals("INSIDE_IMAGE") ? BackgroundType.INSIDE_IMAGE : (typeString.equals("GRADIENT") ? BackgroundType.GRADIENT : (typeString.equals("USER_IMAGE") ? BackgroundType.USER_IMAGE : BackgroundType.COLOR));
        }
        // Runs for new and saved pages alike, once the type and specs are final.
        loadBackground();
    }

    @Override
    public void setTextBackground(String texture) {
        this.layout.setTextBackground(texture);
    }

    /**
     * Saves the current page as a new page row of the given template, with its stickers, then
     * closes the given database on every path. It returns the new page id as an int, or -1 if
     * anything fails, including a null backgroundBitmap.
     */
    @Override
    public int savePage(InvitationDatabase db, int templateId, String thumbName) {
        long pageId;
        try {
            LayoutTemplate template = new LayoutTemplate();
            template.setTemplateId(templateId);
            template.setThumbName(thumbName);
            template.setPageAnimation("");
            // The stored width and height are those of the background after scaling to the canvas,
            // not those of sizeSpec.
            template.setWidth(this.backgroundBitmap.getWidth());
            template.setHeight(this.backgroundBitmap.getHeight());
            EditorBuilder.BackgroundType type = this.backgroundType;
            String imageValue;
            if (type == BackgroundType.INSIDE_IMAGE) {
                template.setBackgroundType("INSIDE_IMAGE");
                imageValue = this.imageSpec;
                template.setBackgroundImage(imageValue);
            } else if (type == BackgroundType.USER_IMAGE) {
                template.setBackgroundType("USER_IMAGE");
                imageValue = this.imageSpec;
                template.setBackgroundImage(imageValue);
            } else {
                // Any type other than the four constants, which here can only be null, is stored
                // as "COLOR".
                if (type == BackgroundType.COLOR) {
                    template.setBackgroundType("COLOR");
                } else if (type == BackgroundType.GRADIENT) {
                    template.setBackgroundType("GRADIENT");
                } else {
                    template.setBackgroundType("COLOR");
                }

                // Backgrounds without an image store an empty image string.
                template.setBackgroundImage("");
            }
            // Color, gradient and user-image specs are stored for every type, so these settings
            // survive a change of type.
            template.setBackgroundColor(this.colorHex);
            template.setBackgroundGradient(this.gradientJson);
            template.setUserImage(this.userImageSpec);
            // The blur, overlay and extra fields are always saved as empty or zero.
            template.setBlurValue(0);
            template.setOverlayName("");
            template.setOverlayValue(0);
            template.setExtraText("");
            template.setExtraData("");
            template.setExtraInfo("");
            template.setExtraValue("");
            template.setExtraNote("");
            // The page row must exist before saveStickerPositions, because its id is written
            // into every sticker row.
            pageId = db.insertPage(template);
            this.saveStickerPositions(pageId, templateId, db);
        } catch (Error | Exception e) {
            e.printStackTrace();
            // On the failure path the database is closed here, and a failing close is only logged,
            // so -1 is still returned.
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Error | Exception closeError) {
                closeError.printStackTrace();
            }
            return -1;
        }
        try {
            // If close throws after the rows were written, the method returns -1 all the same.
            db.close();
            return (int)pageId;
        } catch (Error | Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void resetShadow() {
        this.layout.resetShadow();
    }

    /**
     * Lists every image of type "USER_IMAGE". An item inside a layer carries the index of its
     * parent layer, so several items can share one index, and that index is what replaceUserImage
     * expects.
     */
    @Override
    public ArrayList getUserImages() {
        ArrayList<ImageItem> layers = new ArrayList();
        if (this.stickerView != null) {
            // With stickers text, USER_IMAGE image and a layer holding two USER_IMAGE children,
            // the result holds items with indexes 1, 2 and 2.
            int stickerCount = this.stickerView.getStickerCount();
            for(int stickerIndex = 0; stickerIndex < stickerCount; ++stickerIndex) {
                Sticker sticker = this.stickerView.getSticker(stickerIndex);
                // Only images and layers are inspected; texts and other sticker types add nothing.
                if (sticker != null) {
                    ImageItem imageItem;
                    if (sticker instanceof ImageSticker) {
                        ImageElement imageElement = ((ImageSticker)sticker).toConfig();
                        if (imageElement.getType().equals("USER_IMAGE")) {
                            imageItem = new ImageItem(stickerIndex, imageElement.getImageName(), imageElement.getUserImagePath());
                            layers.add(imageItem);
                        }
                    } else if (sticker instanceof LayerSticker) {
                        List children = ((LayerSticker)sticker).getStickers();

                        for(int childIndex = 0; childIndex < children.size(); ++childIndex) {
                            Sticker child = (Sticker)children.get(childIndex);
                            if (child instanceof ImageSticker) {
                                ImageElement childImage = ((ImageSticker)child).toConfig();
                                if (childImage.getType().equals("USER_IMAGE")) {
                                    ImageItem childItem = new ImageItem(stickerIndex, childImage.getImageName(), childImage.getUserImagePath());
                                    layers.add(childItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        return layers;
    }

    @Override
    public void setShadowColor(int color) {
        this.layout.setShadowColor(color);
    }

    @Override
    public void moveImageSticker(app.evverio.StickerPresenter.Alignment alignment) {
        this.layout.moveImageSticker(alignment);
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        this.listenerRef.get().onStickerSelected(sticker);
    }

    @Override
    public void setTexture(String texture) {    
        this.layout.setTexturePath(texture);
    }

    @Override
    public void moveTextSticker(Anchor anchor) {
        this.layout.moveTextSticker(anchor);
    }

    @Override
    public void setImageHue(double hue) {
        this.layout.setImageHue(hue);
    }

    @Override
    public void setImageRotationX(float angle) {
        this.layout.setImageRotationX(angle);
    }

    @Override
    public void onStickerRemoved(Sticker sticker) {
        this.listenerRef.get().onStickerRemoved(sticker);
    }

    @Override
    public void setTextBackgroundColor(int color) {
        this.layout.setTextBackgroundColor(color);
    }

    @Override
    public void undo() {
        this.layout.undo();
    }

    @Override
    public void onStickerDragged() {
        this.listenerRef.get().onStickerDragged();
    }

    @Override
    public void clearSelection() {
        // Clearing the selection also leaves adding mode through clearPending, which reports a
        // count of 0.
        this.layout.clearSelection();
        this.clearPending();
    }

    @Override
    public void setText(String text) {
        this.layout.setText(text);
    }

    @Override
    public void selectLastSticker() {
        this.layout.selectLastSticker();
    }

    @Override
    public void onCenteringChanged(boolean centredX, boolean centredY) {
        this.listenerRef.get().onCenteringChanged(centredX, centredY);
    }

    @Override
    public void setTextColor(int color) {
        this.layout.setTextColor(color);
    }

    @Override
    public void onStickerDragEnded() {
        this.listenerRef.get().onStickerDragEnded();
    }

    @Override
    public void deleteLayer(int index) {
        this.layout.deleteLayer(index);
    }

    @Override
    public void onRedoAvailable(boolean available) {
        this.listenerRef.get().onRedoAvailable(available);
    }

    @Override
    public void onCardTouched() {
        this.listenerRef.get().onCardTouched();
    }

    @Override
    public void onUndoAvailable(boolean available) {
        this.listenerRef.get().onUndoAvailable(available);
    }

    @Override
    public void redo() {
        this.layout.redo();
    }

    @Override
    public void selectLayer(int index) {
        this.layout.selectLayer(index);
    }

    /**
     * Ends adding mode. If stickers were collected, they are wrapped in one unrotated layer placed
     * at 0,0 and sized to the attached StickerView, which must be attached by then. The listener
     * is then given the collected count, which is 0 if nothing was added.
     */
    @Override
    public void groupStickers() {
        if (this.pendingStickers.size() > 0) {
            // The collected stickers leave the view before they are wrapped, so each one appears
            // only once, inside the new layer.
            this.layout.removeStickers(this.pendingStickers);

            ElementGroup group = new ElementGroup();
            group.setPosX(0.0F);
            group.setPosY(0.0F);
            group.setWidth(this.stickerView.getWidth());
            group.setHeight(this.stickerView.getHeight());
            group.setAnimationName("NONE");

            PointF position = new PointF();
            position.x = group.getPosX();
            position.y = group.getPosY();
            ArrayList groupStickers = new ArrayList();
            // The layer takes a copy, so pendingStickers can be cleared later without emptying the
            // layer.
            groupStickers.addAll(this.pendingStickers);
            LayerSticker layerSticker = new LayerSticker(this.contextRef.get(), group, groupStickers);
            this.layout.addLayerSticker(layerSticker, position, group.getWidth(), group.getHeight(), 0.0F);
        }

        // pendingStickers is not cleared here, so the count reported is the number just grouped,
        // and the list keeps them until the next startMultipleSelection or clearPending.
        this.listenerRef.get().onSelectionCountChanged(this.pendingStickers.size());
        this.addingSticker = false;
    }

    @Override
    public View getContentView() {
        // layout is built as a DisplayCardView, which this cast requires to be a View.
        return (View)this.layout;
    }

    @Override
    public String getUserImageSpec() {    
        return this.userImageSpec;
    }

    @Override
    public void close() {    
        // Closing only tells the listener the edit was cancelled; nothing is saved.
        this.listenerRef.get().onCancelled();
    }

    /**
     * Touches only the sticker at the given index. If that sticker is a layer, every USER_IMAGE
     * child in it is replaced, not just one.
     */
    @Override
    public void replaceUserImage(int index, String name, String userImageDetails) {
        if (this.stickerView != null) {
            int stickerCount = this.stickerView.getStickerCount();

            // Work happens only where currentIndex equals index, so an index outside 0 to count
            // minus 1 changes nothing.
            for(int currentIndex = 0; currentIndex < stickerCount; ++currentIndex) {
                if (index == currentIndex) {
                    Sticker sticker = this.stickerView.getSticker(currentIndex);
                    if (sticker != null) {
                        if (sticker instanceof ImageSticker) {
                            ImageSticker imageSticker = (ImageSticker)sticker;
                            // An image at that index with any type other than "USER_IMAGE" is left
                            // unchanged.
                            if (imageSticker.toConfig().getType().equals("USER_IMAGE")) {
                                imageSticker.setResource(name, userImageDetails);
                            }
                        } else if (sticker instanceof LayerSticker) {
                            List layerStickers = ((LayerSticker)sticker).getStickers();

                            for(int stickerIndex = 0; stickerIndex < layerStickers.size(); ++stickerIndex) {
                                Sticker childSticker = (Sticker)layerStickers.get(stickerIndex);
                                if (childSticker instanceof ImageSticker) {
                                    ImageSticker imageSticker = (ImageSticker)childSticker;
                                    if (imageSticker.toConfig().getType().equals("USER_IMAGE")) {
                                        imageSticker.setResource(name, userImageDetails);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void rotateLeft() {
        this.layout.rotateLeft();
    }

    @Override
    public String getBackgroundSizeSpec() {    
        return this.sizeSpec;
    }

    @Override
    public void increaseSize() {
        this.layout.increaseSize();
    }

    /**
     * The canvas size is set before the bitmap and always comes from the same background. Nothing
     * is applied while the background is null.
     */
    @Override
    public void applyBackground() {
        if (this.backgroundBitmap != null) {
            this.layout.setCardSize(this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
            this.layout.setBgImageBitmap(this.backgroundBitmap);
        }
    }

    @Override
    public void hideOverlay() {
        this.contextRef.get();
    }

    @Override
    public void loadBackground() {
        // The background setters only store strings, so a changed background shows after
        // loadBackground followed by applyBackground.
        this.backgroundBitmap = this.createBackgroundBitmap();
    }

    @Override
    public void decreaseSize() {
        this.layout.decreaseSize();
    }

    /**
     * Starts adding mode. From here, each sticker reported through onStickerClicked is collected
     * until groupStickers or clearPending ends the mode.
     */
    @Override
    public void startMultipleSelection() {
        // Any earlier collection is dropped when a new one starts.
        this.pendingStickers.clear();
        this.addingSticker = true;
    }

    @Override
    public void setBackgroundType(BackgroundType type) {
        this.backgroundType = type;
    }

    @Override
    public Sticker getCurrentSticker() {
        return this.layout.getCurrentSticker();
    }

    /**
     * Cancels adding mode. It drops the collected stickers and reports a count of 0.
     */
    public void clearPending() {
        this.pendingStickers.clear();
        this.addingSticker = false;
        this.listenerRef.get().onSelectionCountChanged(0);
    }

    @Override
    public void setBackgroundColorHex(String colorHex) {    
        this.colorHex = colorHex;
    }

    @Override
    public void rotateRight() {
        this.layout.rotateRight();
    }

    @Override
    public String getBackgroundGradientJson() {    
        return this.gradientJson;
    }

    /**
     * Adds an image sticker centred on the background. A GIF whose name does not contain "bulb" is
     * sized as one frame of its sprite sheet, an own photo (a path) as it loads. Everything else is
     * sized from the drawable resource called name, decoding only its bounds.
     */
    @Override
    public void addImageSticker(String type, String name, String fileName, String gifDetails, String userImageDetails) {
        int width;
        int height;
        // A GIF whose name contains "bulb" skips the sprite-sheet branch and is measured from its
        // drawable like any other image, and any name containing "/" is treated as an own photo
        // whatever its type.
        if (type.equals("GIF") && !name.contains("bulb") && !name.contains("/")) {
            try {
                JSONObject gifInfo = new JSONObject(gifDetails);
                // "GIF_COUNT" is read only so that a missing key throws JSONException, and that
                // falls back to a 0x0 size.
                gifInfo.getInt("GIF_COUNT");
                // A column or row count of 0 makes the divisions below throw ArithmeticException,
                // which neither catch handles.
                int columnCount = gifInfo.getInt("GIF_COLUMN");
                int rowCount = gifInfo.getInt("GIF_ROW");
                String sheetPath = FileUtils.getFilePath(this.contextRef.get(), name, ".png");
                // An empty resolved path means the sheet was not downloaded: it is the app's
                // drawable of that name (the GIF gallery's), 0x0 when there is none.
                if (sheetPath.equals("")) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    int sheetId = this.contextRef.get().getResources().getIdentifier(name, "drawable", this.contextRef.get().getPackageName());
                    BitmapFactory.decodeResource(this.contextRef.get().getResources(), sheetId, bounds);
                    // A 1200x400 sheet with 4 columns and 2 rows gives a 300x200 sticker.
                    width = Math.max(0, bounds.outWidth / columnCount);
                    height = Math.max(0, bounds.outHeight / rowCount);
                } else {
                    File sheetFile = new File(sheetPath);
                    FileInputStream inputStream = new FileInputStream(sheetFile);
                    byte[] sheetBytes = FileUtils.readBytes(inputStream);
                    inputStream.close();
                    // The downloaded sheet passes through JniUtils.a before decoding, like the
                    // background files.
                    sheetBytes = JniUtils.a(sheetBytes);
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    Bitmap frame = BitmapFactory.decodeByteArray(sheetBytes, 0, sheetBytes.length, options);
                    // An undecodable sheet becomes an IOException, which falls back to 0x0 like a
                    // missing JSON key.
                    if (frame == null) throw new IOException("Sheet not decodable: " + sheetPath);
                    // the size of one frame of the sprite sheet is the sticker size
                    frame = android.graphics.Bitmap.createBitmap(frame, 0, 0, frame.getWidth() / columnCount, frame.getHeight() / rowCount);
                    width = frame.getWidth();
                    height = frame.getHeight();
                }
            } catch (JSONException e) {
                width = 0;
                height = 0;
                e.printStackTrace();
            } catch (IOException e) {
                width = 0;
                height = 0;
                e.printStackTrace();
            }
        } else if (name.contains("/")) {
            // An own photo ("<file>:l:t:w:h" from the crop screen) is sized as it loads, at most
            // half the page's shorter side.
            Bitmap photo = BitmapUtils.loadSticker(this.contextRef.get(), name, Math.min(this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight()) / 2, "");
            // On a 1080x1770 background the photo is loaded at most 540 pixels on a side; a null
            // result gives a 0x0 sticker.
            width = photo == null ? 0 : photo.getWidth();
            height = photo == null ? 0 : photo.getHeight();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int resourceId = this.contextRef.get().getResources().getIdentifier(name, "drawable", this.contextRef.get().getPackageName());
            BitmapFactory.decodeResource(this.contextRef.get().getResources(), resourceId, options);
            // Only the bounds are decoded, so no pixel memory is allocated just to measure.
            width = options.outWidth;
            height = options.outHeight;
        }

        // Centring uses integer halves. For a 1081 wide background and a 201 wide frame, left is
        // 540 - 100 = 440. backgroundBitmap must be non-null.
        float left = (float)(this.backgroundBitmap.getWidth() / 2 - width / 2);
        float top = (float)(this.backgroundBitmap.getHeight() / 2 - height / 2);
        ImageElement imageElement = new ImageElement();
        imageElement.setType(type);
        imageElement.setImageName(name);
        imageElement.setPosX(left);
        imageElement.setPosY(top);
        // The size measured above becomes the saved size, so a failed measurement saves a 0x0
        // image.
        imageElement.setWidth(width);
        imageElement.setHeight(height);
        imageElement.setStickerColor(0);
        imageElement.setStickerHue(0);
        imageElement.setAlpha(255);
        imageElement.setScale(1.0f);
        imageElement.setRotation(0.0F);
        imageElement.setFileName(fileName);
        // New images start without animation, fully opaque, unscaled and unrotated.
        imageElement.setAnimationName("NONE");
        imageElement.setAnimationDelayTime(1.0F);
        imageElement.setGifInfo(gifDetails);
        imageElement.setUserImageDetails(userImageDetails);
        // The order is the current sticker count, so the new image sorts after every existing
        // sticker; stickerView must be attached by now.
        imageElement.setOrder(this.stickerView.getStickerCount());
        PointF position = new PointF();
        position.x = imageElement.getPosX();
        position.y = imageElement.getPosY();
        ImageSticker imageSticker = new ImageSticker(this.contextRef.get(), imageElement);
        this.layout.addImageSticker(imageSticker, position, imageElement.getWidth(), imageElement.getHeight(), imageElement.getRotation());
    }

    @Override
    public void duplicate() {
        this.layout.duplicate();
    }

    @Override
    public void setUserImageSpec(String userImageSpec) {
        this.userImageSpec = userImageSpec;
    }

    public void deselectSticker() {
        this.layout.deselectSticker();
    }

    /**
     * Needs a loaded project, because stickerMap is only built by loadProject. Keys are sorted
     * ascending, so the lowest order is added first and ends up at the bottom.
     */
    @Override
    public void addSavedStickers() {
        // The keys are Integer orders, so the sort is numeric: 2 comes before 10.
        List orderKeys = new ArrayList(this.stickerMap.keySet());
        Collections.sort(orderKeys);

        for(int keyIndex = 0; keyIndex < orderKeys.size(); ++keyIndex) {
            // The shared map holds one item per order, and the instanceof checks pass it as the
            // matching argument of addStickerItem.
            Object item = this.stickerMap.get(orderKeys.get(keyIndex));
            if (item instanceof ImageElement) {
                this.addStickerItem((ImageElement)item, null, null);
            } else if (item instanceof StickerData) {
                this.addStickerItem(null, (StickerData)item, null);
            } else if (item instanceof ElementGroup) {
                this.addStickerItem(null, null, (ElementGroup)item);
            }
        }
        // After the additions the page opens with no sticker selected.
        this.deselectSticker();
    }

    @Override
    public String getBackgroundImageSpec() {
        return this.imageSpec;
    }

    /**
     * Assigns texts in the same traversal order that getTextOptions numbers them: top-level texts and
     * the text children of layers, in sticker order. Newlines become spaces, and each text is
     * resized after the change.
     */
    @Override
    public void setTextOptions(ArrayList options) {
        if (this.stickerView != null) {
            int stickerCount = this.stickerView.getStickerCount();
            int optionIndex = 0;

            for(int stickerIndex = 0; stickerIndex < stickerCount; ++stickerIndex) {
                Sticker sticker = this.stickerView.getSticker(stickerIndex);
                // The bound is checked once per top-level sticker only. Options "A" and "B" with
                // stickers text and a layer holding text, image, text give A to the first text and
                // B to the layer's first text, and the layer's second text then throws
                // IndexOutOfBoundsException.
                if (sticker != null && optionIndex < options.size()) {
                    TextSticker textSticker;
                    if (sticker instanceof TextSticker) {
                        // Each option is cast to StickerOption and only its label is used; its own
                        // index is ignored.
                        String text = ((StickerOption)options.get(optionIndex)).getLabel();
                        text = text.replaceAll("\n", " ");
                        textSticker = (TextSticker)sticker;
                        textSticker.setText(text);
                        textSticker.updateLayout();
                        ++optionIndex;
                    } else if (sticker instanceof LayerSticker) {
                        List children = ((LayerSticker)sticker).getStickers();

                        for(int childIndex = 0; childIndex < children.size(); ++childIndex) {
                            Sticker child = (Sticker)children.get(childIndex);
                            if (child instanceof TextSticker) {
                                String childText = ((StickerOption)options.get(optionIndex)).getLabel();
                                childText = childText.replaceAll("\n", " ");
                                textSticker = (TextSticker)child;
                                textSticker.setText(childText);
                                textSticker.updateLayout();
                                ++optionIndex;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds another sticker built from the selected sticker's data object and moves it to that
     * item's centre. An image is skipped unless it is marked duplicable. Layers are not handled.
     */
    @Override
    public void duplicateSticker(Sticker sticker) {
        if (sticker != null) {
            if (sticker instanceof ImageSticker) {
                // The copy is built from the sticker's own data object, so it starts with the same
                // position, size and rotation before being moved.
                ImageElement imageElement = ((ImageSticker) sticker).toConfig();
                if (!imageElement.isDuplicable()) {
                    return;
                }
                // The copy sorts after every existing sticker, like a new text.
                imageElement.setOrder(this.stickerView.getStickerCount());
                this.addStickerItem(imageElement, null, null);
                // The centre is the position plus half the size. At x=100 with width 60, the x
                // passed is 130.
                this.layout.moveSticker(imageElement.getPosX() + imageElement.getWidth() / 2, imageElement.getPosY() + imageElement.getHeight() / 2, imageElement.getWidth(), imageElement.getHeight(), true);
            } else if (sticker instanceof TextSticker) {
                // Texts are copied without any duplicable check.
                StickerData textData = ((TextSticker)sticker).toConfig();
                textData.setOrder(this.stickerView.getStickerCount());
                this.addStickerItem(null, textData, null);
                this.layout.moveSticker(textData.getPosX() + textData.getWidth() / 2, textData.getPosY() + textData.getHeight() / 2, textData.getWidth(), textData.getHeight(), true);
            }
        }
    }

    @Override
    public void setImageTint(int color) {
        this.layout.setImageTint(color);
    }

    @Override
    public void setBackgroundImageSpec(String imageSpec) {
        this.imageSpec = imageSpec;
    }

    @Override
    public void setAlignment(Alignment alignment) {
        this.layout.setAlignment(alignment);
    }

    @Override
    public void setBackgroundSizeSpec(String sizeSpec) {    
        this.sizeSpec = sizeSpec;
    }

    @Override
    public void onStickerDoubleTapped(Sticker touchedSticker) {
        this.listenerRef.get().onStickerDoubleTapped(touchedSticker);
    }

    @Override
    public void attachStickerView() {
        this.layout.attachStickerView();
    }

    @Override
    public void setAnimationDelayTime(String time) {
        this.layout.setAnimationDelayTime(time);
    }

    @Override
    public void setAnimationName(String name) {
        this.layout.setAnimationName(name);
    }

    @Override
    public void setGifSpeed(String speed) {
        this.layout.setGifSpeed(speed);
    }

    @Override
    public void setHorizontalRotation(float rotation) {
        this.layout.setHorizontalRotation(rotation);
    }

    @Override
    public void setTextShadow(int shadow) {
        this.layout.setTextShadow(shadow);
    }

    @Override
    public void setVerticalRotation(float rotation) {
        this.layout.setVerticalRotation(rotation);
    }

    @Override
    public void setImageSkewY(float skewY) {
        this.layout.setImageSkewY(skewY);
    }

    @Override
    public int[] getBackgroundSize() {
        // Needs a loaded background and returns its size after scaling to the canvas.
        return new int[]{this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight()};
    }

    @Override
    public void setFontPath(String fontPath) {      
        this.layout.setFontPath(fontPath);
    }

    /**
     * Numbers the texts from 0 in view order, counting top-level texts and the text children of
     * layers. setTextOptions relies on this same order.
     */
    @Override
    public ArrayList getTextOptions() {
        ArrayList<StickerOption> history = new ArrayList();
        if (this.stickerView != null) {
            int stickerCount = this.stickerView.getStickerCount();
            int optionIndex = 0;

            for(int stickerIndex = 0; stickerIndex < stickerCount; ++stickerIndex) {
                Sticker sticker = this.stickerView.getSticker(stickerIndex);
                if (sticker != null) {
                    StickerOption option;
                    if (sticker instanceof TextSticker) {
                        StickerData textData = ((TextSticker) sticker).toConfig();
                        // With stickers text "Hi", an image and a layer holding text "Yo", the
                        // result is (0, "Hi") and (1, "Yo").
                        option = new StickerOption(optionIndex, textData.getText());
                        history.add(option);
                        ++optionIndex;
                    } else if (sticker instanceof LayerSticker) {
                        List children = ((LayerSticker) sticker).getStickers();

                        for (int childIndex = 0; childIndex < children.size(); ++childIndex) {
                            Sticker child = (Sticker) children.get(childIndex);
                            if (child instanceof TextSticker) {
                                StickerData childText = ((TextSticker) child).toConfig();
                                option = new StickerOption(optionIndex, childText.getText());
                                history.add(option);
                                ++optionIndex;
                            }
                        }
                    }
                }
            }
        }

        return history;
    }

    @Override
    public void setFontStyle(FontStyle fontStyle) {
        this.layout.setFontStyle(fontStyle);
    }

    /**
     * Ungroups the current layer. Its children are added as separate stickers before the layer
     * itself is removed. For any other sticker, the removal still happens.
     */
    @Override
    public void ungroupSticker() {
        Sticker currentSticker = this.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof LayerSticker) {
            List children = ((LayerSticker)currentSticker).getStickers();

            for(int childIndex = 0; childIndex < children.size(); ++childIndex) {
                // Each child keeps the position, size and rotation stored on it and is added at
                // top level.
                this.layout.addSticker((Sticker)children.get(childIndex));
            }
        }
        this.layout.removeSticker(currentSticker);
    }

    @Override
    public void setTextAlpha(double alpha) {
        this.layout.setTextAlpha(alpha);
    }

    /**
     * Adds a new text sticker centred on the background at the default text size. It requires a
     * non-null backgroundBitmap and an attached StickerView.
     */
    @Override
    public void addTextSticker(String newText, String fontName) {
        // getDimension returns pixels for this display, truncated here to int.
        int width = (int)this.contextRef.get().getResources().getDimension(Dimens.text_sticker_width);
        int height = (int)this.contextRef.get().getResources().getDimension(Dimens.text_sticker_height);

        // Only one side is clamped. If the default width is wider than the background, only the
        // width shrinks. Otherwise a taller default has only its height shrunk. A default of
        // 600x200 on a 500x800 background becomes 500x200.
        if (width > this.backgroundBitmap.getWidth()) {
            width = this.backgroundBitmap.getWidth();
        } else if (height <= this.backgroundBitmap.getHeight()) {
            if (width > this.backgroundBitmap.getWidth() && height > this.backgroundBitmap.getHeight()) {
                width = this.backgroundBitmap.getWidth();
                height = this.backgroundBitmap.getHeight();
            }
        } else {
            height = this.backgroundBitmap.getHeight();
        }

        // On a 1080x1770 background a 600x200 box starts at left 240 and top 785.
        float left = (float)(this.backgroundBitmap.getWidth() / 2 - width / 2);
        float top = (float)(this.backgroundBitmap.getHeight() / 2 - height / 2);
        // Newlines become spaces, as in setTextOptions, so new text is single-line.
        newText = newText.replaceAll("\n", " ");
        StickerData textData = new StickerData();
        textData.setType("Text");
        textData.setText(newText);
        textData.setPosX(left);
        textData.setPosY(top);
        textData.setWidth(width);
        textData.setHeight(height);
        textData.setFontName(fontName);
        // Opaque black is used for both the text and its shadow.
        textData.setTextColor(Color.BLACK);
        textData.setBgDrawable("");
        textData.setTextAlpha(255);
        textData.setShadowColor(Color.BLACK);
        textData.setShadowRadius(0);
        textData.setBgColor(0);
        textData.setBgAlpha(0);
        textData.setTextGravity("C");
        textData.setTextStyle("0");
        textData.setFlip(false);
        textData.setScale(0.0F);
        textData.setRotation(0.0F);
        textData.setLockStatus("UnLock");
        // New texts fade in after a delay of 2, while new images start with "NONE".
        textData.setAnimationName("FADE_ALPHA");
        textData.setAnimationDelay(2.0F);
        // The order is the current sticker count, so the new text sorts after every existing
        // sticker when the page is reloaded.
        textData.setOrder(this.stickerView.getStickerCount());
        // Marks the text as new, unlike the stickers restored by addStickerItem.
        textData.setNewText(true);
        PointF position = new PointF();
        position.x = left;
        position.y = top;
        TextSticker textSticker = new TextSticker(this.contextRef.get(), textData);
        this.layout.addTextSticker(textSticker, position, width, height, 0.0F);
    }

    @Override
    public void setTextBackgroundAlpha(double alpha) {
        this.layout.setTextBackgroundAlpha(alpha);
    }

    @Override
    public void setBackgroundGradientJson(String gradientJson) {    
        this.gradientJson = gradientJson;
    }

    @Override
    public void setImageAlpha(double alpha) {
        this.layout.setImageAlpha(alpha);
    }

    @Override
    public String getBackgroundColorHex() {    
        return this.colorHex;
    }

    /**
     * Always forwards the event. Only in adding mode is the sticker also collected and the new
     * count reported.
     */
    @Override
    public void onStickerClicked(Sticker movedSticker) {
        this.listenerRef.get().onStickerClicked(movedSticker);
        if (this.addingSticker) {
            // Clicking the same sticker twice adds it twice, so the count reported includes
            // repeats and groupStickers receives both entries.
            this.pendingStickers.add(movedSticker);
            this.listenerRef.get().onSelectionCountChanged(this.pendingStickers.size());
        }
    }

    @Override
    public void onStickerViewAttached(StickerView attachedView) {
        // This is the only place stickerView is set. Before it, saving writes nothing,
        // getUserImages and getTextOptions return empty lists, and setTextOptions and
        // replaceUserImage do nothing.
        this.stickerView = attachedView;
        this.listenerRef.get().onViewAttached(attachedView);
    }

    /**
     * projectId starts at -1, which makes loadProject skip the database. The other fields stay
     * null unless they are set.
     */
    public static class Builder {
        private String userImageSpec;
        private int projectId;
        private final OnStickerEventListener listener;
        private final Context context;
        private String sizeSpec;
        private String imageSpec;
        private String colorHex;
        private String gradientJson;
        private BackgroundType backgroundType;

        private Builder(Context context, OnStickerEventListener listener) {
            this.projectId = -1;
            this.context = context;
            this.listener = listener;
        }

        /**
         * build runs the whole constructor, database reads and background decoding included, and
         * throws RuntimeException for a null context or listener.
         */
        public EditorBuilder build() {
            return new EditorBuilder(this);
        }

        public Builder backgroundType(BackgroundType backgroundType) {
            this.backgroundType = backgroundType;
            return this;
        }

        public Builder colorHex(String colorHex) {
            this.colorHex = colorHex;
            return this;
        }

        public Builder gradientJson(String gradientJson) {
            this.gradientJson = gradientJson;
            return this;
        }

        public Builder imageSpec(String imageSpec) {
            this.imageSpec = imageSpec;
            return this;
        }

        public Builder sizeSpec(String sizeSpec) {
            this.sizeSpec = sizeSpec;
            return this;
        }

        public Builder projectId(int projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder userImageSpec(String userImageSpec) {
            this.userImageSpec = userImageSpec;
            return this;
        }

    }

    /**
     * Stored in templates by these exact names, which loadProject maps back to the constants.
     */
    public enum BackgroundType {
        INSIDE_IMAGE,
        COLOR,
        GRADIENT,
        USER_IMAGE
    }
}
