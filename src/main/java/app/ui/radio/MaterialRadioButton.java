package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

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
public class MaterialRadioButton extends AppCompatRadioButton {
  /**
   * Used both to resolve the context passed to super and as the fallback style when reading
   * attributes.
   */
  private static final int defaultStyleRes =
          R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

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
    // Inflation path from XML; R.attr.radioButtonStyle is passed on as the default style attribute.
    this(context, attrs, R.attr.radioButtonStyle);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(
            MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes),
            attrs,
            defStyleAttr);

    // Attributes are read against getContext(), which is the context handed to super, not the
    // constructor's argument.
    Context themedContext = getContext();

    TypedArray array =
            ThemeEnforcement.obtainStyledAttributes(
                    themedContext,
                    attrs,
                    R.styleable.MaterialRadioButton,
                    defStyleAttr,
                    defaultStyleRes);
    // The tint call runs only when buttonTint is present in XML or the style.
    if (array.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
              this,
              MaterialResources.getColorStateList(
              themedContext,
              array,
              R.styleable.MaterialRadioButton_buttonTint));
    }
    // Defaults to false when the attribute is absent.
    useMaterialThemeColors =
            array.getBoolean(
                    R.styleable.MaterialRadioButton_useMaterialThemeColors,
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
              MaterialColors.getColor(this, R.attr.colorControlActivated);
      int unCheckedOnSurfaceColor =
              MaterialColors.getColor(this, R.attr.colorOnSurface);
      int surfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);

      // Enabled & checked
      colors[0] = MaterialColors.layer(surfaceColor, baseColor, 1f);

      // Enabled & unchecked
      colors[1] =
              MaterialColors.layer(
                      surfaceColor,
                      unCheckedOnSurfaceColor,
                      0.54f);

      // Disabled & checked
      colors[2] =
              MaterialColors.layer(
                      surfaceColor,
                      unCheckedOnSurfaceColor,
                      0.38f);

      // Disabled & unchecked
      colors[3] =
              MaterialColors.layer(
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
    // Applied on attach only when the flag is set and no button tint is set; a non-null result
    // leaves the current state as it is.
    if (useMaterialThemeColors
            && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Passing false sends null to the same call the constructor uses for buttonTint, so the XML
      // value is not re-applied.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
