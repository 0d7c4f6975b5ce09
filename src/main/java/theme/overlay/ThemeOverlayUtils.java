/*
 * Wraps a view's context in the Material theme overlay named by its attributes or default style,
 * then applies any android:theme or app theme from the same attributes on top of it.
 */
package theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public abstract class ThemeOverlayUtils {
    /**
     * Index 0 reads android:theme and index 1 the app's theme attribute; getThemeOverlayId prefers
     * index 0 and returns 0 when neither is set.
     */
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    private static int getThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidTheme = a.getResourceId(0, 0);
        int appTheme = a.getResourceId(1, 0);
        a.recycle();
        return androidTheme != 0 ? androidTheme : appTheme;
    }

    private static int getMaterialOverlayId(
            Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        // Looks in the XML attributes first, then the style from defStyleAttr, then defStyleRes; 0
        // means no overlay.
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlayId =
                a.getResourceId(0, 0);
        a.recycle();
        return themeOverlayId;
    }

    public static Context wrapWithThemeOverlay(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlayId =
                getMaterialOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // Skips wrapping when the context is already an appcompat ContextThemeWrapper for the same
        // overlay, so repeated inflation does not stack it twice.
        boolean contextHasThemeOverlay =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
        if (themeOverlayId != 0 && !contextHasThemeOverlay) {
            Context themedContext = new ContextThemeWrapper(context, themeOverlayId);

            // Apply a custom theme overlay if specified.
            int customThemeOverlay =
                    getThemeOverlayId(context, attrs);
            if (customThemeOverlay != 0) {
                // force is true, so values from the view's own theme override those set by the
                // Material overlay.
                themedContext.getTheme().applyStyle(customThemeOverlay, true);
            }
            return themedContext;
        }
        // With no overlay, or one already applied, the context is returned unchanged and the
        // view's own theme is not layered here.
        return context;
    }
}
