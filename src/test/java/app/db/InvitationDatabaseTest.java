/*
 * Tests of InvitationDatabase that write templates with storeTemplate and read them back through
 * the differently named getters the editor, preview and export use. Each pair of names must map to
 * the same stored value, for example setType and getDesignType or setMusic and getMusicName. They
 * also check that deleting a template cascades to its pages, texts, images and groups, and that
 * the category filter is newest-first. The exact counts in the filter test assume the store holds
 * only that test's rows.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvato.invitation.AppRunner;

import java.util.ArrayList;

import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;
import model.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The store behind the download, the editor, the preview and the export: what is written is read
 * back through the names those screens use, in the same order; delete and the category filter.
 */
@RunWith(AppRunner.class)
public class InvitationDatabaseTest {

    /**
     * JUnit creates a new test instance per method, so getInstance is called again for each test.
     */
    private final InvitationDatabase db = InvitationDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void templateIsReadBackByEditorAndRenderer() {
        int id = storeTemplate("TEMP");

        // the editor (PosterMakerActivity.LoadPagesTask, EditorBuilder.loadProject)
        TemplateInfo info = db.getTemplate(id);
        // The values are set in storeTemplate under other names: setType is read as getDesignType,
        // setMusic as getMusicName and setPageSize as getCount.
        assertEquals("TEMP", info.getDesignType());
        assertEquals("wedding_tune", info.getMusicName());
        assertEquals(2, info.getCount());
        // Pages come back in insertion order, so index p holds the page whose thumb name is
        // page(p+1).
        ArrayList pages = db.getPagesByTemplate(info.getId());
        assertEquals(2, pages.size());
        for (int p = 0; p < 2; p++) {
            int pageId = ((LayoutTemplate) pages.get(p)).getLayoutId();
            LayoutTemplate page = db.getPage(pageId);
            assertEquals("page" + (p + 1), page.getThumbName());
            assertEquals("INSIDE_IMAGE", page.getBackgroundType());
            // The colon-separated background string comes back unchanged.
            assertEquals("bg_wedding_" + (p + 1) + ":0:0:1:1", page.getBackgroundImage());
            assertEquals(540, page.getWidth());

            // The first page text is the page's own text, inserted with group id -1, and not one
            // of the group's texts.
            StickerData text = (StickerData) db.getPageTexts(pageId).get(0);
            assertEquals("Page " + (p + 1), text.getText());
            assertEquals(12.5f, text.getPosX(), 0f);
            assertEquals("DejaVuSans.ttf", text.getFontPath());
            assertEquals(-16777216, text.getTextColor());
            assertEquals(200, text.getAlpha());
            assertEquals("C", text.getAlignmentCode());
            assertEquals("1", text.getFontStyle());
            // setFlip(true) on the text is read back as isMirrored, and setOrder(0) as getIndex.
            assertTrue(text.isMirrored());
            assertEquals(0, text.getIndex());

            ImageElement image = (ImageElement) db.getPageStickerImages(pageId).get(0);
            assertEquals("st_ring", image.getImageName());
            assertEquals("STICKER", image.getType());
            assertEquals(30f, image.getPosY(), 0f);
            assertTrue(image.isFlipped());
            assertEquals(255, image.getAlpha());
            // The ungrouped image was stored with order 1 and is read back through getOrderIndex.
            assertEquals(1, image.getOrderIndex());

            ElementGroup group = (ElementGroup) db.getGroupStickers(pageId).get(0);
            assertEquals(2, group.getOrder());
            ArrayList groupTexts = db.getStickerTextsByGroup(group.getId());
            // The group's texts come back in the order they were stored: Bride (order 0), then
            // Groom (order 1).
            assertEquals("Bride", ((StickerData) groupTexts.get(0)).getText());
            assertEquals("Groom", ((StickerData) groupTexts.get(1)).getText());
            assertEquals("st_heart", ((ImageElement) db.getStickerImagesByGroup(group.getId()).get(0)).getResourceName());
        }

        // the preview (AnimationSurfaceView) and the export (LayoutBitmapRenderer)
        assertEquals("9:16", info.getBackgroundInfo());
        // getTemplateId and getId must give the same id, because the preview looks pages up
        // through the former.
        LayoutTemplate first = (LayoutTemplate) db.getPagesByTemplate(info.getTemplateId()).get(0);
        assertEquals("bg_wedding_1:0:0:1:1", first.getImageData());
        assertEquals("FFFFFF", first.getColorCode());
        StickerData text = (StickerData) db.getPageTexts(first.getPageId()).get(0);
        assertEquals("FADE_ALPHA", text.getAnimation());
        // setAnimationDelayTime is read back as getDuration.
        assertEquals(1.5f, text.getDuration(), 0f);
        assertEquals(200, text.getOpacity());
        // The alternative image query that the preview and export use must return the same first
        // image.
        ImageElement image = (ImageElement) db.getPageStickerImagesAlt(first.getPageId()).get(0);
        assertEquals("st_ring", image.getImagePath());
        // The GIF layout JSON is stored and read back verbatim.
        assertEquals("{\"GIF_COUNT\":1,\"GIF_COLUMN\":1,\"GIF_ROW\":1}", image.getGifLayout());
        assertEquals(255, image.getOpacity());
        int groupId = ((ElementGroup) db.getGroupStickers(first.getPageId()).get(0)).getGroupId();
        assertEquals(2, db.getStickerTextsByGroup(groupId).size());
        assertEquals("st_heart", ((ImageElement) db.getStickerImagesByGroup(groupId).get(0)).getStickerPath());
    }

    @Test
    public void deleteTemplateRemovesItsPagesAndStickers() {
        // Two templates in the same category, so deletion must leave the second one whole.
        int gone = storeTemplate("My Design");
        int kept = storeTemplate("My Design");
        LayoutTemplate page = (LayoutTemplate) db.getPagesByTemplate(gone).get(0);
        // The page and group ids are captured before the delete, so their children can still be
        // queried afterwards.
        int groupId = ((ElementGroup) db.getGroupStickers(page.getPageId()).get(0)).getGroupId();

        assertTrue(db.deleteTemplate(gone));

        // A missing template comes back as an object with id 0, not as null.
        assertEquals(0, db.getTemplate(gone).getTemplateId());
        assertTrue(db.getPagesByTemplate(gone).isEmpty());
        assertTrue(db.getPageTexts(page.getPageId()).isEmpty());
        assertTrue(db.getPageStickerImages(page.getPageId()).isEmpty());
        assertTrue(db.getGroupStickers(page.getPageId()).isEmpty());
        assertTrue(db.getStickerTextsByGroup(groupId).isEmpty());
        assertTrue(db.getStickerImagesByGroup(groupId).isEmpty());
        // The kept template still has both pages and its texts.
        assertEquals(2, db.getPagesByTemplate(kept).size());
        assertFalse(db.getPageTexts(((LayoutTemplate) db.getPagesByTemplate(kept).get(0)).getPageId()).isEmpty());
    }

    @Test
    public void templatesAreFilteredByCategoryNewestFirst() {
        // Categories are interleaved, so the filter must skip the TEMP and Kid's Party rows
        // between the two My Design rows.
        storeTemplate("TEMP");
        int older = storeTemplate("My Design");
        storeTemplate("Kid's Party");
        int newer = storeTemplate("My Design");

        ArrayList designs = db.getTemplatesByCategory("My Design");
        assertEquals(2, designs.size());
        // The later insert comes first.
        assertEquals(newer, ((TemplateInfo) designs.get(0)).getId());
        assertEquals(older, ((TemplateInfo) designs.get(1)).getId());
        assertEquals(1, db.getTemplatesByCategory("TEMP").size());
        assertEquals(1, db.getTemplatesByCategory("Kid's Party").size());
        // A category with no rows gives an empty list.
        assertTrue(db.getTemplatesByCategory("Wedding").isEmpty());
    }

    /** Two pages, each with a text, an image and a group of two texts and an image, stored as the download stores them. */
    private int storeTemplate(String category) {
        // Builds the same tree as the download: each page holds one ungrouped text (order 0), one
        // ungrouped image (order 1) and a group (order 2) with Bride, Groom and st_heart.
        TemplateInfo template = new TemplateInfo();
        template.setType(category);
        template.setRatio("9:16");
        template.setPageSize(2);
        template.setMusic("wedding_tune");
        template.setThumbName("thumb_wedding");
        template.setVideoName("wedding_royal.gif");
        // The insert returns a long row id, which is cast to int for use as the foreign key of the
        // children.
        int templateId = (int) db.insertTemplate(template);
        for (int p = 1; p <= 2; p++) {
            LayoutTemplate page = new LayoutTemplate();
            page.setTemplateId(templateId);
            page.setThumbName("page" + p);
            page.setPageAnimation("NONE");
            page.setWidth(540);
            page.setHeight(960);
            page.setBgType("INSIDE_IMAGE");
            page.setBgPath("bg_wedding_" + p + ":0:0:1:1");
            page.setBgColor("FFFFFF");
            page.setBgGradient("");
            page.setUserImagePath("");
            int pageId = (int) db.insertPage(page);
            // A group id of -1 marks an element that belongs to the page itself.
            db.insertStickerText(text(templateId, pageId, -1, "Page " + p, 0));
            db.insertStickerImage(image(templateId, pageId, -1, "st_ring", 1));
            ElementGroup group = new ElementGroup();
            group.setPageId(pageId);
            group.setTemplateId(templateId);
            group.setAnimationName("NONE");
            group.setOrder(2);
            // The group must be inserted before its children, because they need its id.
            int groupId = (int) db.insertGroupSticker(group);
            db.insertStickerText(text(templateId, pageId, groupId, "Bride", 0));
            db.insertStickerText(text(templateId, pageId, groupId, "Groom", 1));
            db.insertStickerImage(image(templateId, pageId, groupId, "st_heart", 2));
        }
        return templateId;
    }

    /**
     * The fixed values stored here are the ones templateIsReadBackByEditorAndRenderer checks, such
     * as x 12.5, alpha 200 and flip on.
     */
    private static StickerData text(int templateId, int pageId, int groupId, String value, int order) {
        StickerData text = new StickerData();
        text.setTemplateId(templateId);
        text.setPageId(pageId);
        text.setGroupId(groupId);
        text.setAnimationName("FADE_ALPHA");
        text.setAnimationDelayTime(1.5f);
        text.setStickerType("TEXT");
        text.setText(value);
        text.setX(12.5f);
        text.setFontName("DejaVuSans.ttf");
        text.setTextColor(-16777216);
        text.setTextOpacity(200);
        text.setTextGravity("C");
        text.setTextStyle("1");
        text.setFlip(true);
        text.setOrder(order);
        return text;
    }

    /**
     * Every image gets y 30, opacity 255, flip on and a one-frame GIF layout, which the read-back
     * test checks.
     */
    private static ImageElement image(int templateId, int pageId, int groupId, String name, int order) {
        ImageElement image = new ImageElement();
        image.setTemplateId(templateId);
        image.setPageId(pageId);
        image.setGroupId(groupId);
        image.setAnimationName("SCALE");
        image.setStickerType("STICKER");
        image.setStickerPath(name);
        image.setY(30f);
        image.setStickerOpacity(255);
        image.setFlip(true);
        image.setGifDetails("{\"GIF_COUNT\":1,\"GIF_COLUMN\":1,\"GIF_ROW\":1}");
        image.setUserImageDetails("");
        image.setOrder(order);
        return image;
    }
}
