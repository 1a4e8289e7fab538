/*
 * Extends LongSparseArray with key lookup, a clone-based copy, and iteration over values in index
 * order through SparseIterator.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.util.LongSparseArray;

import java.util.Iterator;

public final class IterableLongSparseArray extends LongSparseArray implements Iterable {
    public final IterableLongSparseArray copy() {
        return (IterableLongSparseArray) super.clone();
    }

    public final boolean hasKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public final Iterator iterator() {
        return new SparseIterator(this);
    }
}
