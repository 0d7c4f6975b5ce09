/*
 * Mutable pair of an int index and a string label, defaulting to 0 and null until set.
 */
package model.info;

public class ItemInfo {
    int index;
    String label;

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
