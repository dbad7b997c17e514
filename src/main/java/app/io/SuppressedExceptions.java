/*
 * Keeps a list of suppressed exceptions for each Throwable, keyed weakly by identity so that
 * entries can be dropped once their Throwable is collected. getSuppressedList first purges keys
 * the garbage collector has enqueued, then returns the existing list or installs a new one.
 */
package app.io;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedExceptions {

    private final ConcurrentHashMap<SuppressedExceptionRef, List<Throwable>> suppressedMap =
            new ConcurrentHashMap(16, 0.75F, 10);

    private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue();

    public final List<Throwable> getSuppressedList(Throwable t, boolean log) {
        // The garbage collector enqueues stored keys whose Throwable is gone, and they are removed
        // here. Stale entries therefore go away only when this method runs.
        for (Object x; (x = referenceQueue.poll()) != null; ) {
            suppressedMap.remove(x);
        }

        // The lookup key is not registered with the queue. Only stored keys are, so only stored
        // keys are ever enqueued.
        SuppressedExceptionRef key = new SuppressedExceptionRef(t, null);
        List<Throwable> list = suppressedMap.get(key);
        if (list != null) {
            return list;
        } else {
            Vector v = new Vector(2);
            SuppressedExceptionRef newKey = new SuppressedExceptionRef(t, referenceQueue);
            // putIfAbsent settles races between threads. If another thread stored a list first,
            // that list is returned and the new Vector is discarded.
            list = suppressedMap.putIfAbsent(newKey, v);
            return list == null ? v : list;
        }
    }

}
