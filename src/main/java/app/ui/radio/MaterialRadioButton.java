package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.s_2;

import com.google.android.material.internal.ThemeEnforcement;

import d5.c_2;

import t4.b_2;
import t4.j_2;
import t4.k_2;

/**
 * A radio button which can tint its button with colors taken from the current theme when
 * {@code useMaterialThemeColors} is set.
 *
 * <p>When using this button the following attributes will be used:
 *
 * <ul>
 *   <li>{@code buttonTint}
 *   <li>{@code useMaterialThemeColors}
 * </ul>
 */
public class MaterialRadioButton extends s_2 {
  /**
   * Used both to resolve the context passed to super and as the fallback style when reading
   * attributes.
   */
  private static final int defaultStyleRes =
          j_2.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * Row order must match the colors array built in getMaterialThemeColorsTintList; ColorStateList
   * uses the first row that matches the view's state.
   */
  private static final int[][] stateTintStates = new int[4][];

  private ColorStateList materialTintList;

  private boolean useMaterialThemeColors;

  static {
    // Enabled & checked
    stateTintStates[0] = new int[] {android.R.attr.state_enabled, android.R.attr.state_checked};
    // Enabled & unchecked
    stateTintStates[1] = new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked};
    // Disabled & checked
    stateTintStates[2] = new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked};
    // Disabled & unchecked
    stateTintStates[3] = new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked};
  }

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // Inflation path from XML; b_2.radioButtonStyle is passed on as the default style attribute.
    this(context, attrs, b_2.radioButtonStyle);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(
            h5.a_2.c(context, attrs, defStyleAttr, defaultStyleRes),
            attrs,
            defStyleAttr);

    // Attributes are read against getContext(), which is the context handed to super, not the
    // constructor's argument.
    Context context2 = getContext();

    TypedArray array =
            ThemeEnforcement.obtainStyledAttributes(
                    context2,
                    attrs,
                    k_2.MaterialRadioButton,
                    defStyleAttr,
                    defaultStyleRes);
    // The tint call runs only when buttonTint is present in XML or the style.
    if (array.hasValue(k_2.MaterialRadioButton_buttonTint)) {
      androidx.core.widget.c_2.c(
              this,
              c_2.a(
              context2,
              array,
              k_2.MaterialRadioButton_buttonTint));
    }
    // Defaults to false when the attribute is absent.
    useMaterialThemeColors =
            array.getBoolean(
                    k_2.MaterialRadioButton_useMaterialThemeColors,
                    false);

    // The TypedArray must not be read after this.
    array.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once and cached, so the colors come from the theme seen on the first call and are
    // reused afterwards.
    if (materialTintList == null) {
      int[][] states = stateTintStates;
      int[] colors = new int[states.length];
      int baseColor =
              x4.a_2.c(this, b_2.colorControlActivated);
      int unCheckedOnSurfaceColor =
              x4.a_2.c(this, b_2.colorOnSurface);
      int surfaceColor = x4.a_2.c(this, b_2.colorSurface);

      // Enabled & checked
      colors[0] = x4.a_2.f(surfaceColor, baseColor, 1f);

      // Enabled & unchecked
      colors[1] =
              x4.a_2.f(
                      surfaceColor,
                      unCheckedOnSurfaceColor,
                      0.54f);

      // Disabled & checked
      colors[2] =
              x4.a_2.f(
                      surfaceColor,
                      unCheckedOnSurfaceColor,
                      0.38f);

      // Disabled & unchecked
      colors[3] =
              x4.a_2.f(
                      surfaceColor,
                      unCheckedOnSurfaceColor,
                      0.38f);

      // The two disabled rows get identical arguments, so checked and unchecked render alike when
      // disabled.
      materialTintList = new ColorStateList(states, colors);
    }
    return materialTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Applied on attach only when the flag is set and c_2.b(this) returns null; a non-null result
    // leaves the current state as it is.
    if (useMaterialThemeColors
            && androidx.core.widget.c_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      androidx.core.widget.c_2.c(this, getMaterialThemeColorsTintList());
    } else {
      // Passing false sends null to the same call the constructor uses for buttonTint, so the XML
      // value is not re-applied.
      androidx.core.widget.c_2.c(this, null);
    }
  }
}
