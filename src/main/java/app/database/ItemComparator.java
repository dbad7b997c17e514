/*
 * Orders Supplement items by sort key using Kotlin compareValues, which sorts null keys first. A
 * non-Supplement argument fails the cast.
 */
package app.database;

import com.lannerex.kompendium.data.entities.Supplement;

import java.util.Comparator;

public final class ItemComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Supplement) first).getSortKey(), ((Supplement) second).getSortKey());
    }
}
