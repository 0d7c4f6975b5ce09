/*
 * Single-method contract for a step that runs when apply is called.
 */
package sticker.action;

public interface Action {

    void apply();

}
