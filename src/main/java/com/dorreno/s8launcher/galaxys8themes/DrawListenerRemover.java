/*
 * Posted by DrawListenerStarter to unregister a draw listener from the starter's view after the
 * current draw pass, since removal inside onDraw is not allowed.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.view.ViewTreeObserver;

final class DrawListenerRemover implements Runnable {
    final DrawListenerStarter starter;
    final ViewTreeObserver.OnDrawListener listener;

    DrawListenerRemover(DrawListenerStarter starter, ViewTreeObserver.OnDrawListener listener) {
        this.starter = starter;
        this.listener = listener;
    }

    public final void run() {
        this.starter.view.getViewTreeObserver().removeOnDrawListener(this.listener);
    }
}
