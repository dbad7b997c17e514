/*
 * Tests CollectionToArray against collections whose size() disagrees with what their iterator
 * yields. The results follow the iterator, not the claimed size, both for a new array and for a
 * given array that is filled or replaced by one of its type.
 */
package app.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionArraysTest {
    /** A collection whose size() claims a count its iterator need not yield. */
    private static Collection<String> claiming(int size, String... items) {
        // AbstractCollection needs only iterator and size; size returns the given number whatever
        // items holds.
        return new AbstractCollection<String>() {
            @Override public Iterator<String> iterator() { return List.of(items).iterator(); }
            @Override public int size() { return size; }
        };
    }

    @Test
    public void copiesWhatTheIteratorYields() {
        String[] five = {"a", "b", "c", "d", "e"};
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArray.toArray(claiming(2, "a", "b")));
        // Size claims 2 but five items are yielded, and all five are copied. With claiming(5, a,
        // b) the result has length 2, not 5.
        assertArrayEquals(five, CollectionToArray.toArray(claiming(2, five)));
        assertArrayEquals(new Object[]{"a", "b", "c", "d"}, CollectionToArray.toArray(claiming(2, "a", "b", "c", "d")));
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArray.toArray(claiming(5, "a", "b")));
        // An empty iterator gives a zero-length array even though size claims 3.
        assertEquals(0, CollectionToArray.toArray(claiming(3)).length);
    }

    @Test
    public void fillsGivenArrayOrOneOfItsType() {
        String[] room = {"x", "x", "x", "x"};
        // Two items fit in the array of four, so it is filled in place with a, b, then a null
        // after the last item; index 3 keeps x.
        assertSame(room, CollectionToArray.toArray(claiming(2, "a", "b"), room));
        assertArrayEquals(new String[]{"a", "b", null, "x"}, room);
        // Size claims 4 but only c arrives: c at 0 and null at 1. Index 2 keeps the null and index
        // 3 the x left by the earlier call.
        assertSame(room, CollectionToArray.toArray(claiming(4, "c"), room));
        assertArrayEquals(new String[]{"c", null, null, "x"}, room);
        // Three items do not fit a length-1 array, so a new String[] of length 3 is returned.
        Object[] grown = CollectionToArray.toArray(claiming(2, "a", "b", "c"), new String[1]);
        assertArrayEquals(new String[]{"a", "b", "c"}, grown);
        assertEquals(String[].class, grown.getClass());
        // Only the content and the String[] type are checked here, not whether the given array is
        // reused.
        Object[] trimmed = CollectionToArray.toArray(claiming(3, "a"), new String[1]);
        assertArrayEquals(new String[]{"a"}, trimmed);
        assertEquals(String[].class, trimmed.getClass());
        // Nothing is yielded, so index 0 of room, which held c, is set to null.
        assertNull(CollectionToArray.toArray(claiming(0), room)[0]);
    }
}
