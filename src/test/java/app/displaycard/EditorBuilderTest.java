/*
 * Robolectric test of one editor page built by EditorBuilder on a plain activity. Events stands in
 * for the editor screen: it catches the StickerView through onViewAttached and records the undo
 * and redo flags. newPage must call attachStickerView before events.view is read, and
 * applyBackground after it. The test checks that deleting a layer hides its sticker instead of
 * removing it, and that undo makes it visible again.
 */
package app.displaycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaopo.flying.sticker.StickerView;
import com.zalvato.invitation.AppRunner;

import sticker.Sticker;
import sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A page of the editor (EditorBuilder over DisplayCardView and the StickerView): deleting a layer
 * hides its sticker, and undo brings it back.
 */
@RunWith(AppRunner.class)
public class EditorBuilderTest {

    private Activity activity;
    private Events events;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events = new Events();
    }

    private EditorBuilder newPage(int pageId) {
        // The size spec and the white COLOR background are passed to the builder as they are.
        EditorBuilder page = EditorBuilder.newBuilder(activity, events)
                .projectId(pageId)
                .sizeSpec("0:0-400:600")
                .backgroundType(EditorBuilder.BackgroundType.COLOR)
                .colorHex("FFFFFF")
                .build();
        // onViewAttached is expected to fire here and set events.view; until then the field is
        // null.
        page.attachStickerView();
        page.applyBackground();
        return page;
    }

    @Test
    public void deletedLayerIsHiddenAndUndoBringsItBack() {
        EditorBuilder page = newPage(-1);
        StickerView view = events.view;
        page.addTextSticker("Hello", "");
        // Keeps this exact Sticker object, so the test can check that the deleted layer is hidden
        // rather than replaced.
        Sticker text = view.getSticker(0);

        page.deleteLayer(0); // the layer row's delete
        assertFalse(text.isVisible());
        // getStickerListWithoutShape leaves out hidden stickers, while getSticker(0) still reaches
        // this one after undo.
        assertEquals(0, view.getStickerListWithoutShape().size());
        // The delete must be recorded as an undoable step, which the screen learns through
        // onUndoAvailable.
        assertTrue(events.undoAvailable);

        page.undo();
        // Fetched again after undo, then checked for visibility and its original text.
        assertTrue(view.getSticker(0).isVisible());
        assertEquals("Hello", ((TextSticker) view.getSticker(0)).getText());
    }

    /** The editor screen's side of a page. */
    static class Events implements EditorController.OnStickerEventListener {
        StickerView view;
        boolean undoAvailable;
        boolean redoAvailable;

        @Override public void onStickerDoubleTapped(Sticker sticker) { }
        @Override public void onStickerClicked(Sticker sticker) { }
        @Override public void onStickerSelected(Sticker sticker) { }
        @Override public void onStickerDragged() { }
        @Override public void onStickerDragEnded() { }
        @Override public void onCardTouched() { }
        @Override public void onStickerRemoved(Sticker sticker) { }
        @Override public void onRedoAvailable(boolean available) { redoAvailable = available; }
        @Override public void onUndoAvailable(boolean available) { undoAvailable = available; }
        @Override public void onCancelled() { }
        @Override public void onSelectionCountChanged(int count) { }
        @Override public void onViewAttached(StickerView stickerView) { view = stickerView; }
        @Override public void onCenteringChanged(boolean centredX, boolean centredY) { }
    }
}
