/*
 * Drives SplashActivity under Robolectric through its two permission outcomes. With all three
 * media read permissions granted beforehand, the test advances the main looper past the splash
 * delay. It checks that MainActivity is started and the splash finishes, then builds MainActivity
 * from that same intent to check its category tabs and pager. With audio left ungranted, the test
 * answers the permission request itself, denying only audio. It then checks that the
 * give_permission_access text appears and that only the permission request was started. findText
 * and selectorColor are view-tree helpers used by both tests.
 */
package com.zalvato.invitation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.AppRunner;

import it.neokree.materialtabs.MaterialTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(AppRunner.class)
public class SplashActivityTest {
    /**
     * The first test grants all three; the second grants only the first two, so audio is the one
     * the splash has to ask for.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void allGranted_opensMainWithCategoryTabs() {
        shadowOf(app).grantPermissions(MEDIA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper's clock forward four seconds so a delayed start posted by
        // the splash runs; a plain idle() would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the captured intent carries over any extras the splash put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialTabHost tabs = main.findViewById(R.id.tabHost);
        // The host's first child is taken as the row with one view per tab, so 12 children means
        // 12 tabs, matching the pager's 12 pages.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals(12, row.getChildCount());
        assertEquals(12, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // Tab titles are shown upper-cased, so the wedding string is compared in that form.
        assertTrue(findText(tabs, main.getString(R.string.wedding).toUpperCase()));
        // the first tab is selected: its selector bar is coloured, the second's is not
        assertNotEquals(Color.TRANSPARENT, selectorColor(row, 0));
        assertEquals(Color.TRANSPARENT, selectorColor(row, 1));
    }

    @Test
    public void oneDenied_showsSnackbarAndStays() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The splash asked for the missing permission during setup; Robolectric records the
        // request instead of showing a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // Results are built per requested name, in the order the request listed them, so this
        // works whatever subset the activity asked for; only READ_MEDIA_AUDIO is denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.READ_MEDIA_AUDIO.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(splash.getWindow().getDecorView(), splash.getString(R.string.give_permission_access)));

        // Waiting past the splash delay shows that no delayed start of MainActivity was left
        // pending after the denial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Only the system permission request was started, no screen of the app.
        Intent started;
        // Drains every recorded start; anything other than the system permission request fails the
        // assertion.
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
        assertFalse(splash.isFinishing());
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; contentEquals also matches
     * Spanned or other CharSequence text, and a tree with no match returns false.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the background colour of the R.id.selector view inside tab number tab; a background
     * that is not a ColorDrawable makes the cast throw.
     */
    private static int selectorColor(ViewGroup row, int tab) {
        return ((ColorDrawable) row.getChildAt(tab).findViewById(R.id.selector).getBackground()).getColor();
    }
}
