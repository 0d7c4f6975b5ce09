/*
 * Gives every screen a common base whose context passes through ViewPump before the activity
 * attaches to it. It also offers empty hooks for after a share and after an export, and a back
 * action that subclasses can reach without calling their own onBackPressed again.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the app's screens: wraps the context with ViewPump so the default font set up in the
 * Application applies, and offers the hooks screens call after a share or an export.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, because attachBaseContext runs before onCreate and so
        // before any layout is inflated. Views inflated earlier than this would not pass through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Called after an unpaid user shared a file. This is where an interstitial ad would show;
     * there are no ads here, so it does nothing.
     */
    public void onShareFinished() {
    }

    /**
     * Called after an export finished. This is where an interstitial ad would show; there are no
     * ads here, so it does nothing.
     */
    public void onExportFinished() {
    }

    /**
     * The plain back action. Subclasses call it from their own onBackPressed, so it goes straight
     * to AppCompatActivity's handling and never back through this.onBackPressed().
     */
    public void handleBackPressed() {
        // Calls the superclass directly, so an override of onBackPressed in a subclass can call
        // this without looping back into itself.
        super.onBackPressed();
    }
}
