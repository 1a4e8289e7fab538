package com.dorreno.s8launcher.galaxys8themes.util;

import java.util.Collections;
import java.util.List;

/**
 * Orders app icons (ShortcutInfo) by when they were last started, oldest first.
 */
public class ShortcutSorter {
    public void sortByLaunchTime(List items) {
        Collections.sort(items, new TimestampComparator(this));
    }
}
