/*
 * Timeout task posted by FullscreenOverlay.scheduleDismiss: tells the launcher the overlay timed
 * out, then removes the overlay.
 */
package com.dorreno.s8launcher.galaxys8themes.overlay;

final class DismissRunnable implements Runnable {
    final FullscreenOverlay overlay;

    DismissRunnable(FullscreenOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.launcher.onOverlayTimeout();
        this.overlay.dismiss();
    }
}
