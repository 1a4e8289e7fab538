/*
 * Wraps ThemeTabActivity.refreshTabs in a Runnable, so the tab refresh can run wherever a Runnable
 * is accepted.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

final class TabRefreshTask implements Runnable {
    final ThemeTabActivity activity;

    TabRefreshTask(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshTabs();
    }
}
