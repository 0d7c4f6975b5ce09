/*
 * Builds and caches the fixed catalogue of sticker categories shown to the user, each a localized
 * label with a list of StickerItem entries. A process-wide instance from getInstance holds the
 * list; the first getStickers call fills it from string resources and every later call returns
 * that same list. One scratch list is reused for every category, which works only because the
 * StickerCategory constructor copies its items.
 */
package app.sticker2;

import android.content.Context;

import app.res.StringRes;

import java.util.ArrayList;

public class StickerRepository {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static  StickerRepository instance;

    private StickerRepository() {}

    public static StickerRepository getInstance() {
        if(instance == null) {
            instance = new StickerRepository();
        }
        return instance;
    }

    /**
     * Null until the first getStickers call; afterwards the same list object is handed to every
     * caller, so a change made by one caller is seen by all.
     */
    private ArrayList categories;

    /**
     * Returns eight categories in this order: bird 2, glitter 5, flower 9, bulb decoration 30, bee
     * 7, butterfly 4, drink glass 4 and ani decoration 10 items.
     */
    public ArrayList getStickers(Context context) {

        // Labels are resolved once with the first caller's context; a later call with another
        // context or locale still gets the cached labels.
        if(categories != null) return categories;

        categories = new ArrayList<>();

        // Scratch list reused for every category; each StickerCategory keeps its own copy, so
        // clearing it below leaves earlier categories intact.
        ArrayList<StickerItem> items = new ArrayList<>();
        items.add(new StickerItem("bird_1", 11, 3, 4, 0.1f));
        items.add(new StickerItem("bird_2", 9, 3, 3, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.bird), items));

        // Clearing before each group keeps one category's items out of the next, since the same
        // list is passed to every constructor.
        items.clear();
        items.add(new StickerItem("glitter1", 9, 3, 3, 0.1f));
        items.add(new StickerItem("glitter2", 16, 4, 4, 0.1f));
        items.add(new StickerItem("glitter3", 9, 3, 3, 0.1f));
        items.add(new StickerItem("glitter4", 9, 3, 3, 0.1f));
        items.add(new StickerItem("glitter5", 16, 4, 4, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.glitter), items));

        items.clear();
        items.add(new StickerItem("flower1", 3, 3, 1, 0.1f));
        items.add(new StickerItem("flower2", 11, 4, 3, 0.1f));
        items.add(new StickerItem("flower3", 12, 4, 3, 0.1f));
        items.add(new StickerItem("flower4", 6, 3, 2, 0.1f));
        items.add(new StickerItem("flower5", 6, 3, 2, 0.1f));
        items.add(new StickerItem("flower6", 6, 3, 2, 0.1f));
        items.add(new StickerItem("flower7", 4, 2, 2, 0.1f));
        items.add(new StickerItem("flower8", 12, 4, 3, 0.1f));
        items.add(new StickerItem("flower9", 8, 4, 2, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.flower), items));

        items.clear();
        // Every bulb item uses 5 frames on a 1 by 1 grid, unlike the other groups, where the rows
        // and columns differ per item.
        items.add(new StickerItem("bulb1", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb2", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb3", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb4", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb5", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb6", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb7", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb8", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb9", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb10", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb11", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb12", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb13", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb14", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb15", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb16", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb17", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb18", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb19", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb20", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb21", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb22", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb23", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb24", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb25", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb26", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb27", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb28", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb29", 5, 1, 1, 0.1f));
        items.add(new StickerItem("bulb30", 5, 1, 1, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.bulb_decoration), items));

        items.clear();
        items.add(new StickerItem("bee_1", 9, 3, 3, 0.1f));
        items.add(new StickerItem("bee_2", 12, 3, 4, 0.1f));
        items.add(new StickerItem("bee_3", 12, 3, 4, 0.1f));
        items.add(new StickerItem("bee_4", 3, 3, 1, 0.1f));
        items.add(new StickerItem("bee_5", 12, 4, 3, 0.1f));
        items.add(new StickerItem("bee_6", 12, 3, 4, 0.1f));
        items.add(new StickerItem("bee_7", 2, 2, 1, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.bee), items));

        items.clear();
        items.add(new StickerItem("butterfly_1", 9, 3, 3, 0.1f));
        items.add(new StickerItem("butterfly_2", 9, 3, 3, 0.1f));
        items.add(new StickerItem("butterfly_3", 6, 3, 2, 0.1f));
        items.add(new StickerItem("butterfly_4", 11, 3, 4, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.butterfly), items));

        items.clear();
        items.add(new StickerItem("drinkglass_1", 4, 2, 2, 0.1f));
        items.add(new StickerItem("drinkglass_2", 3, 3, 1, 0.1f));
        items.add(new StickerItem("drinkglass_3", 12, 4, 3, 0.1f));
        items.add(new StickerItem("drinkglass_4", 12, 3, 4, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.drinkGlass), items));

        items.clear();
        items.add(new StickerItem("ani_1", 5, 5, 1, 0.1f));
        items.add(new StickerItem("ani_2", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_3", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_4", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_5", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_6", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_7", 4, 2, 2, 0.1f));
        items.add(new StickerItem("ani_8", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_9", 3, 3, 1, 0.1f));
        items.add(new StickerItem("ani_10", 3, 3, 1, 0.1f));
        categories.add(new StickerCategory(context.getResources().getString(StringRes.ani_decoration), items));

        // Empties only the scratch list; the categories already hold their own copies.
        items.clear();
        return categories;
    }
}
