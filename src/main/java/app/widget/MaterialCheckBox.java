/*
 * Checkbox that can tint its button from the Material theme. The constructor wraps the context in
 * the Material theme overlay, applies an explicit buttonTint if one is set, and reads the
 * useMaterialThemeColors flag. On attach, or through the setter, a color state list is built from
 * the theme's activated, on-surface and surface colors. That list is cached and reused on later
 * calls.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * Default style applied when neither the attributes nor the theme's checkboxStyle supply
     * values.
     */
    private static final int DEF_STYLE_RES =
            R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     * Row order matters: ColorStateList uses the first row that matches the view's state, and the
     * colors built below are indexed to these four rows. A negative id means the state must be
     * absent.
     */
    private static final int[][] ENABLED_STATES =
            new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
            };

    private ColorStateList materialTintList;

    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // Uses the theme's checkboxStyle attribute as the default style.
        this(context, attrs, R.attr.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs,
                defStyleAttr);
        // Re-read from the view so that the attributes below resolve against the overlay-wrapped
        // context instead of the caller's.
        context = this.getContext();

        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialCheckBox,
                        defStyleAttr,
                        DEF_STYLE_RES);

        // An explicit buttonTint is applied here. onAttachedToWindow then finds a non-null tint
        // and leaves it in place.
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(
                            context, a, R.styleable.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors =
                a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterward.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built only on the first call. Theme colors are read from the view's context at that
        // point, and the same list is returned afterward.
        if (materialTintList == null) {
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);

            int[][] states = ENABLED_STATES;
            int[] colors = new int[states.length];

            // layer draws the second color over baseColor at the given alpha. Checked and enabled
            // uses the full activated color, unchecked and enabled uses on-surface at 0.54, and
            // both disabled rows use on-surface at 0.38.
            colors[0] = MaterialColors.layer(baseColor, checkedColor, 1f);
            colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54f);
            colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38f);
            colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38f);

            materialTintList = new ColorStateList(states, colors);
        }
        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies theme colors only when the flag is set and getButtonTintList(this) returns null.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            // Passing true builds or reuses the theme tint list and applies it.
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the button tint by setting null, including a tint that came from
        // buttonTint.
        CompoundButtonCompat.setButtonTintList(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
