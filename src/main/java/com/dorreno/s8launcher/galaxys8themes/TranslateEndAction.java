/*
 * Finishes one folder item's slide once: the item gets the stored translation back, leaves every
 * page and is bound again at its target rank through FolderPagedView. The pagedView's
 * pendingAnimations entry for the view is removed, so later cancels do not run this again.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.view.View;

/**
 * Ends a sliding move of a folder item: puts its translation back, takes it off its page and binds it at its new rank
 * (which may be on another page). Runs once, from the animation's end or from cancelPendingAnimations.
 */
class TranslateEndAction implements Runnable {
    private final FolderPagedView pagedView;
    private final View view;
    private final float fromX;
    private final int rank;
    private boolean done;

    TranslateEndAction(FolderPagedView pagedView, View view, float fromX, int rank) {
        this.pagedView = pagedView;
        this.view = view;
        this.fromX = fromX;
        this.rank = rank;
    }

    @Override
    public void run() {
        // The done flag makes a second call, such as an animation end after a cancel, do nothing,
        // so the view is never removed and bound twice.
        if (done) {
            return;
        }
        done = true;
        pagedView.pendingAnimations.remove(view);
        // The translation is reset before the view is placed again, so it does not carry an offset
        // into its new cell.
        view.setTranslationX(fromX);
        pagedView.removeFromAllPages(view);
        // The view's tag must be the item's ShortcutInfo, or this cast throws.
        pagedView.bindViewToIndex(view, (ShortcutInfo) view.getTag(), rank);
    }
}
