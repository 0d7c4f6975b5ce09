/*
 * Named group of template names built by TemplateRepository; the constructor copies the given list
 * so the caller can reuse or clear its own.
 */
package app.sticker2;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateCategory implements Serializable {
    public String name;
    public ArrayList items;

    public TemplateCategory(String name, ArrayList items) {
        this.name = name;

        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.addAll(items);

        this.items = arrayList;
    }
}
