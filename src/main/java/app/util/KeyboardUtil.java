/*
 * Three unrelated helpers: two instance methods that read the display and render a view, and a
 * static one that asks the input method to show the keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen and view helpers for the editor and the template grids: the screen width, a picture of a
 * view, and the soft keyboard for a text field.
 */
public class KeyboardUtil {

  /**
   * The width of the activity's display in pixels.
   */
  public int getScreenWidth( Activity activity ) {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
    return metrics.widthPixels;
  }

  /**
   * Draws the view, at its laid-out size, into a new bitmap.
   */
  public Bitmap capture( View view ) {
    // The view must be laid out first: a zero width or height makes createBitmap throw
    // IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
    Canvas canvas = new Canvas( bitmap );
    view.draw( canvas );
    return bitmap;
  }

  public static void showKeyboard( Context context, EditText editText ) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
    // SHOW_IMPLICIT is a request the system may decline, and the EditText normally needs focus for
    // it to take effect.
    imm.showSoftInput( editText, InputMethodManager.SHOW_IMPLICIT );
  }
}
