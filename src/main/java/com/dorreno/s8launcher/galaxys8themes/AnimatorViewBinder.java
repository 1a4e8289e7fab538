/*
 * Ties an animator's run to a view. The constructor registers this object as the animator's
 * listener. On start it puts the view in a hardware layer and watches for detach; on end it drops
 * the layer and stops watching. Detaching mid-run cancels the animator, and that cancel also fires
 * the end callback, which removes the layer.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ties an animator to its view: the view is drawn in a hardware layer while the animator runs, and
 * the animator is cancelled when the view leaves the window.
 */
class AnimatorViewBinder extends AnimatorListenerAdapter implements View.OnAttachStateChangeListener {
    final Animator animator;
    final View view;

    AnimatorViewBinder(Animator animator, View view) {
        this.animator = animator;
        this.view = view;
        animator.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator a) {
        view.addOnAttachStateChangeListener(this);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator a) {
        view.removeOnAttachStateChangeListener(this);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public void onViewAttachedToWindow(View v) {
    }

    public void onViewDetachedFromWindow(View v) {
        animator.cancel();
    }
}
