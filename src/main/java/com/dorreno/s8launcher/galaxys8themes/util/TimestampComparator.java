/*
 * Orders ShortcutInfo objects by ascending timestamp; Long.compare avoids the overflow that
 * subtraction could cause, and any other argument type throws ClassCastException.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import com.dorreno.s8launcher.galaxys8themes.ShortcutInfo;

import java.util.Comparator;

final class TimestampComparator implements Comparator {
    final ShortcutSorter owner;

    TimestampComparator(ShortcutSorter sorter) {
        owner = sorter;
    }

    public final int compare(Object first, Object second) {
        return Long.compare(((ShortcutInfo) first).timestamp, ((ShortcutInfo) second).timestamp);
    }
}
