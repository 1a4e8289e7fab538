/*
 * Gesture callback for FullscreenOverlay. A double tap removes the overlay only when it has a
 * launcher with a window manager, and the tap is consumed either way.
 */
package com.dorreno.s8launcher.galaxys8themes.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener {
    final FullscreenOverlay overlay;

    DoubleTapDetector(FullscreenOverlay overlay) {
    	this.overlay = overlay;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if ((this.overlay.launcher != null) && (this.overlay.launcher.getWindowManager() != null)) {
            this.overlay.dismiss();
        }
        return true;
    }
}
