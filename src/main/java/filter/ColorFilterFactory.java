/*
 * Builds a colour filter that turns the hue of a picture by a number of degrees. The RGB rows mix
 * the luminance weights with cosine and sine terms of the angle, and alpha passes through
 * unchanged.
 */
package filter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for image stickers: the hue slider (0-360) rotates the hue by that many degrees,
 * so 0 or 1.0 leaves the image (nearly) as it is.
 */
public final class ColorFilterFactory {

    /**
     * Luminance weights of red, green and blue; they add up to 1.
     */
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    public static ColorFilter create(float degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Each colour row sums to 1 at any angle, so greys stay grey. At 0 degrees the matrix is
        // the identity; at 180 the red row is -0.574, 1.43, 0.144. The fifth column adds no
        // offset.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R), LUM_G + cos * (-LUM_G) + sin * (-LUM_G), LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B + cos * (-LUM_B) + sin * (-0.283f), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)), LUM_G + cos * (-LUM_G) + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }
}
