/*
 * Black full-window view that covers the launcher, takes every touch and passes it to a double-tap
 * detector. A double tap, or dismissRunnable after 15 s, removes it through dismiss. dismiss
 * restores the launcher's window mode and cancels both pending tasks before taking the view out of
 * the window manager. While the view is shown, a visibility listener re-applies the hidden-bars
 * state through hideUiRunnable.
 */
package com.dorreno.s8launcher.galaxys8themes.overlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.util.GestureActionHelper;

public final class FullscreenOverlay extends FrameLayout {

    /**
     * Set only when constructed with a Launcher context; dismiss and both runnables reach the
     * window through it.
     */
    Launcher launcher;
    private Handler handler = new Handler();

    Runnable hideUiRunnable = new HideUiRunnable(this);
    Runnable dismissRunnable = new DismissRunnable(this);
    private GestureDetector gestureDetector = new GestureDetector(new DoubleTapDetector(this));

    public FullscreenOverlay(Context context) {
        super(context);
        if (context instanceof Launcher) {
            this.launcher = (Launcher) context;
        }
        setBackgroundColor(Color.BLACK);
        setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
    }

    public final void dismiss() {
        // Every exception inside is swallowed, so a call never throws.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                GestureActionHelper.setFullscreen(this.launcher, false);
            } else {
                GestureActionHelper.setFullscreen(this.launcher, false);
                this.launcher.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
                this.launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // hideUiRunnable is posted on this view and dismissRunnable on the handler, so each is
            // removed from the queue it was posted to.
            removeCallbacks(this.hideUiRunnable);
            this.handler.removeCallbacks(this.dismissRunnable);
            this.launcher.getWindowManager().removeView(this);
        } catch (Exception ignored) {
        }
    }

    public final void scheduleDismiss() {
        this.handler.postDelayed(this.dismissRunnable, 15000L);
    }

    // Consume every touch so nothing underneath the overlay reacts
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
