// Stand-in for uz.shift.colorpicker.OnColorChangedListener (library LineColorPicker, not served
// here): told the colour picked on the strip.
package uz.shift.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(int color);
}
