package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.t_2;

import f3.b_2;
import f3.k_2;
import f3.l_2;

import s3.c_2;

/**
 * Check box that can take a tint built from theme colors instead of an explicit one.
 */
public class MaterialCheckBox extends t_2 {
    private static final int DEF_STYLE_RES = k_2.l;

    /**
     * Row order must match the colors indices filled in getMaterialThemeColorsTintList.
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
        this(context, attrs, b_2.w);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(x3.a_2.c(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
        // Attributes are read from the view's own context, not the one passed in.
        context = this.getContext();

        TypedArray a =
                com.google.android.material.internal.l_2.h(
                        context,
                        attrs,
                        l_2.R1,
                        defStyleAttr,
                        DEF_STYLE_RES);

        if (a.hasValue(l_2.S1)) {
            androidx.core.widget.c_2.c(
                    this, c_2.a(context, a, l_2.S1));
        }
        useMaterialThemeColors = a.getBoolean(l_2.T1, false);
        // The TypedArray must not be used after recycle(), so every value is read first.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; later theme changes are not picked up.
        if (materialTintList == null) {
            int checkedColor = l3.a_2.c(this, b_2.g);
            int uncheckedColor = l3.a_2.c(this, b_2.i);
            int baseColor = l3.a_2.c(this, b_2.l);

            int[][] states = ENABLED_STATES;
            int[] colors = new int[states.length];

            // Each colors[i] pairs with ENABLED_STATES[i]; both disabled states take the same 0.38
            // value.
            colors[0] = l3.a_2.f(baseColor, checkedColor, 1f);
            colors[1] = l3.a_2.f(baseColor, uncheckedColor, 0.54f);
            colors[2] = l3.a_2.f(baseColor, uncheckedColor, 0.38f);
            colors[3] = l3.a_2.f(baseColor, uncheckedColor, 0.38f);

            materialTintList = new ColorStateList(states, colors);
        }
        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies theme colors only when the flag is set and c_2.b(this) returns null.
        if (useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets a null tint rather than restoring an earlier one.
        androidx.core.widget.c_2.c(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
