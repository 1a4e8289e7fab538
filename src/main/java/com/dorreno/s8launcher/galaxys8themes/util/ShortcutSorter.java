package com.dorreno.s8launcher.galaxys8themes.util;

/**
 * The owner of TimestampComparator, which orders app icons (ShortcutInfo) by when they were last started.
 */
public class ShortcutSorter {
}
