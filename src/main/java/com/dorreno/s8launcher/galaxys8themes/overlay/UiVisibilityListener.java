package com.dorreno.s8launcher.galaxys8themes.overlay;

import android.view.View;

/**
 * Keeps the system bars hidden while the overlay is shown. Any other visibility state re-hides
 * them 3 seconds later.
 */
final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final FullscreenOverlay overlay;

    UiVisibilityListener(FullscreenOverlay overlay) {
        this.overlay = overlay;
    }

    // 6 = navigation bar and status bar hidden; re-hide them if they came back
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if (visibility != 6) {
            this.overlay.postDelayed(this.overlay.hideUiRunnable, 3000L);
        }
    }
}
