/*
 * Robolectric tests of the settings screen's subscription area and its other buttons; the screen
 * is opened with SettingsUpdateTest.openSettings. Before opening, the shared Purchases instance is
 * given offerings, entitlements, a purchase result or a fetch error through its test setters.
 * clickCard reads the last log message under the "Purchases" tag to learn which package a card
 * asked to buy. The tests cover the offering cards and what their clicks lead to, the listing of
 * an active subscription, a failed status fetch, and the intents and transitions of the screen.
 */
package com.lannerex.kompendium.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.TestState;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import util.DateFormatter;
import viewmodel.SettingsViewModel;

/** Subscriptions and the settings actions other than the database update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSubscriptionTest {
    private final Purchases purchases = Purchases.Companion.getSharedInstance();

    @Before
    public void setUp() {
        TestState.reset();
    }

    static Package product(String id, String title, String price) throws Exception {
        // The package id is the product id prefixed with "$rc_"; the card must show the title
        // without its " (Kompendium)" suffix and render the "P7D" trial as "Free trial: 7 days".
        return new Package("$rc_" + id, new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\""
                + price + "\",\"title\":\"" + title + " (Kompendium)\",\"freeTrialPeriod\":\"P7D\"}"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the card and tells which package the billing service was asked to buy. */
    private static String clickCard(Activity activity, int index) {
        ViewGroup cards = activity.findViewById(R.id.offerings_list);
        cards.getChildAt(index).performClick();
        // Idling lets the purchase work posted by the click run before the log is read; if nothing
        // was logged, reading the last entry throws.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Purchases");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void unpaid_showsTwoOfferings_andACardBuysItsPackage() throws Exception {
        Offering offering = new Offering("default", Arrays.asList(
                product("yearly_subscription", "Yearly subscription", "€9.99"),
                product("monthly_subscription", "Monthly subscription", "€1.99")));
        purchases.setOfferingsForTest(new Offerings(offering, Collections.singletonMap("default", offering)));
        Activity activity = SettingsUpdateTest.openSettings();
        ViewGroup cards = activity.findViewById(R.id.offerings_list);
        TestState.await(() -> cards.getChildCount() == 2);
        // With no entitlement, the no-subscription message is shown and only the yearly card has
        // the discount image.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_subscription_message).getVisibility());
        View yearly = cards.getChildAt(0);
        View monthly = cards.getChildAt(1);
        assertEquals("Yearly subscription", text(yearly, R.id.sub_title));
        assertEquals("€9.99", text(yearly, R.id.sub_price));
        assertEquals("Free trial: 7 days", text(yearly, R.id.sub_trial));
        assertEquals(View.VISIBLE, yearly.findViewById(R.id.sub_img_discount).getVisibility());
        assertEquals("Monthly subscription", text(monthly, R.id.sub_title));
        assertEquals(View.GONE, monthly.findViewById(R.id.sub_img_discount).getVisibility());

        // With no purchase result set, buying the monthly package ends in a store error, and the
        // toast ends with its error code name.
        assertEquals("purchasePackage $rc_monthly_subscription (stand-in)", clickCard(activity, 1));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Code: StoreProblemError"));
        ShadowToast.reset();
        // A cancelled purchase must show no toast at all.
        purchases.setPurchaseResultForTest(new PurchasesError(PurchasesErrorCode.PurchaseCancelledError, null));
        assertEquals("purchasePackage $rc_yearly_subscription (stand-in)", clickCard(activity, 0));
        assertNull(ShadowToast.getLatestToast());
        EntitlementInfo bought = new EntitlementInfo("yearsub", true, null);
        // A successful purchase that grants the "yearsub" entitlement is likewise silent.
        purchases.setPurchaseResultForTest(new Purchase("{\"productId\":\"yearly_subscription\"}", "sig"),
                new PurchaserInfo(new EntitlementInfos(Collections.singletonMap("yearsub", bought))));
        clickCard(activity, 0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void activeYearsub_isListed_andTheBuyPanelHidden() {
        Date end = new Date(1767225600000L);
        // An active "yearsub" entitlement with an end date produces one row with the yearly title,
        // the end date formatted by DateFormatter and the status "active".
        purchases.setEntitlementsForTest(new EntitlementInfo("yearsub", true, end));
        Activity activity = SettingsUpdateTest.openSettings();
        ViewGroup list = activity.findViewById(R.id.subscription_list);
        TestState.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Yearly subscription", text(row, R.id.active_sub_title));
        assertEquals(DateFormatter.INSTANCE.format(end), text(row, R.id.active_sub_to));
        assertEquals("active", text(row, R.id.sub_status));
        // With an active subscription, both the buy panel and the no-subscription message are
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.subscription_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_subscription_message).getVisibility());
    }

    @Test
    public void aFailedStatusFetch_showsTheStatusText() {
        // A network error while fetching the status shows the status text and the no-subscription
        // message, along with an error toast.
        purchases.setFetchErrorForTest(new PurchasesError(PurchasesErrorCode.NetworkError, null));
        Activity activity = SettingsUpdateTest.openSettings();
        TestState.await(() -> activity.findViewById(R.id.status_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_subscription_message).getVisibility());
        assertEquals(activity.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsStartTheirIntents_andTheTransitionsLoad() {
        Activity activity = SettingsUpdateTest.openSettings();
        Fragment settings = ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().getPrimaryNavigationFragment();
        // Both transitions must be set once the settings fragment is shown.
        assertNotNull(settings.getEnterTransition());
        assertNotNull(settings.getExitTransition());

        int[] buttons = {R.id.manage_subscription_button, R.id.terms_button, R.id.privacy_button};
        String[] urls = {"https://play.google.com/store/account/subscriptions",
                "https://api.docs.example/kp/TermsofService.pdf", "https://api.docs.example/kp/PrivacyPolicy.pdf"};
        // Each of the three buttons must start one ACTION_VIEW intent for its URL; the intents are
        // read in click order.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
        activity.findViewById(R.id.email_button).performClick();
        // The email button starts a chooser that wraps a mailto intent, so the subject and body
        // are read from the wrapped intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@help.example", mail.getDataString());
        assertEquals(activity.getString(R.string.email_support_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected body is built by a fresh SettingsViewModel, so it must not depend on state
        // held by the screen's own instance.
        assertEquals(new SettingsViewModel().supportEmailBody(activity), mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
