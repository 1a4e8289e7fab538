/*
 * Keeps AnimatorUtils.runningAnimators in step with animator lifecycles: a start adds the
 * animator, an end or cancel removes it, and a repeat changes nothing.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.Animator;

final class AnimatorTracker implements Animator.AnimatorListener {
    public final void onAnimationCancel(Animator animator) {
        AnimatorUtils.runningAnimators.remove(animator);
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        AnimatorUtils.runningAnimators.remove(animator);
    }

    public final void onAnimationStart(Animator animator) {
        // The value is unused; the map serves as a weak set of its keys.
        AnimatorUtils.runningAnimators.put(animator, null);
    }
}
