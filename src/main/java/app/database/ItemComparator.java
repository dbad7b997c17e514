package app.database;

import model.Supplement;

import java.util.Comparator;

public final class ItemComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        // Casts without checking, so any element that is not a Supplement throws
        // ClassCastException.
        return x6.a_2.a(((Supplement) first).getSortKey(), ((Supplement) second).getSortKey());
    }
}
