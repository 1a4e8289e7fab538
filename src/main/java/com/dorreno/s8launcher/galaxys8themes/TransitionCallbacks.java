/*
 * Four-call contract to dismiss, show, hide and set integer progress.
 */
package com.dorreno.s8launcher.galaxys8themes;

public interface TransitionCallbacks {
    void dismiss();

    void setProgress(int i);

    void hide();

    void show();
}
