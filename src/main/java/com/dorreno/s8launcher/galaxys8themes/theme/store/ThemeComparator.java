/*
 * Orders ThemeInfo objects by ascending order field and reports equal orders as equal, so a stable
 * sort keeps their earlier relative order. The held view reference plays no part in the
 * comparison.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;

import java.util.Comparator;

final class ThemeComparator implements Comparator {

    final ThemeInstalledView installedView;

    ThemeComparator(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ThemeInfo info1 = (ThemeInfo) lhs;
        ThemeInfo info2 = (ThemeInfo) rhs;
        if (info1.order > info2.order) {
            return 1;
        }
        if (info1.order == info2.order) {
            return 0;
        }
        return -1;
    }
}
