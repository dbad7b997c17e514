/*
 * Checks under Robolectric that a MaterialCheckBox gets a theme-based button tint only once it is
 * attached to a window. It also checks that setting useMaterialThemeColors to false keeps the box
 * untinted. Singleton state is reset before each test.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.R.attr;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;

import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialCheckBoxTest {
    @Before
    public void setUp() {
        TestState.reset();
    }

    @Test
    public void materialThemeColorsTintTheBoxOnceAttached() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Context themed = new ContextThemeWrapper(activity, R.style.AppTheme);
        MaterialCheckBox box = new MaterialCheckBox(themed, null);
        MaterialCheckBox plain = new MaterialCheckBox(themed, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "false").build());
        // No tint list exists before attachment, so the tint is applied on attach and not in the
        // constructor.
        assertNull(CompoundButtonCompat.getButtonTintList(box));
        LinearLayout layout = new LinearLayout(themed);
        layout.addView(box);
        layout.addView(plain);
        // Setting the content view attaches both boxes to the activity's window.
        activity.setContentView(layout);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        // Enabled and checked takes the theme's secondary colour. The next three assertions pin
        // fixed colours for enabled-unchecked and for the disabled states, checked or not. The
        // default of 0 would show up as a state missing from the list.
        assertEquals(themed.getColor(R.color.secondary),
                tint.getColorForState(new int[]{attr.state_enabled, attr.state_checked}, 0));
        assertEquals(0xFF757575, tint.getColorForState(new int[]{attr.state_enabled}, 0));
        assertEquals(0xFF9E9E9E, tint.getColorForState(new int[]{attr.state_checked}, 0));
        assertEquals(0xFF9E9E9E, tint.getColorForState(new int[]{}, 0));
        // The box built with the attribute set to false is attached in the same layout yet keeps
        // no tint list.
        assertNull(CompoundButtonCompat.getButtonTintList(plain));
    }
}
