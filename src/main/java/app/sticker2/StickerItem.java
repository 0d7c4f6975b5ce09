/*
 * Immutable description of one sticker: its name, frame count, rows and columns, and a scale, all
 * set in the constructor and only read through getters.
 */
package app.sticker2;

import java.io.Serializable;

public class StickerItem implements Serializable {

    private String name;
    private int rows;
    private int frameCount;
    private int columns;
    private float scale;

    public StickerItem(String name, int frameCount, int rows, int columns, float scale) {
        this.name = name;
        this.frameCount = frameCount;
        this.rows = rows;
        this.columns = columns;
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public int getRows() {
        return rows;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getName() {
        return name;
    }

    public int getColumns() {
        return columns;
    }
}
