/*
 * Weak reference used as a map key that compares Throwables by identity, so the map does not keep
 * exceptions alive. The identity hash is stored at construction, so the key keeps its hash code
 * after the referent is collected.
 */
package app.io;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class SuppressedExceptionRef extends WeakReference<Throwable> {

    private final int identityHash;

    public SuppressedExceptionRef(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);

        this.identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object o) {
        // The exact-class check excludes subclasses from equality.
        if (o == null || o.getClass() != SuppressedExceptionRef.class) {
            return false;
        } else if (this == o) {
            return true;
        } else {
            SuppressedExceptionRef other = (SuppressedExceptionRef) o;
            // Equal when both refs share the identity hash and point to the same object.
            return this.identityHash == other.identityHash && this.get() == other.get();
        }
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }

}
