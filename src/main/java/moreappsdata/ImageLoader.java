/*
 * A lazily created single instance that sets an ImageView's layout width and height to one square
 * size.
 */
package moreappsdata;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Single shared helper of the more-apps list that sizes the icon views.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    /**
     * Makes the view size x size pixels. The second argument is not used.
     */
    public void applySize(ImageView view, Object unused, int size) {
        // Writes into the view's existing LayoutParams, so the view must already have them;
        // setLayoutParams then makes the view lay out again at the new size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }
}
