/*
 * Builds an animated scene for one template from InvitationDatabase records and plays it through a
 * SmartGLRenderer that callers drive through this view. The constructor registers a per-node frame
 * callback and then calls loadTemplate. loadTemplate walks each page: first a background sprite
 * from loadPageBitmap, then the text, image, GIF and group items in ascending order. Each single
 * item gets its own Transition layer, and each group shares one layer. Every node carries its
 * animation name, its start time as depth, its duration as rotation, and its start and target
 * positions in its colour channels; the callback steps the animation from these on each frame, and
 * resetSpritePositions rewinds them. elapsedTime is the shared clock that each built item
 * advances, while two item counters drive progress reports.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;

import app.db.InvitationDatabase;
import app.sticker2.ImageUtils;

import com.fennotro.database.JniUtils;

import graphics.DrawableUtils;
import graphics.TileLayout;

import layout.FrameCallback;
import layout.Layer;
import layout.Renderer;
import layout.SceneNode;
import layout.SmartGLRenderer;
import layout.Sprite;
import layout.Texture;
import layout.Transition;

import filter.ColorFilterFactory;

import sticker.ImageSticker;
import sticker.TextSticker;

import app.util.FileUtils;

import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;
import model.TemplateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import sticker.BitmapUtils;

/**
 * Nothing here overrides SurfaceView drawing; frames are produced when a caller invokes
 * createSurface, setSurfaceSize and drawFrame, which forward to the renderer field.
 */
public class AnimationSurfaceView extends SurfaceView {

    /**
     * Used to build stickers, resolve file paths and load the error drawable; loadTemplate stores
     * its own argument here again before building.
     */
    private Context context;
    /**
     * Running timeline position: each built item takes the current value as its start time (sprite
     * depth) and then adds its duration. loadTemplate resets it to 0.
     */
    private float elapsedTime = 0.0f;
    /**
     * Stays 0, so page backgrounds get zero duration and leave elapsedTime where it was.
     */
    private float stepTime = 0.0f;
    /**
     * Duration given to every member of a group, the amount one group advances elapsedTime, and
     * the tail added by getTotalTimeInSec.
     */
    private float defaultStepTime = 2.0f;
    /**
     * May be null; reportProgress then counts nothing and loadPageBitmap never stops early.
     */
    private ProgressListener progressListener;
    /**
     * totalItemCount is filled by the counting pass in loadTemplate; processedItemCount grows in
     * reportProgress, and their ratio is the progress percentage.
     */
    int totalItemCount = 0, processedItemCount = 0;
    /**
     * Holds every layer and node; the surface and frame calls of this view are forwarded here.
     */
    private SmartGLRenderer renderer;
    /**
     * Starts true and is cleared when the constructor catches any Error or Exception from renderer
     * setup or template loading.
     */
    private boolean initialized = true;
    /**
     * Set from the class of a caught Error: native library link failure or out of memory.
     */
    private boolean linkError = false, memoryError = false;
    /**
     * The caught Error or Exception, returned by getErrorObject; null after a successful build.
     */
    private Throwable initError = null;

    /**
     * canvasWidth and canvasHeight are cast to int and become the size of every page background
     * and the edges for off-screen start points. Failures are stored rather than thrown, so
     * callers check isInitialized afterwards.
     */
    public AnimationSurfaceView(Context context, int templateId, float canvasWidth,
                                float canvasHeight, float width, float height, ProgressListener progressListener){
        super(context);
        this.progressListener = progressListener;
        this.context = context;
        try{
            // The renderer must exist before loadTemplate, since every layer is added to it and
            // the callback is registered on it.
            renderer = new SmartGLRenderer(context);
            renderer.setFrameCallback(new FrameCallback(){
                // Runs before each node is drawn and moves that node one step along its animation.
                // All progress lives on the sprite itself (angle, scale, pivot, offset, position),
                // so each frame continues from the last. The start values it counts from are set
                // in createBitmapSprite, createGifSprite and resetSpritePositions; an animation
                // type added here needs matching starts in all three places.
                @Override
                public void beforeNodeDraw(Renderer r, SceneNode n, float cullDepth) {
                    // TileLayout GIF nodes also pass this check, as createGifSprite returns them
                    // as Sprite.
                    if(n==null || !(n instanceof Sprite))
                        return;

                    Sprite sprite = (Sprite) n;

                    r.getDeltaTime();

                    // The node name is the animation type set at creation; page backgrounds use
                    // NONE and are never moved.
                    String animation = sprite.getName();

                    if(animation.equals("NONE"))
                        return;

                    // The colour channels hold positions set through setColor: red and green the
                    // start x and y, blue and alpha the target centre x and y. They are read
                    // before any branch below changes the sprite.
                    boolean sVisibility = sprite.isVisible();
                    float sRed = sprite.getRed();
                    float sGreen = sprite.getGreen();
                    float sBlue = sprite.getBlue();
                    float sAlpha = sprite.getAlpha();

                    // Turns by 2 per drawn frame with no end. No time delta is applied, so the
                    // speed follows the frame rate.
                    if (sVisibility && animation.equals("ROTATE"))
                        sprite.setAngle(sprite.getAngle() + 2.0f);

                    // Scale grows by 0.05 per frame from the 0 set at creation, so it reaches 1.0
                    // after about 20 frames; at that point, or when the sprite is already hidden,
                    // it is marked not visible.
                    if (animation.equals("FADE_ALPHA")) {
                        float scale = 0.05f;
                        float maxScale = 1.0f;
                        if (sVisibility && sprite.getScale()< maxScale)
                            sprite.setScale(sprite.getScale()+scale);
                        else
                            sprite.setVisible(false);
                    }

                    // pivotY starts at 1.0 and falls 0.03 per frame, about 34 frames to reach 0;
                    // it is then clamped to 0 and the sprite is marked not visible.
                    if (animation.equals("BOTTOM_TO_TOP_VISIBLE")) {
                        float pivotChange = 0.03f;
                        float pivotValue = 0.0f;
                        if (sVisibility && sprite.getPivotY() > pivotValue)
                            sprite.setPivotY(sprite.getPivotY() - pivotChange);
                        else {
                            sprite.setPivotY(pivotValue);
                            sprite.setVisible(false);
                        }
                    }

                    // offsetX starts at 0 and rises 0.03 per frame until it reaches 1.0, then is
                    // clamped there.
                    if (animation.equals("TOP_TO_BOTTOM_VISIBLE")) {
                        float offsetChange = 0.03f;
                        float offsetValue = 1.0f;
                        if (sVisibility && sprite.getOffsetX() < offsetValue)
                            sprite.setOffsetX(sprite.getOffsetX() + offsetChange);
                        else {
                            sprite.setOffsetX(offsetValue);
                            sprite.setVisible(false);
                        }
                    }

                    // offsetX starts at 0.5 and falls while pivotY starts at 0.5 and rises, both
                    // by 0.03. Stepping stops as soon as either reaches its bound, after about 17
                    // frames, and both are then set to their end values.
                    if (animation.equals("CENTER_VERTICAL_VISIBLE")) {
                        float offsetChange = 0.03f;
                        float pivotChange = 0.03f;
                        float offsetValue = 0.0f;
                        float pivotValue = 1.0f;
                        if (sVisibility && sprite.getOffsetX() > offsetValue && sprite.getPivotY() < pivotValue) {
                            sprite.setOffsetX(sprite.getOffsetX() - offsetChange);
                            sprite.setPivotY(sprite.getPivotY() + pivotChange);
                        }else {
                            sprite.setOffsetX(offsetValue);
                            sprite.setPivotY(pivotValue);
                            sprite.setVisible(false);
                        }
                    }

                    // pivotX starts at 0 and rises 0.03 per frame up to 1.0.
                    if (animation.equals("LEFT_TO_RIGHT_VISIBLE")) {
                        float pivotChange = 0.03f;
                        float pivotValue = 1.0f;
                        if (sVisibility && sprite.getPivotX() < pivotValue)
                            sprite.setPivotX(sprite.getPivotX() + pivotChange);
                        else {
                            sprite.setPivotX(pivotValue);
                            sprite.setVisible(false);
                        }
                    }

                    // offsetY starts at 1.0 and falls 0.03 per frame down to 0.
                    if (animation.equals("RIGHT_TO_LEFT_VISIBLE")) {
                        float offsetChange = 0.03f;
                        float offsetValue = 0.0f;
                        if (sVisibility && sprite.getOffsetY() > offsetValue)
                            sprite.setOffsetY(sprite.getOffsetY() - offsetChange);
                        else {
                            sprite.setOffsetY(offsetValue);
                            sprite.setVisible(false);
                        }
                    }

                    // Mirror of the vertical case on the other axes: pivotX falls from 0.5 to 0
                    // and offsetY rises from 0.5 to 1.0, stopping when either bound is met.
                    if (animation.equals("CENTER_HORIZONTAL_VISIBLE")) {
                        float pivotChange = 0.03f;
                        float offsetChange = 0.03f;
                        float pivotValue = 0.0f;
                        float offsetValue = 1.0f;
                        if (sVisibility && sprite.getPivotX() > pivotValue && sprite.getOffsetY() < offsetValue) {
                            sprite.setPivotX(sprite.getPivotX() - pivotChange);
                            sprite.setOffsetY(sprite.getOffsetY() + offsetChange);
                        }else {
                            sprite.setPivotX(pivotValue);
                            sprite.setOffsetY(offsetValue);
                            sprite.setVisible(false);
                        }
                    }

                    // offsetX runs from 0 to 2.0, twice the range of the straight wipes, so it
                    // takes about 67 frames.
                    if (animation.equals("DIAGONAL_TB")) {
                        float offsetChange = 0.03f;
                        float offsetValue = 2.0f;
                        if (sVisibility && sprite.getOffsetX() < offsetValue)
                            sprite.setOffsetX(sprite.getOffsetX() + offsetChange);
                        else {
                            sprite.setOffsetX(offsetValue);
                            sprite.setVisible(false);
                        }
                    }

                    // offsetX starts at 2.0 and falls to 0 at 0.03 per frame.
                    if (animation.equals("DIAGONAL_BT")) {
                        float offsetChange = 0.03f;
                        float offsetStart = 2.0f;
                        float offsetValue = 0.0f;
                        if (sVisibility && sprite.getOffsetX() > offsetValue)
                            sprite.setOffsetX(sprite.getOffsetX() - offsetChange);
                        else {
                            sprite.setOffsetX(offsetValue);
                            sprite.setVisible(false);
                        }
                    }

                    // Both scale axes start at 0 and grow 0.01 per frame, about 100 frames to
                    // reach 1.0; the step runs only while both are still below 1.0.
                    if (animation.equals("SCALE")) {
                        float scaleX = 0.01f;
                        float scaleY = 0.01f;
                        float maxScale = 1.0f;
                        if (sVisibility && sprite.getScaleX()< maxScale && sprite.getScaleY() < maxScale)
                            sprite.setScaleXY(sprite.getScaleX()+scaleX, sprite.getScaleY()+scaleY);
                        else
                            sprite.setVisible(false);
                    }

                    // The step is one hundredth of the straight line from start to target, so any
                    // slide takes about 100 frames. E.g. start (150, -50) and target (150, 200)
                    // give a distance of 250 and a step of 2.5. x is pinned to the target x; once
                    // the next y would pass the target y, the sprite is marked not visible instead
                    // of moved.
                    if (animation.equals("TOP-DOWN")) {
                        float distance = distance(sRed, sGreen, sBlue, sAlpha)/100.0f;
                        float newY = sprite.getPosY() + distance;

                        if (sVisibility && newY <= sAlpha)
                            sprite.setPosition(sBlue, newY);
                        else
                            sprite.setVisible(false);
                    }

                    // Same stepping as TOP-DOWN but upward from below the canvas; it continues
                    // while the new y stays at or above the target y.
                    if (animation.equals("DOWN-TOP")) {
                        float distance = distance(sRed, sGreen, sBlue, sAlpha)/100.0f;
                        float newY = sprite.getPosY() - distance;

                        if (sVisibility && newY >= sAlpha)
                            sprite.setPosition(sBlue, newY);
                        else
                            sprite.setVisible(false);
                    }

                    // Horizontal slide from the left of the canvas; y is pinned to the target y
                    // held in alpha, and stepping continues while the new x stays at or below the
                    // target x.
                    if (animation.equals("LEFT-RIGHT")) {
                        float distance = distance(sRed, sGreen, sBlue, sAlpha)/100.0f;
                        float newX = sprite.getPosX() + distance;

                        if (sVisibility && newX <= sBlue)
                            sprite.setPosition(newX, sAlpha);
                        else
                            sprite.setVisible(false);
                    }

                    // Leftward slide from the right of the canvas, continuing while the new x
                    // stays at or above the target x.
                    if (animation.equals("RIGHT-LEFT")) {
                        float distance = distance(sRed, sGreen, sBlue, sAlpha)/100.0f;
                        float newX = sprite.getPosX() - distance;

                        if (sVisibility && newX >= sBlue)
                            sprite.setPosition(newX, sAlpha);
                        else
                            sprite.setVisible(false);
                    }
                }

            });

            // Runs after the callback is registered; any Exception or Error it throws lands in the
            // catch blocks below.
            loadTemplate(context, templateId, canvasWidth, canvasHeight, width, height);

        }catch(Error e){
            initError = e;
            this.initialized=false;
            if(e instanceof UnsatisfiedLinkError)
                this.linkError = true;
            if(e instanceof OutOfMemoryError)
                this.memoryError = true;
        } catch (Exception e) {
            initError = e;
            this.initialized=false;
        }
    }

    /**
     * Puts all sprites of one group into a single layer. The layer is named NONE, but each node
     * keeps its own animation name, which the frame callback reads per node.
     */
    private void addItemsLayer(List items){

        // Items that could not be built are null and are left out of the draw list.
        items.removeAll(Collections.singleton(null));
        Renderer renderer = getSmartGLRenderer();
        Transition layer = new Transition("NONE");
        renderer.addLayer(layer);
        renderer.setEnabled(true);
        layer.addNodes(items);
    }

    /**
     * Gives a single item its own layer, named after its animation type.
     */
    private void addSpriteLayer(Sprite sprite, String animationType){

        // An item that could not be built is null and is left out of the draw list.
        if (sprite == null)
            return;
        Renderer renderer = getSmartGLRenderer();
        Transition layer = new Transition(animationType);
        renderer.addLayer(layer);
        renderer.setEnabled(true);
        layer.addSprite(sprite);
    }

    /**
     * Mirrors around the bitmap's centre, so the result keeps the same bounds: with a 100 pixel
     * width, a pixel at x 10 lands at 90. Filtering is on for smooth resampling, and the source
     * bitmap's pixels are not changed.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean horizontalFlip,
                                    boolean verticalFlip)
    {
        Matrix matrix=new Matrix();
        matrix.postScale(horizontalFlip?-1:1
                ,verticalFlip?-1:1
                ,source.getWidth()/(float)2
                ,source.getHeight()/(float)2);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Builds a static sprite for either an image (imageElement non-null, which takes precedence)
     * or a text (stickerData). Images are aspect-fitted and colour-filtered, while text is
     * stretched to the box. For images, null is returned when the fitted size truncates to zero
     * pixels.
     */
    private Sprite createSpriteFromItem(ImageElement imageElement, StickerData stickerData,
                                        float xPos, float yPos, float boxWidth, float boxHeight,
                                        float rot, float cWidth, float cHeight,
                                        String animation, float duration, float startTime){

        Bitmap elementBitmap;
        float spriteWidth;
        float spriteHeight;
        boolean flip = false;
        int opacity;

        if(imageElement!=null) {

            ImageSticker imageSticker = new ImageSticker(context, imageElement);
            elementBitmap = imageSticker.getBitmap();
            // Aspect fit inside the boxWidth by boxHeight box, centred on the short side. E.g. a
            // 200x100 bitmap in a 100x100 box has aspectRatio 2 and fittedHeight 50, so the sprite
            // is 100x50 and yPos moves down 25. A 100x200 bitmap gives fittedHeight 200, which is
            // too tall, so fittedWidth 50 is used: 50x100 with xPos moved right 25.
            float aspectRatio = (float)elementBitmap.getWidth()/elementBitmap.getHeight();
            float fittedHeight = boxWidth/aspectRatio;
            float fittedWidth = aspectRatio*boxHeight;

            if(boxWidth<=boxWidth && fittedHeight<=boxHeight){
                yPos = yPos + ((boxHeight-fittedHeight)/2);
                spriteWidth = boxWidth;
                spriteHeight = fittedHeight;
            }else if(fittedWidth<=boxWidth && boxHeight<=boxHeight){
                xPos = xPos + ((boxWidth-fittedWidth)/2);
                spriteWidth = fittedWidth;
                spriteHeight = boxHeight;
            }else{
                spriteWidth = boxWidth;
                spriteHeight = boxHeight;
            }

            // Casting truncates, so a fitted size under 1 pixel gives 0 and null is returned,
            // which the callers drop. E.g. a 300x1 bitmap in a 50x50 box fits to 50 by 0.17, so h
            // is 0.
            int w = (int) spriteWidth;
            if(w<=0)
                return null;
            int h = (int) spriteHeight;
            if(h<=0)
                return null;

            Bitmap newBitmap = Bitmap.createScaledBitmap(elementBitmap, w, h, true);
            if(!newBitmap.isMutable())
                newBitmap = newBitmap.copy(newBitmap.getConfig(), true);
            // The scaled image is drawn through the chosen filter onto a fresh ARGB_8888 bitmap of
            // the same size, and that new bitmap becomes the texture.
            Bitmap coloredBitmap =
                    Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(coloredBitmap);
            Matrix matrix = new Matrix();
            Paint paint = new Paint();

            ColorFilter filter;
            // With no filter value, a non-zero tint uses LightingColorFilter(0, tint): RGB is
            // multiplied by 0 and the tint's RGB is added, so every pixel takes the tint colour
            // while keeping its own alpha. With neither set, the factory's 1.0 value is used. A
            // non-zero filter value takes precedence over the tint.
            if(imageElement.getFilterValue() == 0) {
                if(imageElement.getTintColor() != 0)
                    filter = new LightingColorFilter(0x00, imageElement.getTintColor());
                else
                    filter = ColorFilterFactory.create(1.0f);
            }else
                filter = ColorFilterFactory.create(imageElement.getFilterValue());

            // A null filter from the factory leaves the image drawn unfiltered.
            if (filter != null)
                paint.setColorFilter(filter);

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // The empty matrix draws the image at 0,0 with no transform, filling the new bitmap
            // exactly.
            canvas.drawBitmap(newBitmap, matrix, paint);

            elementBitmap = coloredBitmap;
            // Flip and opacity are not applied to the pixels here; createBitmapSprite applies them
            // to the sprite.
            flip = imageElement.isFlipped();
            opacity = imageElement.getOpacity();

        }else{
            // The text is laid out before its bitmap is read, then stretched to the box with no
            // aspect fit.
            TextSticker textSticker = new TextSticker(context, stickerData);
            textSticker.updateLayout();
            Bitmap newBitmap = Bitmap.createScaledBitmap(textSticker.getBitmap(),
                    (int) boxWidth, (int) boxHeight, true);
            if(!newBitmap.isMutable())
                newBitmap = newBitmap.copy(newBitmap.getConfig(), true);
            elementBitmap = newBitmap;
            flip = stickerData.isFlipped();
            opacity = stickerData.getOpacity();
            spriteWidth = boxWidth;
            spriteHeight = boxHeight;
        }

        // For images, xPos and yPos may have been shifted by the fit above, so the sprite is
        // centred inside the original box.
        return createBitmapSprite(xPos, yPos, spriteWidth, spriteHeight, rot, flip,
                opacity, elementBitmap,
                cWidth, cHeight, animation, duration, startTime);
    }

    /**
     * Makes two passes over the template's pages: the first only counts items so that progress has
     * a total, and the second builds each page's background and then its items.
     */
    private void loadTemplate(Context context, int templateId,
                              float cWidth, float cHeight, float width, float height) {

        this.context = context;
        // Restarting the clock at 0 makes the first page's first item start at time 0.
        this.elapsedTime = 0.0f;

        InvitationDatabase dbInstance = InvitationDatabase.getInstance(context);
        TemplateInfo templateInfo = dbInstance.getTemplate(templateId);
        ArrayList<LayoutTemplate> alLayout = dbInstance.getPagesByTemplate(templateInfo.getTemplateId());

        String backgroundInfo = templateInfo.getBackgroundInfo();

        // Counting pass: each page adds 1 for its background plus its text, image and group rows.
        // E.g. a page with 3 texts, 2 images and 1 group adds 7.
        for (int i = 0; i < alLayout.size(); i++) {

            LayoutTemplate layoutTemplate = alLayout.get(i);
            int pageId = layoutTemplate.getPageId();
            ArrayList<StickerData> alStickerText = dbInstance.getPageTexts(pageId);
            ArrayList<ImageElement> alStickerImages = dbInstance.getPageStickerImagesAlt(pageId);
            ArrayList<ElementGroup> alStickerGroup = dbInstance.getGroupStickers(pageId);
            totalItemCount = totalItemCount + 1 +
                    (alStickerText.size()+alStickerImages.size()+alStickerGroup.size());
        }

        for(int i=0 ; i<alLayout.size() ; i++){

            LayoutTemplate layoutTemplate=alLayout.get(i);
            int pageId = layoutTemplate.getPageId();

            ArrayList<StickerData> alStickerText = dbInstance.getPageTexts(pageId);
            ArrayList<ImageElement> alStickerImages = dbInstance.getPageStickerImages(pageId);
            ArrayList<ElementGroup> alStickerGroup = dbInstance.getGroupStickers(pageId);

            // Items are keyed by their order value. When two items share an order, only the last
            // one put is kept, so an image replaces a text and a group replaces both; the dropped
            // item is never built or reported.
            HashMap<Integer, Object> hmItems = new HashMap<>();

            for (StickerData stickerData:alStickerText) {
                hmItems.put(stickerData.getOrder(), stickerData);
            }

            for (ImageElement imageElement:alStickerImages) {
                hmItems.put(imageElement.getOrder(), imageElement);
            }

            for (ElementGroup elementGroup:alStickerGroup) {
                hmItems.put(elementGroup.getOrder(), elementGroup);
            }

            // The background is built before the items, so its layer is added first and its start
            // time is the clock value at the page's start.
            loadPageBitmap(context, backgroundInfo, layoutTemplate, (int) cWidth, (int) cHeight, 1.0f);
            // Scale 1.0 leaves the stored positions and sizes unchanged.
            buildItems(dbInstance, context, hmItems, cWidth, cHeight, 1.0f, 1.0f);
        }

        // Closed only after every page is built, because buildItems queries group members through
        // the same instance.
        dbInstance.close();
    }

    /**
     * Counts one finished item and, when the listener is active, reports the percentage. E.g. 3 of
     * 8 gives 37.5, sent as 37, and equal counts send exactly 100. With no listener nothing is
     * counted; an inactive listener still has its count advanced.
     */
    private void reportProgress() {

        if(progressListener!=null) {
            processedItemCount++;

            if (progressListener.isActive()) {
                if (processedItemCount == totalItemCount)
                    progressListener.onProgress(100);
                else {
                    float p = ((float) processedItemCount / (float) totalItemCount) * 100f;
                    Log.e("onUpdateProgress",
                            " : " + p + " , processedItemCount :" + processedItemCount
                                    +" , totalItemCounts : "+totalItemCount);
                    progressListener.onProgress((int) p);
                }
            }
        }
    }

    /**
     * Builds one page's items in ascending order value, each starting at the current elapsedTime.
     * The passed elements are modified: positions and sizes are divided by scaleX and scaleY, and
     * sizes are truncated to int. An empty map adds nothing and leaves the clock unchanged.
     */
    public void buildItems(InvitationDatabase dba, Context context, HashMap<Integer, Object> itemsByOrder, float width, float height, float scaleX, float scaleY) {

        if (itemsByOrder.size() == 0)
            return;

        List<Integer> mapKeys = new ArrayList<>(itemsByOrder.keySet());
        // Sorting the keys fixes the play order. E.g. an order 1 image with duration 2, an order 2
        // group and an order 3 text with duration 1 start at 0, 2 and 4, leaving elapsedTime at 5.
        Collections.sort(mapKeys);
        int mapSize = mapKeys.size();

        try
        {
            for (int a = 0; a < mapSize; a++) {

                Object elementRow = itemsByOrder.get(mapKeys.get(a));

                if (elementRow instanceof ImageElement) {
                    ImageElement imageElement = (ImageElement) elementRow;
                    imageElement.setPosX(imageElement.getPosX() / scaleX);
                    imageElement.setPosY(imageElement.getPosY() / scaleY);
                    imageElement.setWidth((int) (imageElement.getWidth() / scaleX));
                    imageElement.setHeight((int) (imageElement.getHeight() / scaleY));

                    // STICKER and USER_IMAGE are built the same way; every other type is read as a
                    // GIF described by getGifLayout.
                    if (imageElement.getType().equals("STICKER")) {
                        addSpriteLayer(createSpriteFromItem(imageElement, null, imageElement.getPosX(),
                                imageElement.getPosY(), imageElement.getWidth(), imageElement.getHeight(), imageElement.getRotation(),
                                width, height, imageElement.getAnimation(), imageElement.getDuration(), elapsedTime),
                                imageElement.getAnimation());

                        // The clock advances even when the sprite came back null, so later items
                        // keep their timing.
                        elapsedTime += imageElement.getDuration();
                    } else if (imageElement.getType().equals("USER_IMAGE")) {
                        addSpriteLayer(createSpriteFromItem(imageElement, null, imageElement.getPosX(),
                                imageElement.getPosY(), imageElement.getWidth(), imageElement.getHeight(), imageElement.getRotation(),
                                width, height, imageElement.getAnimation(), imageElement.getDuration(), elapsedTime),
                                imageElement.getAnimation());

                        elapsedTime += imageElement.getDuration();
                    } else {
                        addSpriteLayer(createGifSprite(imageElement.getPosX(), imageElement.getPosY(), imageElement.getWidth(),
                                imageElement.getHeight(), imageElement.getRotation(), imageElement.isFlipped(), imageElement.getOpacity(),
                                imageElement.getImagePath(), width, height, imageElement.getGifLayout(),
                                imageElement.getAnimation(), imageElement.getDuration(), elapsedTime),
                                imageElement.getAnimation());

                        elapsedTime += imageElement.getDuration();
                    }

                    reportProgress();

                } else if (elementRow instanceof StickerData) {

                    StickerData stickerData = (StickerData) elementRow;
                    stickerData.setPosX(stickerData.getPosX() / scaleX);
                    stickerData.setPosY(stickerData.getPosY() / scaleY);
                    stickerData.setWidth((int) (stickerData.getWidth() / scaleX));
                    stickerData.setHeight((int) (stickerData.getHeight() / scaleY));

                    addSpriteLayer(createSpriteFromItem(null, stickerData, stickerData.getPosX(),
                            stickerData.getPosY(), stickerData.getWidth(), stickerData.getHeight(), stickerData.getRotation(),
                            width, height, stickerData.getAnimation(), stickerData.getDuration(), elapsedTime),
                            stickerData.getAnimation());

                    elapsedTime += stickerData.getDuration();
                    reportProgress();

                } else if (elementRow instanceof ElementGroup) {

                    // Every member of a group starts at the same elapsedTime with defaultStepTime
                    // as its duration, whatever its own stored duration, and the whole group goes
                    // into one layer.
                    int groupId = ((ElementGroup) elementRow).getGroupId();
                    List<Object> animatedObjects = new ArrayList<>();

                    ArrayList<StickerData> textPagerGroup = dba.getStickerTextsByGroup(groupId);
                    ArrayList<ImageElement> stickerPagerGroup = dba.getStickerImagesByGroup(groupId);

                    for (int i = 0; i < textPagerGroup.size(); i++) {

                        StickerData stickerData = textPagerGroup.get(i);

                        stickerData.setPosX(stickerData.getPosX() / scaleX);
                        stickerData.setPosY(stickerData.getPosY() / scaleY);
                        stickerData.setWidth((int) (stickerData.getWidth() / scaleX));
                        stickerData.setHeight((int) (stickerData.getHeight() / scaleY));

                        animatedObjects.add(createSpriteFromItem(null, stickerData, stickerData.getPosX(),
                                stickerData.getPosY(), stickerData.getWidth(), stickerData.getHeight(), stickerData.getRotation(),
                                width, height, stickerData.getAnimation(),
                                defaultStepTime, elapsedTime));
                    }

                    for (int i = 0; i < stickerPagerGroup.size(); i++) {

                        ImageElement imageElement = stickerPagerGroup.get(i);

                        imageElement.setPosX(imageElement.getPosX() / scaleX);
                        imageElement.setPosY(imageElement.getPosY() / scaleY);
                        imageElement.setWidth((int) (imageElement.getWidth() / scaleX));
                        imageElement.setHeight((int) (imageElement.getHeight() / scaleY));

                        if (imageElement.getType().equals("STICKER")) {

                            animatedObjects.add(createSpriteFromItem(imageElement, null, imageElement.getPosX(),
                                    imageElement.getPosY(), imageElement.getWidth(), imageElement.getHeight(), imageElement.getRotation(),
                                    width, height, imageElement.getAnimation(),
                                    defaultStepTime, elapsedTime));

                        } else if (imageElement.getType().equals("USER_IMAGE")) {

                            animatedObjects.add(createSpriteFromItem(imageElement, null, imageElement.getPosX(),
                                    imageElement.getPosY(), imageElement.getWidth(), imageElement.getHeight(), imageElement.getRotation(),
                                    width, height, imageElement.getAnimation(),
                                    defaultStepTime, elapsedTime));

                        } else {
                            animatedObjects.add(createGifSprite(imageElement.getPosX(), imageElement.getPosY(), imageElement.getWidth(), imageElement.getHeight(),
                                    imageElement.getRotation(), imageElement.isFlipped(), imageElement.getOpacity(), imageElement.getImagePath(),
                                    width, height, imageElement.getGifLayout(), imageElement.getAnimation(),
                                    defaultStepTime, elapsedTime));
                        }
                    }

                    // The size check counts null members too; addItemsLayer removes them
                    // afterwards, so a group whose members all came back null still adds a layer
                    // and moves the clock.
                    if (animatedObjects.size() > 0) {
                        addItemsLayer(animatedObjects);
                        elapsedTime += defaultStepTime;
                        reportProgress();

                    } else {
                        Log.i("SizeEmpty", " : empty");
                    }
                }
            }
        }catch (Error e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Straight-line distance between (xPos, yPos) and (xPos1, yPos1), computed in double; e.g.
     * (0,0) to (3,4) gives 5. The frame callback passes the start and target positions.
     */
    protected float distance(float xPos, float yPos, float xPos1, float yPos1) {
        double dx = xPos - xPos1;
        double dy = yPos - yPos1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Builds an animated TileLayout for a GIF item. layout is JSON with GIF_COUNT, GIF_COLUMN,
     * GIF_ROW and ADD_FRAME_DURATION. A 1x1 layout means a single image that is repeated into a
     * strip of differently filtered copies; any other layout is a frame sheet cut into cells.
     * Returns null on a JSON error or when the fitted size truncates to 0.
     */
    public Sprite createGifSprite(float xPos, float yPos, float boxWidth, float boxHeight, float angle,
                                  boolean flip, int opacity, String gifImage,
                                  float cWidth, float cHeight, String layout, String animation,
                                  float duration, float startTime) {

        int gifCount, columns, rows;
        float addFrameDuration;
        float spriteWidth, spriteHeight;
        Bitmap bmp;

        try {
            JSONObject jsonObject = new JSONObject(layout);
            gifCount = jsonObject.getInt("GIF_COUNT");
            columns = jsonObject.getInt("GIF_COLUMN");
            rows = jsonObject.getInt("GIF_ROW");
            addFrameDuration = (float) jsonObject.getDouble("ADD_FRAME_DURATION");

            if (columns == 1 && rows == 1) {

                String imgPath = FileUtils.getFilePath(context, gifImage, ".png");
                Bitmap decryptedBitmap = null;

                // An empty path, a read failure or bytes that do not decode all fall back to the
                // ic_loaderror drawable, so the item is still built.
                if (!imgPath.equals("")) {
                    try {

                        File targetFile = new File(imgPath);
                        FileInputStream inputStream = new FileInputStream(targetFile);
                        byte[] inputData = FileUtils.readBytes(inputStream);
                        inputStream.close();

                        byte[] decrypted = JniUtils.a(inputData);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        decryptedBitmap = BitmapFactory.decodeByteArray(decrypted, 0,
                                decrypted.length, options);
                        // decodeByteArray returns null for undecodable data; throwing here sends
                        // that case to the same fallback.
                        if (decryptedBitmap == null)
                            throw new IOException("Cannot decode " + imgPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        decryptedBitmap = BitmapFactory.decodeResource(context.getResources(),
                                context.getResources().getIdentifier("ic_loaderror",
                                        "drawable", context.getPackageName()));
                    }
                } else {
                    decryptedBitmap = BitmapFactory.decodeResource(context.getResources(),
                            context.getResources().getIdentifier("ic_loaderror",
                                    "drawable", context.getPackageName()));
                }

                // Same aspect fit as in createSpriteFromItem, centring the frame inside the box.
                float aspectRatio = (float)decryptedBitmap.getWidth()/decryptedBitmap.getHeight();
                float fittedHeight = boxWidth / aspectRatio;
                float fittedWidth = aspectRatio * boxHeight;

                if (boxWidth <= boxWidth && fittedHeight <= boxHeight) {
                    yPos = yPos + ((boxHeight - fittedHeight) / 2);
                    spriteWidth = boxWidth;
                    spriteHeight = fittedHeight;
                } else if (fittedWidth <= boxWidth && boxHeight <= boxHeight) {
                    xPos = xPos + ((boxWidth - fittedWidth) / 2);
                    spriteWidth = fittedWidth;
                    spriteHeight = boxHeight;
                } else {
                    spriteWidth = boxWidth;
                    spriteHeight = boxHeight;
                }

                int w = (int) spriteWidth;
                int h = (int) spriteHeight;

                if (w <= 0 || h <= 0)
                    return null;

                decryptedBitmap = Bitmap.createScaledBitmap(decryptedBitmap, w, h, true);
                // The flip is applied to the frame pixels before the copies are made, so every
                // copy is mirrored.
                if (flip)
                    decryptedBitmap = flipBitmap(decryptedBitmap, flip, false);

                int separatedWidth = decryptedBitmap.getWidth();
                int separatedHeight = decryptedBitmap.getHeight();
                int totalWidth, totalHeight;

                String orientation;
                // A portrait frame is repeated left to right, and any other frame top to bottom.
                // E.g. a 60x100 frame with gifCount 5 gives a 300x100 strip, and a 100x60 frame
                // gives 100x300.
                if (separatedWidth < separatedHeight) {
                    totalWidth = separatedWidth * gifCount;
                    totalHeight = separatedHeight;
                    orientation = "Horizontal";
                } else {
                    totalWidth = separatedWidth;
                    totalHeight = separatedHeight * gifCount;
                    orientation = "Vertical";
                }

                Bitmap newBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);

                // Each copy is drawn through its own filter value, indexed by frame number, so
                // gifCount must be at most 5 here.
                Float[] filterValues = {10.0f, 50.0f, 120.0f, 300.0f, 350.0f};

                for (int i = 0; i < gifCount; i++) {
                    Paint paint = new Paint();
                    ColorFilter filter = ColorFilterFactory.create(filterValues[i]);
                    if (filter != null)
                        paint.setColorFilter(filter);
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);

                    if (orientation.equals("Horizontal")) {
                        canvas.drawBitmap(decryptedBitmap, separatedWidth * i, 0, paint);
                        // The grid passed to TileLayout becomes 5x1 or 1x5, whatever the JSON
                        // said; these assignments happen only when gifCount is at least 1.
                        columns = 5;
                        rows = 1;
                    } else {
                        canvas.drawBitmap(decryptedBitmap, 0, separatedHeight * i, paint);
                        columns = 1;
                        rows = 5;
                    }
                }

                bmp = newBitmap;

            } else {

                // Frame-sheet case: the source holds columns by rows cells of equal size.
                String imgPath = FileUtils.getFilePath(context, gifImage, ".png");
                Bitmap decryptedBitmap = null;

                if (!imgPath.equals("")) {
                    try {

                        File targetFile = new File(imgPath);
                        FileInputStream inputStream = new FileInputStream(targetFile);
                        byte[] inputData = FileUtils.readBytes(inputStream);
                        inputStream.close();

                        byte[] decrypted = JniUtils.a(inputData);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        decryptedBitmap = BitmapFactory.decodeByteArray(decrypted, 0,
                                decrypted.length, options);
                        if (decryptedBitmap == null)
                            throw new IOException("Cannot decode " + imgPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        decryptedBitmap = BitmapFactory.decodeResource(context.getResources(),
                                context.getResources().getIdentifier("ic_loaderror",
                                        "drawable", context.getPackageName()));
                    }
                } else {
                    decryptedBitmap = BitmapFactory.decodeResource(context.getResources(),
                            context.getResources().getIdentifier("ic_loaderror",
                                    "drawable", context.getPackageName()));
                }

                // Integer division gives the cell size. E.g. a 400x300 sheet with 4 columns and 3
                // rows has 100x100 cells, and any leftover pixels are ignored.
                int separatedWidth = decryptedBitmap.getWidth() / columns;
                int separatedHeight = decryptedBitmap.getHeight() / rows;

                // Only the first cell is cut and scaled here, to learn the scaled cell size for
                // the output bitmap; with an 80x80 box, the example sheet becomes 320x240.
                Bitmap separatedBitmap = Bitmap.createBitmap(decryptedBitmap, 0, 0, separatedWidth, separatedHeight);
                separatedBitmap = Bitmap.createScaledBitmap(separatedBitmap, (int) boxWidth, (int) boxHeight, true);

                int totalWidth = separatedBitmap.getWidth() * columns;
                int totalHeight = separatedBitmap.getHeight() * rows;

                Bitmap newBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                int noOfImages = 0;

                // Each cell is cut, scaled to the box, mirrored if flipped, and drawn at the same
                // grid place. The gifCount check ends the row in which that many cells have been
                // drawn.
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        Bitmap bitmap = Bitmap.createBitmap(decryptedBitmap, separatedWidth * j, separatedHeight * i, separatedWidth, separatedHeight);
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) boxWidth, (int) boxHeight, true);
                        if (flip)
                            bitmap = flipBitmap(bitmap, flip, false);
                        canvas.drawBitmap(bitmap, bitmap.getWidth() * j, bitmap.getHeight() * i, new Paint());
                        noOfImages++;
                        if (noOfImages == gifCount)
                            break;
                    }
                }
                bmp = newBitmap;
                // Sheet frames fill the whole box, with no aspect fit and no shift of xPos or
                // yPos.
                spriteWidth = boxWidth;
                spriteHeight = boxHeight;
            }

            // ANIMATED with CONTINUE here, where static sprites use NORMAL with NONE.
            Texture texture = new Texture(bmp);
            texture.setMode(Texture.Mode.ANIMATED);
            texture.setRepeat(Texture.Repeat.CONTINUE);

            float xLoc = 0;
            float yLoc = 0;
            boolean visible = true;

            int tileWidth = (int) spriteWidth;
            int tileHeight = (int) spriteHeight;
            TileLayout tile = new TileLayout(tileWidth, tileHeight, gifCount,
                    columns, rows, addFrameDuration);
            // With a centre anchor, every position given to the tile is its centre, hence the
            // half-size offsets below.
            tile.setAnchor(0.5f, 0.5f);

            // Target centre, using integer halves of the truncated tile size; e.g. x 10 with tile
            // width 81 gives 50.
            float xPosChange = xPos+(tileWidth/2);
            float yPosChange = yPos+(tileHeight/2);

            // Slide animations start just outside the canvas: TOP-DOWN with the centre half a tile
            // above the top edge, DOWN-TOP half a tile below cHeight, and LEFT-RIGHT and
            // RIGHT-LEFT likewise beside the left edge and past cWidth, with the other axis
            // already at the target.
            if (animation.equals("TOP-DOWN")) {
                yLoc = -(tileHeight/2);
                xLoc = xPos+(tileWidth/2);
                tile.setPosition(xLoc, yLoc);
            }else if (animation.equals("DOWN-TOP")) {
                yLoc = cHeight+(tileHeight/2);
                xLoc = xPos+(tileWidth/2);
                tile.setPosition(xLoc, yLoc);
            }else if(animation.equals("LEFT-RIGHT")) {
                xLoc = -(tileWidth/2);
                yLoc = yPos+(tileHeight/2);
                tile.setPosition(xLoc, yLoc);
            }else if(animation.equals("RIGHT-LEFT")) {
                xLoc = cWidth+(tileWidth/2);
                yLoc = yPos+(tileHeight/2);
                tile.setPosition(xLoc, yLoc);
            }else{
                // Other animations start at the target centre, with the starting scale, offset or
                // pivot that the frame callback counts from; an unknown name leaves the tile not
                // visible.
                tile.setPosition(xPosChange, yPosChange);

                if (animation.equals("SCALE"))
                    tile.setScaleXY(0.0f, 0.0f);

                else if (animation.equals("ROTATE"))
                    visible = true;

                else if (animation.equals("FADE_ALPHA"))
                    visible = true;

                else if (animation.equals("TOP_TO_BOTTOM_VISIBLE")) {
                    tile.setOffsetX(0.0f);
                }else if (animation.equals("BOTTOM_TO_TOP_VISIBLE")) {
                    tile.setPivotY(1.0f);
                }else if (animation.equals("CENTER_VERTICAL_VISIBLE")) {
                    tile.setOffsetX(0.5f);
                    tile.setPivotY(0.5f);
                }else if (animation.equals("LEFT_TO_RIGHT_VISIBLE")) {
                    tile.setPivotX(0.0f);
                }else if (animation.equals("RIGHT_TO_LEFT_VISIBLE")) {
                    tile.setOffsetY(1.0f);
                }else if (animation.equals("CENTER_HORIZONTAL_VISIBLE")) {
                    tile.setPivotX(0.5f);
                    tile.setOffsetY(0.5f);
                }else if (animation.equals("DIAGONAL_TB")) {
                    tile.setOffsetX(0.0f);
                }else if (animation.equals("DIAGONAL_BT")) {
                    tile.setOffsetX(2.0f);
                }else{
                    visible = false;
                }
            }

            // The name selects the animation in the frame callback, depth holds the start time and
            // rotation holds the duration. The colour channels store start x, start y, target x
            // and target y for the callback and resetSpritePositions; for non-slide animations the
            // start stays 0,0.
            tile.setTexture(texture);
            tile.setAngle(angle);
            tile.setZOrder(20);
            tile.setName(animation);
            tile.setDepth(startTime);
            tile.setRotation(duration);
            tile.setColor(xLoc, yLoc, xPosChange, yPosChange);
            tile.setVisible(visible);
            // Scale is set from the 0..255 opacity, e.g. 255 gives 1.0 and 128 about 0.5.
            // FADE_ALPHA tiles start at 0 and grow in the frame callback, as sprites do.
            if (animation.equals("FADE_ALPHA"))
                tile.setScale(0.0f);
            else
                tile.setScale(opacity / 255.0f);

            return tile;

        } catch (JSONException e) {e.printStackTrace();}

        return null;
    }

    /**
     * Wraps a bitmap in a static sprite of the box size, set up the same way as in
     * createGifSprite: centre anchor, off-screen start for slides, type-specific start values for
     * the rest, and start time, duration and positions stored on the sprite. Used for images,
     * texts and page backgrounds.
     */
    public Sprite createBitmapSprite(float xPos, float yPos, float boxWidth, float boxHeight, float angle,
                                     boolean flip, int opacity, Bitmap bmp,
                                     float cWidth, float cHeight, String animation,
                                     float duration, float startTime) {

        Texture texture = new Texture(bmp);
        texture.setMode(Texture.Mode.NORMAL);
        texture.setRepeat(Texture.Repeat.NONE);

        boolean visible = true;
        float xLoc = 0;
        float yLoc = 0;

        Sprite sprite = new Sprite((int)boxWidth, (int)boxHeight);
        sprite.setAnchor(0.5f, 0.5f);

        // Target centre using integer halves; a 101x51 box at (10, 20) gives (60, 45).
        float xPosChange = xPos+((int) boxWidth/2);
        float yPosChange = yPos+((int) boxHeight/2);

        // Slides start half the sprite size outside the canvas edge they enter from; cWidth and
        // cHeight give that edge for RIGHT-LEFT and DOWN-TOP.
        if (animation.equals("TOP-DOWN")) {
            yLoc = -((int)boxHeight/2);
            xLoc = xPosChange;
            sprite.setPosition(xLoc, yLoc);
        }else if (animation.equals("DOWN-TOP")) {
            yLoc = cHeight+((int)boxHeight/2);
            xLoc = xPosChange;
            sprite.setPosition(xLoc, yLoc);
        }else if(animation.equals("LEFT-RIGHT")) {
            xLoc = -((int)boxWidth/2);
            yLoc = yPosChange;
            sprite.setPosition(xLoc, yLoc);
        }else if(animation.equals("RIGHT-LEFT")) {
            xLoc = cWidth+((int)boxWidth/2);
            yLoc = yPosChange;
            sprite.setPosition(xLoc, yLoc);
        }else{
            // Names not matched below leave the sprite not visible.
            sprite.setPosition(xPosChange, yPosChange);

            if (animation.equals("SCALE"))
                sprite.setScaleXY(0.0f, 0.0f);

            else if (animation.equals("ROTATE"))
                visible = true;

            else if (animation.equals("FADE_ALPHA"))
                visible = true;

            else if (animation.equals("TOP_TO_BOTTOM_VISIBLE")) {
                sprite.setOffsetX(0.0f);
            }else if (animation.equals("BOTTOM_TO_TOP_VISIBLE")) {
                sprite.setPivotY(1.0f);
            }else if (animation.equals("CENTER_VERTICAL_VISIBLE")) {
                sprite.setOffsetX(0.5f);
                sprite.setPivotY(0.5f);
            }else if (animation.equals("LEFT_TO_RIGHT_VISIBLE")) {
                sprite.setPivotX(0.0f);
            }else if (animation.equals("RIGHT_TO_LEFT_VISIBLE")) {
                sprite.setOffsetY(1.0f);
            }else if (animation.equals("CENTER_HORIZONTAL_VISIBLE")) {
                sprite.setPivotX(0.5f);
                sprite.setOffsetY(0.5f);
            }else if (animation.equals("DIAGONAL_TB")) {
                sprite.setOffsetX(0.0f);
            }else if (animation.equals("DIAGONAL_BT")) {
                sprite.setOffsetX(2.0f);
            }else{
                visible = false;
            }
        }

        sprite.setTexture(texture);
        sprite.setAngle(angle);
        sprite.setZOrder(20);
        sprite.setName(animation);
        sprite.setDepth(startTime);
        sprite.setRotation(duration);
        // Red and green hold the start point and blue and alpha the target centre, as in
        // createGifSprite.
        sprite.setColor(xLoc, yLoc, xPosChange, yPosChange);
        sprite.setVisible(visible);

        if(animation.equals("FADE_ALPHA"))
            sprite.setScale(0.0f);
        else
            sprite.setScale(opacity / 255.0f);

        // Here the flip is applied to the sprite rather than its pixels, unlike GIF tiles.
        if (flip)
            sprite.flipHorizontally();

        return sprite;
    }

    /**
     * Null unless the constructor caught a failure.
     */
    public Throwable getErrorObject() {
        return this.initError;
    }

    public Renderer getOpenGLRenderer(){
        return this.renderer;
    }

    /**
     * Returns null when the renderer was never created, for example after an Error in the
     * SmartGLRenderer constructor.
     */
    public SmartGLRenderer getSmartGLRenderer(){
        Renderer g = getOpenGLRenderer();
        if(g instanceof SmartGLRenderer)
            return (SmartGLRenderer) g;
        return null;
    }

    /**
     * Sum of all built item durations plus one extra defaultStepTime; e.g. elapsedTime 5 gives 7.
     */
    public float getTotalTimeInSec() {
        return this.elapsedTime + defaultStepTime;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void stop() {
    }

    /**
     * The timestamp is set as the renderer's cull depth before the draw; sprite depths hold start
     * times in elapsedTime units. The frame callback runs inside onDrawFrame, and the GL argument
     * is passed as null.
     */
    public void drawFrame(float timeStamp){
        renderer.setCullDepth(timeStamp);
        renderer.onDrawFrame(null);
    }

    /**
     * Forwards the size with a null GL object, as drawFrame does.
     */
    public void setSurfaceSize(int width, int height){
        renderer.onSurfaceChanged(null, width, height);
    }

    /**
     * Forwards surface creation with null GL arguments.
     */
    public void createSurface(){
        renderer.onSurfaceCreated(null, null);
    }

    /**
     * Turns a page background into a full-page w by h sprite named NONE. The source depends on the
     * background type: a template image, a solid colour, a gradient or a user image. Any failure,
     * including an unknown type that leaves no bitmap, is printed, and the page then gets no
     * background and no progress report.
     */
    public void loadPageBitmap(Context context, String backgroundInfo,
                               LayoutTemplate layoutTemplate,
                               int w, int h, float scale) {
        Bitmap bitmap = null;
        try {
            String type = layoutTemplate.getBackgroundType();
            String data = layoutTemplate.getImageData();
            String colorCode = layoutTemplate.getColorCode();
            String gradientData = layoutTemplate.getGradientData();
            String userPageData = layoutTemplate.getUserImageData();
            // data is path:x:y:width:height, with the last four given as fractions of the image.
            if (type.equals("INSIDE_IMAGE")) {
                String[] dataArray = data.split(":");
                String templatePath = dataArray[0];
                float tempX = Float.parseFloat(dataArray[1]);
                float tempY = Float.parseFloat(dataArray[2]);
                float scaleW = Float.parseFloat(dataArray[3]);
                float scaleH = Float.parseFloat(dataArray[4]);
                // An empty path, or one without Android/data/, is resolved through
                // FileUtils.getFilePath with a .jpg suffix; otherwise it is opened as given. Both
                // branches pass the file bytes through JniUtils.a before decoding.
                if (templatePath == null || templatePath.equals("") || !templatePath.contains("Android/data/")) {
                    String p = FileUtils.getFilePath(context, templatePath, ".jpg");
                    File tempTemplatePath = new File(p);
                    FileInputStream fileInputStream = new FileInputStream(tempTemplatePath);
                    // we read the images from the template to decrypt them
                    byte[] encryptedTemplateImage = FileUtils.readBytes(fileInputStream);
                    fileInputStream.close();
                    // call to the native code to decrypt the image
                    byte[] decryptedTemplateImage = JniUtils.a(
                            encryptedTemplateImage);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(
                            decryptedTemplateImage, 0, decryptedTemplateImage.length,
                            options);
                } else {
                    File tempTemplatePath = new File(templatePath);
                    FileInputStream fileInputStream = new FileInputStream(tempTemplatePath);
                    // we read the images from the template to decrypt them
                    byte[] encryptedTemplateImage = FileUtils.readBytes(fileInputStream);
                    fileInputStream.close();
                    // call to the native code to decrypt the image
                    byte[] decryptedTemplateImage = JniUtils.a(
                            encryptedTemplateImage);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(
                            decryptedTemplateImage, 0, decryptedTemplateImage.length,
                            options);
                }
                // Crops by the fractions: a 1000x800 image with 0.1:0.2:0.5:0.5 keeps 500x400
                // starting at (100, 160).
                bitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * tempX),
                        (int) (bitmap.getHeight() * tempY), (int) (bitmap.getWidth() * scaleW),
                        (int) (bitmap.getHeight() * scaleH));
            } else if (type.equals("COLOR")) {
                // The bitmap size comes from backgroundInfo, and it is filled with colorCode,
                // which is stored without its leading #.
                int coordinates[] = DrawableUtils.parseCoordinates(backgroundInfo);
                bitmap = Bitmap.createBitmap(coordinates[0], coordinates[1], Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + colorCode));
            } else if (type.equals("GRADIENT")) {
                try {
                    // gradientData is JSON with Orientation as a GradientDrawable.Orientation name
                    // and Color1 and Color2 as int colours, drawn as a linear gradient at the
                    // backgroundInfo size. A JSON error leaves the bitmap null, so the scaling
                    // below fails and the outer catch skips the background.
                    JSONObject gradientObject = new JSONObject(gradientData);
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.valueOf(gradientObject.getString("Orientation"));
                    int a = gradientObject.getInt("Color1");
                    int b = gradientObject.getInt("Color2");
                    GradientDrawable gd = new GradientDrawable(orientation,
                            new int[]{a, b});
                    gd.mutate();
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    int[] coordinates = DrawableUtils.parseCoordinates(backgroundInfo);
                    bitmap = DrawableUtils.toBitmap(gd, coordinates[0], coordinates[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("USER_IMAGE")) {
                // Same path:x:y:width:height layout as INSIDE_IMAGE, but the four values are read
                // from the end, so the URI keeps its own ':'. The image is decoded for the larger
                // side of the page.
                int cut = BitmapUtils.cropFieldsStart(userPageData);
                String[] dataArray = userPageData.substring(cut + 1).split(":");
                String uriTxt = userPageData.substring(0, cut);
                float tempX = Float.parseFloat(dataArray[0]);
                float tempY = Float.parseFloat(dataArray[1]);
                float scaleW = Float.parseFloat(dataArray[2]);
                float scaleH = Float.parseFloat(dataArray[3]);
                bitmap = ImageUtils.decodeUriBitmap(Uri.parse(uriTxt), context,
                        Math.max(w, h));
                bitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * tempX),
                        (int) (bitmap.getHeight() * tempY), (int) (bitmap.getWidth() * scaleW),
                        (int) (bitmap.getHeight() * scaleH));
            }
            // An inactive listener stops the build before the sprite is added and before progress
            // is counted.
            if (progressListener != null && !progressListener.isActive())
                return;
            // Scaled to the page size whatever the source size, so the aspect ratio is not kept.
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (!bitmap.isMutable())
                bitmap = bitmap.copy(bitmap.getConfig(), true);

            String animation = "NONE";

            // Full-page sprite at 0,0 with full opacity and the NONE name, so the frame callback
            // and resetSpritePositions leave it alone.
            addSpriteLayer(createBitmapSprite(0, 0, w, h, 0.0f,
                    false, 255, bitmap,
                    w, h, animation, stepTime, elapsedTime),
                    animation);

            // stepTime is 0, so items on this page start at the same time as the background.
            elapsedTime += stepTime;
            reportProgress();

        } catch (Error | Exception e) {
            e.printStackTrace();
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    /**
     * Returns every animated node to its starting state: slides go back to the stored start point,
     * and the rest go to their target centre with the start values that createBitmapSprite and
     * createGifSprite set. It works only from each node's name and colour channels.
     */
    public void resetSpritePositions(){

        Vector<Layer> layers = renderer.getLayers();

        if(layers!=null){

            for(Layer layer:layers){

                Vector<SceneNode> nodes = layer.getNodes();
                if(nodes!=null){

                    for(int i=0 ; i<nodes.size() ; i++){

                        SceneNode n = nodes.get(i);
                        if(n instanceof Sprite){

                            Sprite sprite = (Sprite) n;
                            String animation = sprite.getName();
                            // Backgrounds are left as they are.
                            if(animation.equals("NONE"))
                                continue;

                            float xLoc = 0;
                            float yLoc = 0;

                            float xPos = sprite.getRed();
                            float yPos = sprite.getGreen();
                            float xPosChange = sprite.getBlue();
                            float yPosChange = sprite.getAlpha();

                            boolean visible = true;

                            // Slides go back to the start point stored in red and green.
                            if (animation.equals("TOP-DOWN") || animation.equals("DOWN-TOP") ||
                                    animation.equals("LEFT-RIGHT") || animation.equals("RIGHT-LEFT")) {
                                xLoc = xPos;
                                yLoc = yPos;
                                sprite.setPosition(xLoc, yLoc);
                            }else {
                                xLoc = xPosChange;
                                yLoc = yPosChange;
                                sprite.setPosition(xLoc, yLoc);

                                // Same start values as at creation, except that FADE_ALPHA is
                                // reset to scale 0 here while the other types keep their current
                                // scale.
                                if (animation.equals("SCALE")) {
                                    sprite.setScaleXY(0.0f, 0.0f);
                                }else if (animation.equals("ROTATE")) {
                                    visible = true;
                                }else if (animation.equals("FADE_ALPHA")) {
                                    sprite.setScale(0.0f);
                                }else if (animation.equals("TOP_TO_BOTTOM_VISIBLE")) {
                                    sprite.setOffsetX(0.0f);
                                }else if (animation.equals("BOTTOM_TO_TOP_VISIBLE")) {
                                    sprite.setPivotY(1.0f);
                                }else if (animation.equals("CENTER_VERTICAL_VISIBLE")) {
                                    sprite.setOffsetX(0.5f);
                                    sprite.setPivotY(0.5f);
                                }else if (animation.equals("LEFT_TO_RIGHT_VISIBLE")) {
                                    sprite.setPivotX(0.0f);
                                }else if (animation.equals("RIGHT_TO_LEFT_VISIBLE")) {
                                    sprite.setOffsetY(1.0f);
                                }else if (animation.equals("CENTER_HORIZONTAL_VISIBLE")) {
                                    sprite.setPivotX(0.5f);
                                    sprite.setOffsetY(0.5f);
                                }else if (animation.equals("DIAGONAL_TB")) {
                                    sprite.setOffsetX(0.0f);
                                }else if (animation.equals("DIAGONAL_BT")) {
                                    sprite.setOffsetX(2.0f);
                                }else{
                                    visible = false;
                                }
                            }

                            // The stored positions are written back unchanged, and every known
                            // type is made visible again after the callback hid it.
                            sprite.setColor(xPos, yPos, xPosChange, yPosChange);
                            sprite.setVisible(visible);

                        }
                    }
                }
            }
        }
    }
}
