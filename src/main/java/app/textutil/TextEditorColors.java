/*
 * Holds twenty-two colour strings, in the "#rrggbb" form that Android's Color.parseColor reads, in
 * the order the palette lists them.
 */
package app.textutil;

/**
 * Palette of the colour strips in the text and image panels, as "#rrggbb".
 */
public class TextEditorColors {

    public static final String[] colors = {
            "#ffffff", "#000000", "#9e9e9e", "#607d8b", "#795548", "#f44336", "#e91e63", "#9c27b0",
            "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a",
            "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#d4af37"
    };
}
