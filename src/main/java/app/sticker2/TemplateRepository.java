/*
 * Builds and caches the fixed list of template categories, each a localized label with template
 * names: baby 3, birthday 18 and wedding 3. It follows the same pattern as StickerRepository: a
 * lazily created process-wide instance, labels resolved on the first call only, and a scratch list
 * reused across categories because TemplateCategory copies it.
 */
package app.sticker2;

import android.content.Context;

import app.res.StringRes;

import java.util.ArrayList;

public class TemplateRepository {

    private static TemplateRepository instance;

    private TemplateRepository() {}

    public static TemplateRepository getInstance() {
        if(instance == null) {
            instance = new TemplateRepository();
        }
        return instance;
    }

    private ArrayList categories;

    public ArrayList getTemplates(Context context) {

        // Later calls return the same cached list, whatever context they pass.
        if(categories != null) return categories;

        categories = new ArrayList<>();

        ArrayList<String> items = new ArrayList<>();
        items.add("baby_1");
        items.add("baby_2");
        items.add("baby_3");
        categories.add(new TemplateCategory(context.getResources().getString(StringRes.baby), items));

        // The previous category already copied these names, so clearing the shared list only
        // prepares it for the next group.
        items.clear();
        items.add("birthday_1");
        items.add("birthday_2");
        items.add("birthday_3");
        items.add("birthday_4");
        items.add("birthday_5");
        items.add("birthday_6");
        items.add("birthday_7");
        items.add("birthday_8");
        items.add("birthday_9");
        items.add("birthday_10");
        items.add("birthday_11");
        items.add("birthday_12");
        items.add("birthday_13");
        items.add("birthday_14");
        items.add("birthday_15");
        items.add("birthday_16");
        items.add("birthday_17");
        items.add("birthday_18");
        categories.add(new TemplateCategory(context.getResources().getString(StringRes.birthday), items));

        items.clear();
        items.add("wedding_1");
        items.add("wedding_2");
        items.add("wedding_3");
        categories.add(new TemplateCategory(context.getResources().getString(StringRes.wedding), items));

        items.clear();
        return categories;
    }
}
