/*
 * Checks that GuardedArrayList calls its overridable ensureMutable hook before every kind of
 * change, including a clear through a subList. It also checks that a refused change leaves the
 * contents as they were.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class GuardedArrayListTest {
    /**
     * Read by the hook; the test sets it to freeze the list and clears it to allow changes again.
     */
    private boolean frozen;

    @Test
    public void refusedChangesLeaveListUnchanged() {
        GuardedArrayList<String> list = new GuardedArrayList<String>(2) {
            @Override public void ensureMutable() {
                if (frozen) throw new UnsupportedOperationException();
            }
        };
        list.addAll(List.of("a", "b", "c"));
        frozen = true;
        for (Runnable change : new Runnable[]{() -> list.add("d"), () -> list.add(0, "d"),
                () -> list.addAll(List.of("d")), () -> list.addAll(0, List.of("d")), list::clear,
                () -> list.remove(0), () -> list.remove("a"), () -> list.removeAll(List.of("a")),
                () -> list.retainAll(List.of("a")), () -> list.set(0, "d"),
                () -> list.subList(0, 2).clear()}) {
            assertThrows(UnsupportedOperationException.class, change::run);
        }
        // After all eleven refused calls the list still holds a, b and c in order.
        assertEquals(List.of("a", "b", "c"), list);
        frozen = false;
        // Once unfrozen, clearing the first two through the subList removes a and b from the list
        // itself.
        list.subList(0, 2).clear();
        assertEquals(List.of("c"), list);
    }
}
