/*
 * A plain mutable holder with no validation: setters keep whatever they get, so a negative size or
 * an opacity outside 0-255 is stored as is. StickerItem reads and writes its placement through
 * these accessors, so setPlacement on the item lands directly in this object. Width and height are
 * ints, so any fractional size is lost before it gets here.
 */
package stickers;

/**
 * Placement and look of one mask shape on the masking screen. posX and posY are the centre of the
 * shape in view pixels, width and height its size in view pixels, rotation in degrees and opacity
 * 0-255. The masking StickerView keeps these up to date while the shape is dragged or zoomed.
 */
public class StickerInfo {

    private String type;
    private String stickerName;
    private String sourceType;
    /**
     * This is the centre, not the top-left: StickerItem.draw subtracts half the width and height
     * to find the corner.
     */
    private float posX;
    private float posY;
    private float scale;
    private float rotation;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Passed straight to Drawable.setAlpha in StickerItem.draw. Its default is 0, so an info whose
     * opacity is never set draws fully transparent.
     */
    private int opacity;

    public void setType(String type) {
        this.type = type;
    }

    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
