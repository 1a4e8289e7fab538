/*
 * Re-applies visibility value 6 to the launcher's decor view; UiVisibilityListener posts it 3 s
 * after the visibility leaves that value.
 */
package com.dorreno.s8launcher.galaxys8themes.overlay;

final class HideUiRunnable implements Runnable {
    final FullscreenOverlay overlay;

    HideUiRunnable(FullscreenOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.launcher.getWindow().getDecorView().setSystemUiVisibility(6);
    }
}
