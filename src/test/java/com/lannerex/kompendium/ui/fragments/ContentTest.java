/*
 * Robolectric tests that open MainActivity on one medicament, named in the "ccode" intent extra,
 * against a local DataServer and a database installed through TestState. They check the
 * medicament's section list, its reload after a language change, the message shown for a missing
 * page or an unreachable server, and section content that loads only once an entitlement is set.
 * The static helpers open, screen and list are also used by HistoryTest. open builds the activity,
 * screen finds the view of the navigation host's primary fragment, and list polls until a
 * RecyclerView holds the expected rows with the last one bound.
 */
package com.lannerex.kompendium.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppPreferences;
import app.ui.adapter.SimpleListAdapter;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;
import com.lannerex.kompendium.ui.activities.MainActivity;
import com.lannerex.kompendium.ui.fragments.medicament.MedicamentContentListFragment;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A medicament's section list and the chosen section behind the subscription. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void setUp() {
        TestState.reset();
    }

    /**
     * setup() takes the activity through create, start and resume, so the fragments exist when
     * this returns; the medicament comes only from the "ccode" extra.
     */
    static MainActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ccode", name);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static View screen(MainActivity activity) {
        // The screen is the primary navigation fragment inside the host's child manager, not the
        // host fragment in fragment_container itself.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Returns null while navigation has not yet chosen a primary fragment, so polling callers
        // read null as not ready.
        return shown == null ? null : shown.getView();
    }

    /** Waits for the shown list to have its rows laid out. */
    static RecyclerView list(MainActivity activity, int rows) {
        TestState.await(() -> {
            // The screen is looked up again on every poll because navigation may swap the fragment
            // between checks.
            RecyclerView list = screen(activity) == null ? null : screen(activity).findViewById(R.id.recycler_view);
            // The item count alone can be right before layout; requiring a view holder for the
            // last position (rows - 1) makes sure callers that click or read a row get a bound
            // view and not null.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.findViewHolderForAdapterPosition(rows - 1) != null;
        });
        return screen(activity).findViewById(R.id.recycler_view);
    }

    private static String message(MainActivity activity) {
        // A GONE progress view marks the end of loading; only then are the message and the list
        // read.
        TestState.await(() -> screen(activity) != null && screen(activity).findViewById(R.id.progress).getVisibility() == View.GONE);
        TextView message = screen(activity).findViewById(R.id.message);
        // The list must be hidden, so the returned text is the only thing on the screen.
        assertEquals(View.GONE, screen(activity).findViewById(R.id.recycler_view).getVisibility());
        return message.getText().toString();
    }

    @Test
    public void aMedicamentListsItsSectionsWithTheFullDocumentFirst_andTheVisitIsRecorded() throws Exception {
        try (DataServer server = DataServer.start()) {
            Context context = TestState.installDatabase();
            MainActivity activity = open("Aspirello 500");
            // Five rows for this medicament: the localized full-document entry at position 0, then
            // the four section titles from "Zusammensetzung" to "Packungen".
            SimpleListAdapter adapter = (SimpleListAdapter) list(activity, 5).getAdapter();
            assertEquals(context.getString(R.string.full_document_section), adapter.getItem(0));
            assertEquals("Zusammensetzung", adapter.getItem(1));
            assertEquals("Packungen", adapter.getItem(4));
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    .getChildFragmentManager().getPrimaryNavigationFragment() instanceof MedicamentContentListFragment);
            // The visit is saved asynchronously, so it is polled; the pattern needs exactly one
            // history entry with this name and a non-empty date.
            TestState.await(() -> AppPreferences.INSTANCE.getHistory(context).matches("\\[\\{\"name\":\"Aspirello 500\",\"date\":\".+\"}]"));
        }
    }

    @Test
    public void aLanguageChangeReloadsTheList() throws Exception {
        try (DataServer server = DataServer.start()) {
            Context context = TestState.installDatabase();
            MainActivity activity = open("Aspirello 500");
            list(activity, 5);
            // The language is changed in preferences while the list is shown, and the list must
            // reload in place without reopening the activity.
            AppPreferences.INSTANCE.setLanguage(context, "fr");
            // After the reload the count is still five, but the section at position 1 now has its
            // French title.
            TestState.await(() -> "Composition".equals(((SimpleListAdapter) list(activity, 5).getAdapter()).getItem(1)));
        }
    }

    @Test
    public void noPageShowsNoData_noServerShowsNoInternet() throws Exception {
        try (DataServer server = DataServer.start()) {
            Context context = TestState.installDatabase();
            // A name the server has no page for gives the no-data message.
            assertEquals(context.getString(R.string.msg_no_data), message(open("Nodatum")));
            // Closing the server here makes the next open fail to connect, which must give the
            // no-internet message instead of no-data.
            server.close();
            assertEquals(context.getString(R.string.msg_no_internet), message(open("Aspirello 500")));
        }
    }

    /**
     * Opens the section at the given row and returns the HTML handed to the WebView, or null when
     * a message is shown in its place.
     */
    private static String section(MainActivity activity, int position) {
        list(activity, 5).findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(R.id.medicamentContentFragment,
                Navigation.findNavController(activity, R.id.fragment_container).getCurrentDestination().getId());
        TestState.await(() -> screen(activity).findViewById(R.id.web_view) != null);
        View view = screen(activity);
        WebView web = view.findViewById(R.id.web_view);
        // The XOR requires exactly one outcome: either the message is visible or HTML was loaded,
        // never both and never neither.
        assertTrue(view.findViewById(R.id.message).getVisibility() == View.VISIBLE
                ^ shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Popping back leaves the list on screen for the next call; the WebView reference kept
        // above still answers for its last load.
        Navigation.findNavController(activity, R.id.fragment_container).popBackStack();
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aSectionShowsOnlyWithAnActiveSubscription() throws Exception {
        try (DataServer server = DataServer.start()) {
            TestState.installDatabase();
            MainActivity activity = open("Aspirello 500");
            // Without an entitlement the section shows its message and loads no HTML.
            assertEquals(null, section(activity, 1));

            // An active "yearsub" entitlement unlocks the content; the same activity is reused, so
            // the next click must pick up the change.
            Purchases.Companion.getSharedInstance().setEntitlementsForTest(new EntitlementInfo("yearsub", true, null));
            String html = section(activity, 1);
            // A single section page links the stylesheet and holds its own section only, so a
            // later section's title is absent.
            assertTrue(html.contains("href=\"style_de_fr.css\""));
            assertTrue(html.contains("Zusammensetzung"));
            assertFalse(html.contains("Indikationen"));

            // Row 0, the full document, holds the medicament name and every section from the first
            // to the last.
            html = section(activity, 0);
            assertTrue(html.contains("Aspirello 500"));
            assertTrue(html.contains("Zusammensetzung") && html.contains("Packungen"));
        }
    }
}
