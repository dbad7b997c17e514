/*
 * Exercises MainActivity's navigation against a running data server with the database installed.
 * It covers toolbar actions, bottom navigation, the ccode extra that opens a medicament, and the
 * rule that hides the bottom bar while the keyboard is open. start must run before the helpers,
 * since they use the activity, its NavController and the bottom bar it stores.
 */
package com.lannerex.kompendium.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppPreferences;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DataServer server;
    private Context context;
    private MainActivity activity;
    private NavController nav;
    private View bottomBar;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        server = DataServer.start();
        context = TestState.installDatabase();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        nav = Navigation.findNavController(activity, R.id.fragment_container);
        bottomBar = activity.findViewById(R.id.bottom_nav_view);
    }

    private int destination() {
        // An already-true condition idles the main looper once, so pending navigation settles
        // before the destination is read.
        TestState.await(() -> true);
        return nav.getCurrentDestination().getId();
    }

    private void toolbarAction(int id) {
        // performIdentifierAction returns false when no item has that id or nothing handles it, so
        // a missing action fails here.
        assertTrue(((MaterialToolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void toolbarActionsAndBottomNavigation() {
        start(new Intent());
        toolbarAction(R.id.action_scan);
        // The scan action leaves this screen for BarCodeActivity, checked through the started
        // intent.
        assertEquals(BarCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Each bottom item id must be the id of the destination it reaches.
        for (int item : new int[]{R.id.categoryFragment, R.id.activeSubstanceFragment, R.id.medicamentFragment, R.id.historyFragment}) {
            ((BottomNavigationView) bottomBar).setSelectedItemId(item);
            assertEquals(item, destination());
        }

        // A one-entry history in the JSON form the app stores, so deleting has something to clear.
        AppPreferences.INSTANCE.saveHistory(context, "[{\"name\":\"Asthmalin\",\"date\":\"01.06.2024 10:00\"}]");
        toolbarAction(R.id.action_delete);
        // The test waits until the stored history reads as the empty array "[]".
        TestState.await(() -> AppPreferences.INSTANCE.getHistory(context).equals("[]"));

        // Settings is opened twice to show that a second press keeps settings shown and the bar
        // hidden.
        for (int i = 0; i < 2; i++) {
            toolbarAction(R.id.action_settings);
            assertEquals(R.id.settingsFragment, destination());
            assertEquals(View.GONE, bottomBar.getVisibility());
        }
        // A single pop returns to history, so the second press did not stack another settings
        // entry.
        assertTrue(nav.popBackStack());
        assertEquals(R.id.historyFragment, destination());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void ccodeExtraOpensTheMedicamentsSectionsOnce() {
        // The name must exist in the server's data for the sections list to fill.
        start(new Intent().putExtra("ccode", "Asthmalin"));
        assertEquals(R.id.medicamentContentListFragment, destination());
        // The extra is removed once used, so it opens the sections only once.
        assertFalse(activity.getIntent().hasExtra("ccode"));
        // The list fills after the main looper runs; more than one row means the sections arrived.
        TestState.await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
    }

    /** The keyboard covers the lower half of the window. */
    private void keyboard(boolean open) {
        View root = activity.getWindow().getDecorView();
        // Halving the display height against the decor view's height imitates a keyboard covering
        // the lower half. Dispatching a global layout makes the screen re-check it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getHeight() / (open ? 2 : 1));
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        TestState.await(() -> true);
        // The view model's input-field flag must follow the keyboard state.
        assertEquals(open, activity.getMainViewModel().isInputFieldActive().getValue());
    }

    @Test
    public void openKeyboardHidesTheBottomBar_closedShowsItExceptOnSettings() {
        start(new Intent());
        keyboard(true);
        assertEquals(View.GONE, bottomBar.getVisibility());
        keyboard(false);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        toolbarAction(R.id.action_settings);
        // On settings the bar stays gone even after the keyboard closes.
        keyboard(true);
        keyboard(false);
        assertEquals(View.GONE, bottomBar.getVisibility());
    }
}
