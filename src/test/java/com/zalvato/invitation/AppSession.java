/*
 * Walks the app's screens in one Robolectric test. It grants every requested permission and builds
 * SplashActivity. For up to ten screens, it lets the main looper and background work run, prints
 * the visible view tree and saves a PNG of the decor view. Then it builds whichever Activity the
 * previous screen started, passing that Intent on. The walk stops early when nothing was started
 * or the started Intent names no component. idle advances the main looper and also sleeps in real
 * time, so work on other threads can post back between steps.
 */
package com.zalvato.invitation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalvato.invitation.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would: the real Application, then the launcher SplashActivity with its
 * permissions granted, then every screen it opens (up to 10). AppRunner has started the content server
 * stand-in and pointed the app at it. Prints each screen's views and
 * writes a PNG of each under target/screens/. Run it with `mvn -B -q test -Dtest=AppSession`;
 * its name keeps it out of the plain `mvn test` run.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants exactly what the manifest requests, so screens that check permissions take their
        // granted path.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        File dir = new File("target/screens");
        dir.mkdirs();

        // setup() runs create, start, postCreate, resume and visible, so the splash is fully shown
        // before the first idle.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 1; screen <= 10 && activity != null; screen++) {
            idle(1000);
            String name = activity.getClass().getSimpleName();
            System.out.println("== screen " + screen + ": " + name);
            printViews(activity.getWindow().getDecorView(), "  ");
            writePng(activity, new File(dir, String.format("%02d-%s.png", screen, name)));
            // The longer idle after the capture gives any delayed navigation time to start the
            // next screen.
            idle(4000);

            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    /** Runs the main looper for about ms of clock time, letting Glide's own threads finish too. */
    private static void idle(long ms) throws InterruptedException {
        // Each 20 ms step advances the paused looper's clock, then sleeps the same 20 ms, so
        // idle(1000) does 50 rounds of both.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void printViews(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry throw here and are printed as hex instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A decor view that was never laid out has zero size, and createBitmap rejects a zero
        // width or height, so such a screen gets no PNG.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file.getPath());
    }
}
