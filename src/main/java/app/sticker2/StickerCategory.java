/*
 * Named group of sticker items built by StickerRepository; the constructor copies the given list
 * so the caller can reuse or clear its own.
 */
package app.sticker2;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerCategory implements Serializable {
    public String name;
    public ArrayList items;

    public StickerCategory(String name, ArrayList items) {
        this.name = name;

        ArrayList<StickerItem> arrayList = new ArrayList<StickerItem>();
        arrayList.addAll(items);

        this.items = arrayList;
    }
}
