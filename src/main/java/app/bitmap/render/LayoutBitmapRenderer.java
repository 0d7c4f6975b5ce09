/*
 * Renders one stored page into a Bitmap. renderBitmap loads the page and its text, image and group
 * stickers from InvitationDatabase, and builds a background from the page's background type. It
 * scales that background to the size given by sizeSpec, then draws the stickers in ascending order
 * value onto it. Each sticker's position and size are first rescaled from page units to bitmap
 * pixels. drawItem then wraps it in a TextSticker or ImageSticker and draws it. On any failure the
 * result is null, and the database is closed in every case.
 */
package app.bitmap.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import app.db.InvitationDatabase;
import app.util.MediaUtils;

import com.fennotro.database.JniUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sticker.ImageSticker;
import sticker.Sticker;
import sticker.TextSticker;

import org.json.JSONException;
import org.json.JSONObject;

import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;

import app.util.FileUtils;
import sticker.BitmapUtils;

public class LayoutBitmapRenderer
{
    /**
     * Replaced on each renderBitmap call by a canvas over that call's bitmap.
     */
    Canvas canvas;
    private Context context;
    /**
     * Target size for ratio-based specs and the bound for decoding user images. renderBitmap
     * reaches it through this.size, because a local array has the same name.
     */
    private Point size;
    /**
     * Spec in the form "w:h-w:h", read by parseSize and again by the scaling step in renderBitmap.
     */
    String sizeSpec;

    public LayoutBitmapRenderer(Context ctx, Point SIZE, String sizeSpecs)
    {
        context = ctx;
        size = SIZE;
        sizeSpec = sizeSpecs;
    }

    /**
     * A non-null stickerData wins: it becomes a TextSticker, whose layout is refreshed so text
     * metrics match its current size. Otherwise imageElement becomes an ImageSticker. The
     * coordinates, size and angle are passed along, but drawDrawable draws from the sticker's own
     * state.
     */
    private void drawItem(Canvas canvas, ImageElement imageElement, StickerData stickerData, float x, float y, float width, float height, float angle, String lockStatus)
    {
        PointF center = new PointF();

        center.x = x;
        center.y = y;
        
        Sticker sticker;
        if (stickerData != null)
        {
            sticker = new TextSticker(context, stickerData);
            ((TextSticker) sticker).updateLayout();
        }
        else
            sticker = new ImageSticker(context, imageElement);

        drawCentered(canvas, sticker, center, (int) width, (int) height, 1f, angle);
    }

    // "w:h-w:h": a non-zero first pair is a ratio scaled by 100, otherwise the second pair is used as is
    private int[] parseSize(String sizeString)
    {
        String[] firstSplit = sizeString.split("-");
        String[] secondSet;
        int firstInt, secondInt;

        // For example, "16:9-0:0" gives {1600, 900}, while "0:0-1080:1920" gives {1080, 1920}. A
        // "0:0" spec with no second pair throws ArrayIndexOutOfBoundsException, and non-numeric
        // parts throw NumberFormatException.
        if (!firstSplit[0].equals("0:0"))
        {
            secondSet = firstSplit[0].split(":");
            firstInt = Integer.parseInt(secondSet[0]);
            secondInt = Integer.parseInt(secondSet[1]);

            firstInt = firstInt * 100;
            secondInt = secondInt * 100;
        }
        else
        {
            secondSet = firstSplit[1].split(":");
            firstInt = Integer.parseInt(secondSet[0]);
            secondInt = Integer.parseInt(secondSet[1]);
        }
        return new int[]{firstInt, secondInt};
    }

    protected void drawDrawable(Canvas canvas, Sticker drawable, PointF center, int width, int height, float scale, float angle)
    {
        // A sticker draws itself at its own position and rotation; its matrix holds only the
        // editor's tilt, which is not saved, so it stays empty here.
        drawable.getMatrix().reset();
        drawable.draw(canvas);
    }

    public void drawCentered(Canvas canvas, Sticker drawable, PointF point, int width, int height, float scale, float angle)
    {
        drawDrawable(canvas, drawable, point, width, height, scale, angle);
    }

    /**
     * Returns null instead of a bitmap when anything fails. All database reads happen before the
     * finally block closes the database.
     */
    public Bitmap renderBitmap(int pageId)
    {
        InvitationDatabase db = InvitationDatabase.getInstance(context);
        LayoutTemplate page = db.getPage(pageId);

        ArrayList<StickerData> textStickers = db.getPageTexts(pageId);
        ArrayList<ImageElement> imageStickers = db.getPageStickerImages(pageId);
        ArrayList<ElementGroup> groupStickers = db.getGroupStickers(pageId);

        // Entries are keyed by order value alone. When two stickers share an order, the later put
        // wins, so groups replace images and images replace texts.
        HashMap<Integer, Object> stickerMap = new HashMap<>();
        for (StickerData textSticker : textStickers)
            stickerMap.put(textSticker.getOrder(), textSticker);

        for (ImageElement imageSticker : imageStickers)
            stickerMap.put(imageSticker.getOrder(), imageSticker);

        for (ElementGroup groupSticker : groupStickers)
            stickerMap.put(groupSticker.getOrder(), groupSticker);

        Bitmap imageBitmap = null;
        int[] size = parseSize(sizeSpec);
        try
        {
            // If no branch matches the background type, imageBitmap stays null going into the
            // scaling step.
            if (page.getBackgroundType().equals("INSIDE_IMAGE"))
            {
                String filePath = page.getInsideImage();
                // The stored value is "path:x:y:width:height", where the four crop values are
                // fractions of the decoded image size.
                String[] coords = filePath.split(":");
                String finalFilePath = coords[0];
                float x = Float.parseFloat(coords[1]);
                float y = Float.parseFloat(coords[2]);
                float width = Float.parseFloat(coords[3]);
                float height = Float.parseFloat(coords[4]);

                // Paths containing "Android/data/" are opened as they are. Any other path is first
                // resolved with FileUtils.getFilePath and a ".jpg" extension. Both paths pass the
                // file bytes through JniUtils.a before decoding.
                if (finalFilePath != null && !finalFilePath.equals("") && finalFilePath.contains("Android/data/"))
                {
                    File mFile = new File(finalFilePath);
                    FileInputStream inputStream = new FileInputStream(mFile);
                    byte[] data = FileUtils.readBytes(inputStream);
                    inputStream.close();
                    byte[] decryptedData = JniUtils.a(data);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    imageBitmap = BitmapFactory.decodeByteArray(decryptedData, 0, decryptedData.length, options);
                }
                else
                {
                    finalFilePath = FileUtils.getFilePath(context, finalFilePath, ".jpg");
                    File mFile = new File(finalFilePath);
                    FileInputStream inputStream = new FileInputStream(mFile);
                    byte[] data = FileUtils.readBytes(inputStream);
                    inputStream.close();
                    byte[] decryptedData = JniUtils.a(data);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    imageBitmap = BitmapFactory.decodeByteArray(decryptedData, 0, decryptedData.length, options);
                }

                // For example, with x=0.1, y=0, width=0.5 and height=1 on a 1000×800 image, this
                // crops from (100, 0) with size 500×800. A crop reaching past the image edge
                // throws IllegalArgumentException, which the outer catch turns into a null result.
                imageBitmap = Bitmap.createBitmap(imageBitmap, (int) (x * imageBitmap.getWidth()), (int) (y * imageBitmap.getHeight()), (int) (width * imageBitmap.getWidth()), (int) (height * imageBitmap.getHeight()));
            }
            else if (page.getBackgroundType().equals("COLOR"))
            {
                imageBitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                // The color is stored without '#', so "FF0000" becomes "#FF0000". A malformed
                // value makes parseColor throw IllegalArgumentException.
                imageBitmap.eraseColor(Color.parseColor("#" + page.getBackgroundColor()));
            }
            else if (page.getBackgroundType().equals("GRADIENT"))
            {
                // A JSON error is handled here and leaves imageBitmap null. An unknown orientation
                // name makes valueOf throw IllegalArgumentException, which reaches the outer catch
                // instead.
                try
                {
                    JSONObject gradientInfo = new JSONObject(page.getGradient());
                    GradientDrawable.Orientation colorOrientation = GradientDrawable.Orientation.valueOf(gradientInfo.getString("Orientation"));
                    // Both colors are stored as ARGB integers.
                    int[] colors = {gradientInfo.getInt("Color1"), gradientInfo.getInt("Color2")};
                    GradientDrawable backgroundDrawable = new GradientDrawable(colorOrientation, colors);
                    backgroundDrawable.mutate();
                    backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    imageBitmap = MediaUtils.drawableToBitmap(backgroundDrawable, size[0], size[1]);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else if (page.getBackgroundType().equals("USER_IMAGE"))
            {
                String filePath = page.getUserImage();
                // The four crop values are the last fields, so a Uri keeps its own ':'.
                int cut = BitmapUtils.cropFieldsStart(filePath);
                String[] coords = filePath.substring(cut + 1).split(":");
                String finalFilePath = filePath.substring(0, cut);
                float x = Float.parseFloat(coords[0]);
                float y = Float.parseFloat(coords[1]);
                float width = Float.parseFloat(coords[2]);
                float height = Float.parseFloat(coords[3]);

                // Decoding is bounded by the larger side of the output size, so the decoded image
                // is not much larger than needed.
                int REQ_IMAGE_SIZE = Math.max(this.size.x, this.size.y);

                Uri imagePath = Uri.parse(finalFilePath);
                imageBitmap = MediaUtils.decodeBitmapFromUri(imagePath, context, REQ_IMAGE_SIZE);
                imageBitmap = Bitmap.createBitmap(imageBitmap, (int) (x * imageBitmap.getWidth()), (int) (y * imageBitmap.getHeight()), (int) (width * imageBitmap.getWidth()), (int) (height * imageBitmap.getHeight()));
            }
            // This repeats parseSize's "0:0" test. Ratio specs go through MediaUtils.scaleBitmap
            // to the Point size, while explicit sizes are scaled to exactly size[0]×size[1] with
            // filtering.
            String firstPair = this.sizeSpec.split("-")[0];
            if (!firstPair.equals("0:0"))
            {
                imageBitmap = MediaUtils.scaleBitmap(imageBitmap, this.size.x, this.size.y);
            }
            else
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, size[0], size[1], true);

            // The canvas draws straight into imageBitmap, so the bitmap returned at the end
            // carries the stickers.
            canvas = new Canvas(imageBitmap);

            // Ratio between the template's size and the rendered bitmap's size
            float FILLED_IMAGE_WIDTH = page.getWidth();
            float FILLED_IMAGE_HEIGHT = page.getHeight();
            // For example, a page 2000 units wide rendered to a 1000-pixel bitmap gives SCALE_X =
            // 2. A sticker at posX 600 with width 300 is then drawn at 300 with width 150.
            float SCALE_X = FILLED_IMAGE_WIDTH / imageBitmap.getWidth();
            float SCALE_Y = FILLED_IMAGE_HEIGHT / imageBitmap.getHeight();

            List<Integer> list = new ArrayList<>(stickerMap.keySet());
            // Ascending order value, so stickers with higher values are drawn later and end up on
            // top.
            Collections.sort(list);

            for (int i = 0, listSize = list.size(); i < listSize; i++)
            {
                Integer key = list.get(i);
                Object object = stickerMap.get(key);

                if (object instanceof ImageElement)
                {
                    ImageElement imageSticker = (ImageElement) object;

                    // The scaled values are written back into the loaded element, and the width
                    // and height are truncated to whole pixels.
                    imageSticker.setPosX(imageSticker.getPosX() / SCALE_X);
                    imageSticker.setPosY(imageSticker.getPosY() / SCALE_Y);
                    imageSticker.setWidth((int) (imageSticker.getWidth() / SCALE_X));
                    imageSticker.setHeight((int) (imageSticker.getHeight() / SCALE_Y));
                    drawItem(canvas, imageSticker, null, imageSticker.getPosX(), imageSticker.getPosY(), imageSticker.getWidth(), imageSticker.getHeight(), imageSticker.getRotation(), "UnLocked");
                }
                else if (object instanceof StickerData)
                {
                    StickerData textSticker = (StickerData) object;
                    textSticker.setPosX(textSticker.getPosX() / SCALE_X);
                    textSticker.setPosY(textSticker.getPosY() / SCALE_Y);
                    textSticker.setWidth((int) (textSticker.getWidth() / SCALE_X));
                    textSticker.setHeight((int) (textSticker.getHeight() / SCALE_Y));
                    drawItem(canvas, null, textSticker, textSticker.getPosX(), textSticker.getPosY(), textSticker.getWidth(), textSticker.getHeight(), textSticker.getRotation(), "UnLocked");
                }
                else
                {
                    // Any entry that is not an image or a text is treated as a group. Its members
                    // are loaded and drawn texts first, then images, whatever their own order
                    // values.
                    int groupId = ((ElementGroup) object).getGroupId();
                    ArrayList<StickerData> groupTexts = db.getStickerTextsByGroup(groupId);
                    ArrayList<ImageElement> groupImages = db.getStickerImagesByGroup(groupId);

                    for (int j = 0; j < groupTexts.size(); j++)
                    {
                        StickerData textSticker = groupTexts.get(j);
                        textSticker.setPosX(textSticker.getPosX() / SCALE_X);
                        textSticker.setPosY(textSticker.getPosY() / SCALE_Y);
                        textSticker.setWidth((int) (textSticker.getWidth() / SCALE_X));
                        textSticker.setHeight((int) (textSticker.getHeight() / SCALE_Y));
                        drawItem(canvas, null, textSticker, textSticker.getPosX(), textSticker.getPosY(), textSticker.getWidth(), textSticker.getHeight(), textSticker.getRotation(), "UnLocked");
                    }

                    for (int j = 0; j < groupImages.size(); j++)
                    {
                        ImageElement imageSticker = groupImages.get(j);
                        imageSticker.setPosX(imageSticker.getPosX() / SCALE_X);
                        imageSticker.setPosY(imageSticker.getPosY() / SCALE_Y);
                        imageSticker.setWidth((int) (imageSticker.getWidth() / SCALE_X));
                        imageSticker.setHeight((int) (imageSticker.getHeight() / SCALE_Y));
                        drawItem(canvas, imageSticker, null, imageSticker.getPosX(), imageSticker.getPosY(), imageSticker.getWidth(), imageSticker.getHeight(), imageSticker.getRotation(), "UnLocked");
                    }
                }
            }
        }
        catch (Exception | Error exc)
        {
            // Errors such as OutOfMemoryError are caught too; the method then returns null, so no
            // partly drawn page is taken for a finished one.
            exc.printStackTrace();
            imageBitmap = null;
        }
        finally
        {
            // Runs after every group lookup in the loop and also after a failure.
            db.close();
        }

        return imageBitmap;
    }
}
