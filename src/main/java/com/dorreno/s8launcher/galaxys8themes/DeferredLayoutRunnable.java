/*
 * When run, calls layoutPages on the held SimpleHideAppsView, so posting it puts the page layout
 * after the current setup code.
 */
package com.dorreno.s8launcher.galaxys8themes;

/** Lays out the pages of a SimpleHideAppsView once the activity has set its page count and spacing. */
final class DeferredLayoutRunnable implements Runnable {
    final SimpleHideAppsView view;

    DeferredLayoutRunnable(SimpleHideAppsView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.layoutPages();
    }
}
