/*
 * Moves keyboard focus between the app views of an open folder and closes it on back or escape.
 * onKey works out the rank of the neighbouring app, makes sure its page is showing, then hands
 * focus to that app's view.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a folder's app views: back or escape closes the folder; the arrows move the focus to the app beside, above or
 * below by rank, turning the page when that app is on another page.
 */
class FolderKeyListener implements View.OnKeyListener {
    private final Folder folder;

    FolderKeyListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back and escape are consumed on both down and up, so they never reach the Launcher, but
        // the folder only closes on up.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                folder.close();
            }
            return true;
        }
        // Only key-downs on shortcut views move focus; repeats arrive as further downs.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !(v.getTag() instanceof ShortcutInfo)) {
            return false;
        }
        FolderPagedView content = folder.content;
        CellLayout page = content.getCurrentPageLayout();
        if (page == null) {
            return false;
        }
        // The step is a change of rank. Left and right swap sign in right-to-left layouts, and up
        // and down move one row of the current page. For example, with countX 4, DPAD_DOWN from
        // rank 6 targets rank 10.
        int step;
        boolean rtl = content.isRtl;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                step = rtl ? 1 : -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                step = rtl ? -1 : 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                step = -page.countX;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                step = page.countX;
                break;
            default:
                return false;
        }
        int target = ((ShortcutInfo) v.getTag()).rank + step;
        // A target before the first app or past the last one leaves the key unhandled, so focus
        // does not wrap around.
        if (target < 0 || target >= content.getTotalItemCount()) {
            return false;
        }
        // Pages hold getItemsPerPage ranks each. For example, with 9 per page, rank 10 is on page
        // 1, so the folder turns to page 1 before the view is looked up.
        int targetPage = target / content.getItemsPerPage();
        if (targetPage != content.getNextPage()) {
            content.setCurrentPage(targetPage);
        }
        View next = content.getViewAt(target);
        return next != null && next.requestFocus();
    }
}
