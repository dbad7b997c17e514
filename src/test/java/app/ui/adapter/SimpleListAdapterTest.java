/*
 * Tests SimpleListAdapter's filtering on a list of 30 names, and the fast-scroll flag it publishes
 * for the filtered row count.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleListAdapterTest {

    /**
     * Reads the visible rows through the adapter's own count and getItem.
     */
    private static List<String> rows(SimpleListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void shortFiltersMatchTheStart_longerOnesAnywhere_fastScrollOffUnder30Rows() {
        List<String> names = new ArrayList<>(Arrays.asList("Aspirin", "ASTRA", "Gas"));
        // The 27 names Ast 10 to Ast 36 bring the list to 30 in all.
        for (int i = 10; i < 37; i++) {
            names.add("Ast " + i);
        }
        SimpleListAdapter adapter = new SimpleListAdapter(position -> { }, new MutableLiveData<>(false));
        adapter.setItems(names);

        // Two letters match only at the start, ignoring case: Aspirin, ASTRA and the 27 Ast rows
        // give 29, while Gas, with as inside, is left out. With 29 rows, under 30, fast scroll is
        // disabled.
        adapter.filterBy("as");
        List<String> rows = rows(adapter);
        assertEquals(29, rows.size());
        assertEquals(Arrays.asList("Aspirin", "ASTRA", "Ast 10"), rows.subList(0, 3));
        assertTrue(adapter.getDisableFastScroll().getValue());

        adapter.filterBy("g");
        assertEquals(Arrays.asList("Gas"), rows(adapter));
        // Three letters match anywhere, ignoring case, so PIR finds Aspirin.
        adapter.filterBy("PIR");
        assertEquals(Arrays.asList("Aspirin"), rows(adapter));

        // An empty filter restores all 30 names in their original order and turns fast scroll back
        // on.
        adapter.filterBy("");
        assertEquals(names, rows(adapter));
        assertFalse(adapter.getDisableFastScroll().getValue());
    }
}
