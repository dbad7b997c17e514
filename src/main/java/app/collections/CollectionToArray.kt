/*
 * Copies a collection's elements into an object array in iterator order, even when the iterator
 * yields fewer or more elements than the collection's reported size. Both functions allocate from
 * that size and fill in one loop. The loop trims the array when the iterator ends early and grows
 * it by half when the iterator runs past the end. The one-argument form returns a shared empty
 * array for empty input. The two-argument form fills the caller's array when it is large enough,
 * and otherwise allocates a new one with the same component type.
 */
@file:JvmName("CollectionToArray")

package app.collections

/**
 * Returned for every empty case of the one-argument toArray, so those callers all get this one
 * zero-length instance.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return EMPTY_ARRAY
    }
    val iterator = collection.iterator()
    // The size was nonzero but the iterator is already empty, so this is treated the same as an
    // empty collection.
    if (!iterator.hasNext()) {
        return EMPTY_ARRAY
    }
    var array: Array<Any?> = arrayOfNulls(size)
    var index = 0
    while (true) {
        array[index++] = iterator.next()
        if (index >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }
            // The iterator yields more elements than the reported size: grow by half
            var newSize = (index * 3 + 1) ushr 1
            // If index * 3 overflowed, newSize is not larger than index, so it is capped just
            // below Int.MAX_VALUE.
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            array = array.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            return array.copyOf(index)
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    // An empty collection leaves the caller's array as it is, except that slot 0 is set to null
    // when the array has one.
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) {
        array
    } else {
        // Reflection keeps the caller's runtime component type, so a String array argument yields
        // a String array.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // The iterator yields more elements than the reported size: grow by half
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // When the caller's array had room to spare, the slot after the last element is
            // nulled. Example: for length 5 and 3 elements, array[3] = null.
            if (result === array) {
                array[index] = null
                return array
            }
            return result.copyOf(index)
        }
    }
}
