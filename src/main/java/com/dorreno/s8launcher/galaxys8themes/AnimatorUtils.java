/*
 * Factory helpers build object, value and set animators that all carry one shared tracking
 * listener, so each animator they create enters the runningAnimators registry while it runs and
 * leaves it on end or cancel. cancelAll walks that registry to stop everything at once. track adds
 * the same listener to animators built elsewhere, and startOnDraw defers a start until the view's
 * next draw.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashSet;
import java.util.WeakHashMap;

public final class AnimatorUtils {
    /**
     * Weak keys let an animator that is no longer referenced elsewhere drop out of the registry
     * without an explicit remove.
     */
    static WeakHashMap<Animator, Object> runningAnimators = new WeakHashMap<>();
    static Animator.AnimatorListener trackingListener = new AnimatorTracker();

    public static ObjectAnimator createPropertyAnimator(View view, String propertyName, float... values) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(view);
        objectAnimator.setPropertyName(propertyName);
        objectAnimator.setFloatValues(values);
        objectAnimator.addListener(trackingListener);
        new AnimatorViewBinder(objectAnimator, view);
        return objectAnimator;
    }

    public static ObjectAnimator createViewAnimator(View view, PropertyValuesHolder... values) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(view);
        objectAnimator.setValues(values);
        objectAnimator.addListener(trackingListener);
        new AnimatorViewBinder(objectAnimator, view);
        return objectAnimator;
    }

    /**
     * Animates properties of target, while view still goes to the binder.
     */
    public static ObjectAnimator createTargetAnimator(Object target, View view, PropertyValuesHolder... values) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(target);
        objectAnimator.setValues(values);
        objectAnimator.addListener(trackingListener);
        new AnimatorViewBinder(objectAnimator, view);
        return objectAnimator;
    }

    /**
     * No target and no binder here; only the tracking listener is added.
     */
    public static ValueAnimator createValueAnimator(float... values) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(values);
        valueAnimator.addListener(trackingListener);
        return valueAnimator;
    }

    public static void cancelAll() {
        // Iterates over a copy because cancel() fires onAnimationCancel and onAnimationEnd, which
        // remove the animator from the map while the loop runs.
        for (Animator animator : new HashSet<>(runningAnimators.keySet())) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            // Entries that were not running are removed too, so every entry present at the call is
            // gone afterwards.
            runningAnimators.remove(animator);
        }
    }

    public static void track(Animator animator) {
        animator.addListener(trackingListener);
    }

    public static void startOnDraw(Animator animator, View view) {
        view.getViewTreeObserver().addOnDrawListener(new DrawListenerStarter(animator, view));
    }

    public static AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(trackingListener);
        return animatorSet;
    }
}
