/*
 * Takes Object so both adapters can report their items; FontAdapter passes a String path.
 */
package app.textadapter;

/**
 * Receives the item picked in a font or texture list. The item's toString() is the font path or
 * the drawable name.
 */
public interface OnItemSelectedListener {

    void onItemSelected(Object item);
}
