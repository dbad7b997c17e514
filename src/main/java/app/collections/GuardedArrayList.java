/*
 * A list that behaves like ArrayList, except that each overridden mutator first calls the abstract
 * ensureMutable hook and only then delegates to ArrayList. A subclass decides in that hook whether
 * the change may go ahead, usually by throwing. Read operations are not overridden and go straight
 * to ArrayList.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedArrayList<E> extends ArrayList<E> {
    public GuardedArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    // Called before every modification of the list
    public abstract void ensureMutable();

    @Override
    public void add(int index, E element) {
        // The hook runs before the call to super, so if it throws, the list is left exactly as it
        // was.
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public boolean add(E element) {
        ensureMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements) {
        ensureMutable();
        return super.addAll(index, elements);
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        ensureMutable();
        return super.addAll(elements);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        ensureMutable();
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        ensureMutable();
        return super.removeAll(elements);
    }

    /**
     * The protected range removal is guarded as well, so range deletions that reach this method
     * are checked like the public mutators.
     */
    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        ensureMutable();
        return super.retainAll(elements);
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }
}
