/*
 * Holds folder lists, items, a profile and a page number and, when run, forwards all of them to
 * Launcher.addFolder in the same order, so the call can be deferred to a handler or queue.
 */
package com.dorreno.s8launcher.galaxys8themes;

import com.dorreno.s8launcher.galaxys8themes.compat.ProfileInfo;

import java.util.ArrayList;

final class AddFolderRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList folders;
    final ArrayList items;
    final ProfileInfo profile;
    final int page;

    AddFolderRunnable(Launcher launcher, ArrayList folders, ArrayList items, ProfileInfo profile, int page) {
        this.launcher = launcher;
        this.folders = folders;
        this.items = items;
        this.profile = profile;
        this.page = page;
    }

    public final void run() {
        this.launcher.addFolder(this.folders, this.items, this.profile, this.page);
    }
}
