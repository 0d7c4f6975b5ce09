/*
 * Static helpers: one draws a Drawable into a new ARGB_8888 bitmap of the given size, and the
 * other turns an "a:b-c:d" string into an x,y pair.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class DrawableUtils {

    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int[] parseCoordinates(String in) {
        int x, y;
        String[] parts = in.split("-");

        // A nonzero first pair is multiplied by 100 and the second pair is ignored, so "3:2-9:9"
        // gives {300, 200}. A "0:0" first pair uses the second pair unscaled, so "0:0-45:70" gives
        // {45, 70}.
        if (!parts[0].equals("0:0")) {
            String[] p = parts[0].split(":");
            int a = Integer.parseInt(p[0]);
            int b = Integer.parseInt(p[1]);
            x = a * 100;
            y = b * 100;

        } else {
            String[] p = parts[1].split(":");
            x = Integer.parseInt(p[0]);
            y = Integer.parseInt(p[1]);
        }
        return new int[]{x, y};
    }
}
