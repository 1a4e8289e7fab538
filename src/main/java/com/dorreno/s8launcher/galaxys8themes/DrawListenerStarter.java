/*
 * Starts an animator on the first draw of its view, then posts its own removal from the view tree
 * observer.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.Animator;
import android.view.View;
import android.view.ViewTreeObserver;

final class DrawListenerStarter implements ViewTreeObserver.OnDrawListener {
    final Animator animator;
    final View view;
    private boolean started;

    DrawListenerStarter(Animator animator, View view) {
        this.animator = animator;
        this.view = view;
        this.started = false;
    }

    public final void onDraw() {
        if (!this.started) {
            this.started = true;
            // A zero duration skips both the start and the removal; later draws do nothing since
            // started is already true.
            if (this.animator.getDuration() != 0) {
                this.animator.start();
                this.view.post(new DrawListenerRemover(this, this));
            }
        }
    }
}
