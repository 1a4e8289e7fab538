/*
 * Forwards each frame's animated value to the launcher's progress listener, skipping the call when
 * none is set.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;

    ProgressUpdateListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires a float-valued animator.
        float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (this.launcher.progressListener != null) {
            this.launcher.progressListener.onProgress(progress);
        }
    }
}
