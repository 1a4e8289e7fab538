/*
 * Walks the values of an IterableLongSparseArray by index, from zero up to the current size, so in
 * ascending key order; remove always throws.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import java.util.Iterator;

final class SparseIterator implements Iterator {
    final IterableLongSparseArray owner;
    private int index;

    SparseIterator(IterableLongSparseArray array) {
        owner = array;
        index = 0;
    }

    public final boolean hasNext() {
        return index < owner.size();
    }

    public final Object next() {
        return owner.valueAt(this.index++);
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
