package app.displaycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;
import com.zalvato.invitation.AppRunner;

import java.util.ArrayList;

import app.db.InvitationDatabase;
import model.ImageElement;
import model.StickerData;
import model.TemplateInfo;
import sticker.ImageSticker;
import sticker.Sticker;
import sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A page of the editor (EditorBuilder over DisplayCardView and the StickerView): its stickers are
 * saved with their page index as order and come back in that order; undo and redo of a drag.
 */
@RunWith(AppRunner.class)
@Config(application = android.app.Application.class)
public class EditorBuilderTest {

    private Activity activity;
    private Events events;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events = new Events();
    }

    private EditorBuilder newPage(int pageId) {
        EditorBuilder page = EditorBuilder.newBuilder(activity, events)
                .projectId(pageId)
                .groupName("0:0-400:600")
                .backgroundType(EditorBuilder.BackgroundType.COLOR)
                .gradientJson("FFFFFF")
                .build();
        page.resetZoom();
        page.commitChanges();
        return page;
    }

    @Test
    public void savedStickersComeBackInTheirLayerOrder() {
        EditorBuilder page = newPage(-1);
        StickerView view = events.view;
        page.replaceText("Hello", "");
        page.configureAnimation("STICKER", "ic_loaderror", "Local", "", "");
        page.replaceText("World", "");
        // drag "Hello" to the top layer: image, World, Hello
        view.moveSticker(view.getSticker(0), 2);

        InvitationDatabase db = InvitationDatabase.getInstance(activity);
        TemplateInfo template = new TemplateInfo();
        template.setType("My Design");
        template.setRatio("0:0-400:600");
        template.setPageCount(1);
        int templateId = (int) db.insertTemplate(template);
        int pageId = page.addImageLayer(InvitationDatabase.getInstance(activity), templateId, "");
        assertTrue(pageId > 0);

        db = InvitationDatabase.getInstance(activity);
        ArrayList texts = db.getPageTexts(pageId);
        ArrayList images = db.getPageStickerImages(pageId);
        assertEquals(2, texts.size());
        assertEquals(1, images.size());
        for (Object row : texts) {
            StickerData text = (StickerData) row;
            assertEquals(templateId, text.getTemplateId());
            assertEquals(text.getText().equals("World") ? 1 : 2, text.getOrder());
        }
        assertEquals(0, ((ImageElement) images.get(0)).getOrder());
        assertEquals(templateId, db.getPage(pageId).getTemplateId());

        EditorBuilder reopened = newPage(pageId);
        reopened.showGrid();
        StickerView reloaded = events.view;
        assertEquals(3, reloaded.getStickerCount());
        assertTrue(reloaded.getSticker(0) instanceof ImageSticker);
        assertEquals("World", ((TextSticker) reloaded.getSticker(1)).getText());
        assertEquals("Hello", ((TextSticker) reloaded.getSticker(2)).getText());
    }

    @Test
    public void undoAndRedoRestoreADraggedSticker() {
        EditorBuilder page = newPage(-1);
        StickerView view = events.view;
        page.replaceText("Hello", "");
        Sticker text = view.getSticker(0);
        float x = text.getX();
        float y = text.getY();
        float cx = x + text.getWidth2() / 2;
        float cy = y + text.getHeight() / 2;

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx + 60, cy + 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, cx + 100, cy + 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, cx + 100, cy + 50, 0));
        assertEquals(x + 100, text.getX(), 0.01f);
        assertEquals(y + 50, text.getY(), 0.01f);
        assertSame(text, page.getCurrentSticker());
        assertTrue(events.undoAvailable);
        assertFalse(events.redoAvailable);

        page.undo();
        assertEquals(x, text.getX(), 0.01f);
        assertEquals(y, text.getY(), 0.01f);
        assertEquals("Hello", ((TextSticker) text).getText());
        assertFalse(events.undoAvailable);
        assertTrue(events.redoAvailable);

        page.saveState(); // the redo button
        assertEquals(x + 100, text.getX(), 0.01f);
        assertEquals(y + 50, text.getY(), 0.01f);
        assertTrue(events.undoAvailable);

        // deleting its layer hides it, and undo brings it back
        page.setStrokeWidth(0);
        assertFalse(text.isVisible());
        assertEquals(0, view.getStickerListWithoutShape().size());
        page.undo();
        assertTrue(view.getSticker(0).isVisible());
        assertNotEquals(x, text.getX(), 0.01f);
    }

    /** The editor screen's side of a page. */
    static class Events implements EditorController.OnStickerEventListener {
        StickerView view;
        boolean undoAvailable;
        boolean redoAvailable;

        @Override public void onStickerTapped(Sticker sticker) { }
        @Override public void onStickerMoved(Sticker sticker) { }
        @Override public void onStickerEdited(Sticker sticker) { }
        @Override public void onEditingStarted() { }
        @Override public void onEditingFinished() { }
        @Override public void onSelectionCleared() { }
        @Override public void onStickerCleared(Sticker sticker) { }
        @Override public void onLockChanged(boolean locked) { redoAvailable = locked; }
        @Override public void onVisibilityChanged(boolean visible) { undoAvailable = visible; }
        @Override public void onCancelled() { }
        @Override public void onPageChanged(int position) { }
        @Override public void onViewAttached(StickerView stickerView) { view = stickerView; }
        @Override public void onFlipChanged(boolean b, boolean type) { }
    }
}
