/*
 * Captures the folders, items and profile so that a later run() can pass them unchanged to
 * Launcher.addFolderItems, letting the call be posted or queued instead of made at once.
 */
package com.dorreno.s8launcher.galaxys8themes;

import com.dorreno.s8launcher.galaxys8themes.compat.ProfileInfo;

import java.util.ArrayList;

final class AddFolderItemsRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList folders;
    final ArrayList items;
    final ProfileInfo profile;

    AddFolderItemsRunnable(Launcher launcher, ArrayList folders, ArrayList items, ProfileInfo profile) {
        this.launcher = launcher;
        this.folders = folders;
        this.items = items;
        this.profile = profile;
    }

    public final void run() {
        this.launcher.addFolderItems(this.folders, this.items, this.profile);
    }
}
