/*
 * Renders ActiveSubscriptionAdapter and OfferingAdapter in a measured and laid-out RecyclerView,
 * then reads the text and visibility of views in each row. The first test checks how entitlement
 * identifiers become titles, end dates and states. The second checks the trial text and the
 * discount badge, and that a click hands back that row's package.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Package;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannerex.android.kompendium.R;

import util.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAdaptersTest {

    /** The rows a RecyclerView lays out for the adapter. */
    private static ViewGroup rows(RecyclerView.Adapter<?> adapter) {
        // Themed with AppTheme so the row layouts inflate with the app's attributes. Measuring and
        // laying out at 720 by 4000 pixels makes the RecyclerView create the row views that
        // getChildAt then reads.
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static String text(ViewGroup rows, int row, int id) {
        // The child index matches the adapter position only while every row is laid out from the
        // top, as it is at this height.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void activeSubscriptions_namedByIdentifier_withEndDateAndState() {
        Date end = new Date(1767225600000L);
        ActiveSubscriptionAdapter adapter = new ActiveSubscriptionAdapter();
        // yearsub and month_sub map to fixed titles, and any other identifier, here
        // Compendium_Android, shows as Unknown subscription.
        adapter.setActiveSubscriptions(Arrays.asList(new EntitlementInfo("yearsub", true, end),
                new EntitlementInfo("month_sub", false, null), new EntitlementInfo("Compendium_Android", true, end)));
        ViewGroup rows = rows(adapter);
        assertEquals("Yearly subscription", text(rows, 0, R.id.active_sub_title));
        // Expected in DateFormatter's format, so the assertion holds in whatever locale the test
        // runs.
        assertEquals(DateFormatter.INSTANCE.format(end), text(rows, 0, R.id.active_sub_to));
        assertEquals("Monthly subscription", text(rows, 1, R.id.active_sub_title));
        // An entitlement with no end date shows empty text, not the dash DateFormatter gives for
        // null.
        assertEquals("", text(rows, 1, R.id.active_sub_to));
        // The state text follows the entitlement's active flag: false shows inactive, true shows
        // active.
        assertEquals("inactive", text(rows, 1, R.id.sub_status));
        assertEquals("Unknown subscription", text(rows, 2, R.id.active_sub_title));
        assertEquals("active", text(rows, 2, R.id.sub_status));
    }

    private static Package product(String id, String trial) throws Exception {
        // Builds the SkuDetails from JSON with product id, type, price, title and the free trial
        // period as an ISO 8601 duration.
        return new Package(id, new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"€1\","
                + "\"title\":\"Yearly (Kompendium)\",\"freeTrialPeriod\":\"" + trial + "\"}"));
    }

    @Test
    public void offeringCards_trialDaysFromThePeriod_badgeOnlyForTheYearlyProduct_clickGivesItsPackage() throws Exception {
        List<Package> packages = Arrays.asList(product("yearly_promo", "P14D"), product("yearly_subscription", "P3D"));
        List<Package> clicked = new ArrayList<>();
        ViewGroup rows = rows(new OfferingAdapter(packages, clicked::add));
        // P14D turns into 14 days in the trial text.
        assertEquals("Free trial: 14 days", text(rows, 0, R.id.sub_trial));
        // Only the product with id yearly_subscription shows the discount image and text;
        // yearly_promo, also a yearly product, hides both.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.sub_img_discount).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.sub_discount).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.sub_img_discount).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.sub_discount).getVisibility());

        // Clicking in reverse order shows that each row hands back its own package, in the order
        // clicked.
        rows.getChildAt(1).performClick();
        rows.getChildAt(0).performClick();
        assertSame(packages.get(1), clicked.get(0));
        assertSame(packages.get(0), clicked.get(1));
    }
}
