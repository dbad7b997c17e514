/*
 * Robolectric tests of the main screen's three list tabs: medicaments, categories and active
 * substances. The screen is fixed at 360x640 dp so the fast-scroll geometry and the number of
 * laid-out rows are predictable. Before each test, setUp starts a DataServer, installs the
 * database, opens MainActivity and waits until all 46 medicament names are listed; tearDown closes
 * the server. The helpers read the navigation host's primary fragment and its recycler view: names
 * gathers row texts, and click polls until a row with a given text is laid out and then clicks it.
 * The tests cover sorting and filtering, drill-down from categories and substances to a
 * medicament's content list, a callback that answers after its fragment was left, and the
 * fast-scroll handle and its letter.
 */
package com.lannerex.kompendium.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.adapter.SimpleListAdapter;
import util.ResultCallback;

import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;
import com.lannerex.kompendium.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The medicament, category and active-substance lists as a user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ListScreensTest {
    private DataServer server;
    private MainActivity activity;
    private NavController nav;
    private BottomNavigationView bottomNav;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        server = DataServer.start();
        TestState.installDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.fragment_container);
        bottomNav = activity.findViewById(R.id.bottom_nav_view);
        // Waiting for all 46 names makes sure the data has loaded before any test begins.
        TestState.await(() -> names().size() == 46);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Fragment shown() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View screen() {
        // requireView throws if the shown fragment has no view yet, so callers that poll must do
        // so only after navigation has settled.
        return shown().requireView();
    }

    private RecyclerView list() {
        return screen().findViewById(R.id.recycler_view);
    }

    /** All rows of a name list, or the rows shown of a medicament list. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        // A SimpleListAdapter exposes every item, including rows that are scrolled off screen.
        if (list.getAdapter() instanceof SimpleListAdapter) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                names.add(((SimpleListAdapter) list.getAdapter()).getItem(i));
            }
        } else {
            // Other adapters are read from attached child views only, so rows not laid out are
            // left out; the short lists in these tests fit on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.listItem_text)).getText().toString());
            }
        }
        return names;
    }

    private void click(String name) {
        TestState.await(() -> {
            for (int i = 0; i < list().getChildCount(); i++) {
                View row = list().getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.listItem_text)).getText().toString())) {
                    // The wait ends only when performClick reports that a click listener ran; rows
                    // may not be laid out yet just after navigation, so the search is retried.
                    return row.performClick();
                }
            }
            return false;
        });
    }

    private void assertContentListOpened(String name) {
        // Opening a medicament from any list must reach the content list with its name as "ccode"
        // and the "chistory" flag set.
        TestState.await(() -> nav.getCurrentDestination().getId() == R.id.medicamentContentListFragment);
        assertEquals(name, nav.getCurrentBackStackEntry().getArguments().getString("ccode"));
        assertTrue(nav.getCurrentBackStackEntry().getArguments().getBoolean("chistory"));
    }

    @Test
    public void medicaments_sortedSearchableAndOpenTheirContent() {
        List<String> names = names();
        // The sort ignores case: "bioCalm" follows "Asthmalin", and "eVitan" is at index 12 of the
        // 46.
        assertEquals(Arrays.asList("Allergex", "Aspirello 500", "Aspiron forte", "Asthmalin", "bioCalm"), names.subList(0, 5));
        assertEquals("eVitan", names.get(12));
        assertEquals("Zincovit", names.get(45));

        TextView filter = screen().findViewById(R.id.filter);
        // While the filter holds text, the fast-scroll handle is hidden.
        filter.setText("as");
        TestState.await(() -> names().equals(Arrays.asList("Aspirello 500", "Aspiron forte", "Asthmalin")));
        assertEquals(View.GONE, screen().findViewById(R.id.scroll).getVisibility());
        filter.setText("pir");
        TestState.await(() -> names().equals(Arrays.asList("Aspirello 500", "Aspiron forte", "Empiricin", "Respiratin", "Spiralgin")));
        filter.setText("");
        TestState.await(() -> names().size() == 46);
        // Clearing the filter brings back all 46 names and shows the handle again.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.scroll).getVisibility());
        click("Asthmalin");
        assertContentListOpened("Asthmalin");
    }

    @Test
    public void categories_listTheirMedicaments_aLateResultForTheListLeftIsDropped() {
        // The callback is taken from the medicament fragment while it is still shown; it is used
        // only after the category tab has replaced that fragment.
        ResultCallback<List<String>> late = callInstanceMethod(shown(), "createCallback");
        bottomNav.setSelectedItemId(R.id.categoryFragment);
        TestState.await(() -> names().equals(Arrays.asList("Analgetika", "Antibiotika", "Atemwege", "Herz-Kreislauf", "Vitamine und Mineralstoffe")));
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Errors reaching this thread's uncaught handler are collected instead of ending the run;
        // the original handler is restored in finally so it does not leak into later tests.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            late.onSuccess(Arrays.asList("Allergex"));
            late.onError("List is empty");
            // Idling runs any work the late callback posted to the main looper, so a crash there
            // would show up in crashes.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        click("Atemwege");
        // The category's medicament list has six names, and the category name is passed as the
        // "categoryCode" argument.
        TestState.await(() -> names().equals(Arrays.asList("Asthmalin", "Bronchofin", "Nasivent", "Respiratin", "Rhinomed", "Tussicalm")));
        assertEquals("Atemwege", nav.getCurrentBackStackEntry().getArguments().getString("categoryCode"));
        click("Nasivent");
        assertContentListOpened("Nasivent");
    }

    @Test
    public void substances_listTheirMedicaments() {
        bottomNav.setSelectedItemId(R.id.activeSubstanceFragment);
        TestState.await(() -> names().equals(Arrays.asList("Acetylsalicylsäure", "Cetirizin", "Colecalciferol", "Ibuprofen", "Magnesium", "Paracetamol", "Salbutamol", "Xylometazolin")));
        click("Magnesium");
        TestState.await(() -> names().equals(Arrays.asList("Magnesol", "Zincovit")));
        // The substance's medicament list takes the substance name as its toolbar title.
        assertEquals("Magnesium", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        click("Zincovit");
        assertContentListOpened("Zincovit");
    }

    private static void touch(View view, int action, float y) {
        // The event is created with a down time of 0 and x fixed at 10, so only y varies; it is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void fastScroll_handleFollowsTheList_dragScrollsAndShowsTheInitial() {
        RecyclerView list = list();
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        View handle = screen().findViewById(R.id.scroll);
        View area = screen().findViewById(R.id.clickable_area);
        TextView letter = screen().findViewById(R.id.letter);
        assertEquals(View.VISIBLE, screen().findViewById(R.id.fast_scroll_layout).getVisibility());
        assertEquals(View.VISIBLE, handle.getVisibility());
        float handleHeight = activity.getResources().getDimension(R.dimen.fast_scroll_bar_height);
        // The track is the distance the handle's top can move: the list height minus the handle
        // height.
        float track = list.getHeight() - handleHeight;

        // A finger scrolls the list: the handle moves down its track in proportion.
        for (int y = 500; y >= 100; y -= 50) {
            // Nine events from y 500 up to y 100 in steps of 50: a DOWN and then eight MOVEs,
            // which drag the content upward.
            touch(list, y == 500 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 100);
        TestState.await(() -> rows.findFirstVisibleItemPosition() > 0);
        // The handle's offset is proportional to the first visible row: for example, first row 5
        // gives track * 5 / 46, allowed within half a pixel.
        assertEquals(track * rows.findFirstVisibleItemPosition() / 46, handle.getTranslationY(), 0.5f);

        // Dragging the handle to the middle of its track shows the middle row and its initial.
        int[] top = new int[2];
        // top[1] is the list's top edge on screen, the origin for the handle's touch coordinates.
        list.getLocationOnScreen(top);
        // Pressing half a handle height below the top grabs the middle of the handle at rest, and
        // the letter appears at once.
        touch(area, MotionEvent.ACTION_DOWN, top[1] + handleHeight / 2);
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Moving the handle by half its track must bring row 23, the middle of the 46, into view,
        // and the letter shows that row's first character.
        touch(area, MotionEvent.ACTION_MOVE, top[1] + handleHeight / 2 + track / 2);
        TestState.await(() -> rows.findFirstVisibleItemPosition() <= 23 && rows.findLastVisibleItemPosition() >= 23);
        String middle = ((SimpleListAdapter) list.getAdapter()).getItem(23);
        assertEquals(middle.substring(0, 1), letter.getText().toString());
        // Dragging past the bottom of the list stops at the last row, 45, whose initial is "Z".
        touch(area, MotionEvent.ACTION_MOVE, top[1] + list.getHeight() + 100);
        TestState.await(() -> rows.findLastVisibleItemPosition() == 45);
        assertEquals("Z", letter.getText().toString());

        // A second after release the letter zooms out.
        touch(area, MotionEvent.ACTION_UP, top[1] + list.getHeight() + 100);
        // The letter is still visible 900 ms after release and gone by 1400 ms, so it hides within
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, letter.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, letter.getVisibility());
    }
}
