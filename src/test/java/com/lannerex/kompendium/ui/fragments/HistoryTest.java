/*
 * Robolectric tests of the visit history screen, reached through the bottom navigation. Visits are
 * written with KompendiumFacade.addHistoryElement and read back with loadHistoryAsync; both return
 * coroutine Deferreds that the helpers poll until they complete. The tests check newest-first
 * order, that opening an entry from the history adds no new one, that the delete action empties
 * the list and the stored history, and that the store keeps the newest fifty and the screen
 * refreshes on resume. Screen lookup and waiting for laid-out rows reuse ContentTest's helpers.
 */
package com.lannerex.kompendium.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentViewModel;
import app.repository.KompendiumFacade;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;
import com.lannerex.kompendium.ui.activities.MainActivity;

import kotlinx.coroutines.Deferred;
import models.HistoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The visit history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One timestamp from the view model's own formatter serves every visit of a test, so the date
     * column can be compared exactly.
     */
    private final String stamp = new ContentViewModel().getDateTimeStamp();

    @Before
    public void setUp() {
        TestState.reset();
    }

    private void visit(Context context, String... names) {
        // Each write is awaited before the next, so visits are stored in argument order and the
        // last name given is the newest.
        for (String name : names) {
            Deferred<?> added = KompendiumFacade.INSTANCE.addHistoryElement(context, new HistoryModel(name, stamp));
            TestState.await(added::isCompleted);
        }
    }

    private static java.util.List<HistoryModel> saved(Context context) {
        Deferred<java.util.List<HistoryModel>> loaded = KompendiumFacade.INSTANCE.loadHistoryAsync(context);
        TestState.await(loaded::isCompleted);
        return loaded.getCompleted();
    }

    private static RecyclerView history(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.historyFragment);
        // date_text exists only inside a bound history row, so this wait also needs at least one
        // stored visit.
        TestState.await(() -> ContentTest.screen(activity) != null && ContentTest.screen(activity).findViewById(R.id.date_text) != null);
        return ContentTest.screen(activity).findViewById(R.id.recycler_view);
    }

    private static String row(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the row at that position is not laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void visitsShowNewestFirst_aClickAddsNoEntry_deleteEmptiesTheList() throws Exception {
        try (DataServer server = DataServer.start()) {
            Context context = TestState.installDatabase();
            // Stored oldest to newest, these show reversed: "Aspirello 500" at position 0 and
            // "Asthmalin" at position 2.
            visit(context, "Asthmalin", "Dolorex", "Aspirello 500");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = history(activity);
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("Aspirello 500", row(list, 0, R.id.name_text));
            assertEquals(stamp, row(list, 0, R.id.date_text));
            assertEquals("Asthmalin", row(list, 2, R.id.name_text));

            // Position 1 is "Dolorex"; opening it leads to the history variant of the content list
            // with the name as the toolbar title.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(R.id.historyContentListFragment,
                    Navigation.findNavController(activity, R.id.fragment_container).getCurrentDestination().getId());
            ContentTest.list(activity, 5);
            assertEquals("Dolorex", ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getTitle());
            // The count stays at three, so opening from the history recorded no new visit.
            assertEquals(3, saved(context).size());

            Navigation.findNavController(activity, R.id.fragment_container).popBackStack();
            // Back on the history screen, the three rows are laid out again before the delete
            // action is used.
            RecyclerView shown = ContentTest.list(activity, 3);
            Menu menu = ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getMenu();
            assertTrue(menu.findItem(R.id.action_delete).isVisible());
            menu.performIdentifierAction(R.id.action_delete, 0);
            TestState.await(() -> shown.getAdapter().getItemCount() == 0);
            assertEquals(View.VISIBLE, ContentTest.screen(activity).findViewById(R.id.empty_text).getVisibility());
            // The stored history is an empty JSON array, not merely a cleared adapter.
            assertEquals("[]", app.database.AppPreferences.INSTANCE.getHistory(context));
            visit(context, "Allergex");
            // After deleting, a new visit is stored normally, giving exactly one entry.
            assertEquals(1, saved(context).size());
        }
    }

    @Test
    public void keepsTheNewestFifty_andRefreshesOnResume() throws Exception {
        try (DataServer server = DataServer.start()) {
            Context context = TestState.installDatabase();
            visit(context, "Asthmalin");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            RecyclerView list = history(controller.get());
            // The activity is paused while visits are added, so only the resume can bring the
            // screen up to date.
            controller.pause();
            for (int i = 1; i <= 50; i++) {
                visit(context, "Visit " + i);
            }
            controller.resume();
            // With 51 visits in all, 50 are kept; the newest, "Visit 50", is first, and "Visit 1"
            // is last, so "Asthmalin", the oldest, is dropped.
            TestState.await(() -> list.getAdapter().getItemCount() == 50);
            assertEquals("Visit 50", saved(context).get(0).getName());
            assertEquals("Visit 1", saved(context).get(49).getName());
        }
    }
}
