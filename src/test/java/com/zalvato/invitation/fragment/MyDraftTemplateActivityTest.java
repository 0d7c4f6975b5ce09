/*
 * Checks the drafts screen against the real InvitationDatabase. saveDraft writes two drafts
 * straight into the database, and the activity is then built. The grid of the first pager page is
 * measured and laid out by hand so that view holders exist. A tap on the first tile is checked for
 * the editor intent, and a long press for removing that draft and its pages. Position 0 holds the
 * draft saved last, so both the tap and the delete act on newer.
 */
package com.zalvato.invitation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.AppRunner;
import com.zalvato.invitation.activity.PosterMakerActivity;

import java.io.File;
import java.time.Duration;

import app.db.InvitationDatabase;
import controller.DraftPagerAdapter;
import model.LayoutTemplate;
import model.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The drafts screen lists what the editor saved; a tap reopens a draft, a long press deletes it. */
@RunWith(AppRunner.class)
public class MyDraftTemplateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken for the same application the activity runs in, so the rows written here are the ones
     * the screen reads.
     */
    private final InvitationDatabase db = InvitationDatabase.getInstance(app);

    /** A draft as SaveDesignTask stores it: a "My Design" row, then one page row per page. */
    private int saveDraft(int pageCount) {
        TemplateInfo template = new TemplateInfo();
        template.setType("My Design");
        template.setRatio("9:16");
        template.setPageCount(pageCount);
        template.setMusicName("");
        // The thumbnail path is named by page count, so the two drafts get different paths; no
        // file is written there.
        template.setThumbnail(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Invitation Maker/MyDesigns/thumb-" + pageCount + ".png").getPath());
        template.setVideoName("");
        // The insert's row id is narrowed to int, the type the page rows and the editor intent
        // carry.
        int templateId = (int) db.insertTemplate(template);
        // One page row per page, each linked to the template through templateId; a two-page draft
        // gets two rows.
        for (int p = 0; p < pageCount; p++) {
            LayoutTemplate page = new LayoutTemplate();
            page.setTemplateId(templateId);
            page.setWidth(900);
            page.setHeight(1600);
            page.setBackgroundType("COLOR");
            page.setBackgroundImage("");
            page.setBackgroundColor("FFFFFF");
            page.setBackgroundGradient("");
            page.setUserImage("");
            db.insertPage(page);
        }
        return templateId;
    }

    /** The first row of the drafts grid, laid out. */
    private View firstRow(RecyclerView grid) {
        // Nothing lays the grid out in the test, so it is measured and laid out at 640x1200 here;
        // without this no holder is bound and findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 640, 1200);
        return grid.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void draftIsListed_tapReopensIt_longPressDeletesIt() {
        int older = saveDraft(2);
        int newer = saveDraft(1);
        MyDraftTemplateActivity activity = Robolectric.buildActivity(MyDraftTemplateActivity.class).setup().get();
        // Idles three seconds of main-looper time so any posted or delayed loading of drafts has
        // run before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The first fragment's root view is cast straight to RecyclerView, so the test relies on
        // the grid being that root.
        RecyclerView grid = (RecyclerView) ((DraftPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(2, grid.getAdapter().getItemCount());

        firstRow(grid).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterMakerActivity.class.getName(), editor.getComponent().getClassName());
        // Drafts are listed newest first, so position 0 is the draft saved second.
        assertEquals(newer, editor.getIntExtra("TemplateId", -1));
        assertEquals("MY_DESIGN", editor.getStringExtra("Template_Type"));
        // Only the presence of these extras is checked, not their values.
        for (String key : new String[]{"PageSize", "Ratio", "BackgroundName", "Color", "Gradient", "Image_Path", "profile"})
            assertNotNull(key, editor.getExtras().get(key));

        // A second firstRow call lays the grid out again; position 0 is still the newer draft.
        assertTrue("the long press is consumed, so no tap follows", firstRow(grid).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        // After the delete only older remains under My Design, and newer has no page rows left.
        assertEquals(older, ((TemplateInfo) db.getTemplatesByCategory("My Design").get(0)).getId());
        assertTrue(db.getPagesByTemplate(newer).isEmpty());
    }
}
