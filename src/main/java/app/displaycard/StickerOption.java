/*
 * Pairs a fixed integer code with a label; only the label has a setter, so the code cannot change
 * after construction.
 */
package app.displaycard;

public class StickerOption {
    private int code;
    private String label;

    public StickerOption(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
