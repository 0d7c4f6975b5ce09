/*
 * Builds an animated sprite from a tiled sheet by adding one frame per cell. Every frame gets the
 * same duration, and each cell's edges are passed as fractions of the sheet, from 0 to 1.
 */
package graphics;

import layout.AnimatedSprite;

public class TileLayout extends AnimatedSprite {
    public TileLayout(int width, int height, int frameCount, int numCols, int numRows, float duration) {
        super(width, height);
        // A 5x1 or 1x5 strip is divided by frameCount rather than by 5, so a frameCount of 5 puts
        // frame 2 between 0.4 and 0.6.
        if (numCols == 5 && numRows == 1) {
            int n = 0;
            for (int i = 0; i < frameCount; i++) {
                addFrame(duration, i / Float.valueOf(frameCount), 0.0F, ++n / Float.valueOf(frameCount), 1.0F);
            }
        } else if (numCols == 1 && numRows == 5) {
            int n = 0;
            for (int i = 0; i < frameCount; i++) {
                addFrame(duration, 0.0F, i / Float.valueOf(frameCount), 1.0F, ++n / Float.valueOf(frameCount));
            }
        } else {
            int n = 0;
            rows:
            for (int row = 0; row < numRows; row++) {
                for (int col = 0; col < numCols; col++) {
                    // Cells are visited row by row, so in a 3x2 grid the fourth frame (col 0, row
                    // 1) spans x from 0 to 0.333 and y from 0.5 to 1.
                    addFrame(duration, col / Float.valueOf(numCols), row / Float.valueOf(numRows), (col + 1) / Float.valueOf(numCols), (row + 1) / Float.valueOf(numRows));
                    if (++n == frameCount) {
                        // all frames added; stop the whole grid, not just this row
                        break rows;
                    }
                }
            }
        }

    }
}
