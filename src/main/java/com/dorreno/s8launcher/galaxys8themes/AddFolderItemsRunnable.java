package com.dorreno.s8launcher.galaxys8themes;

import com.dorreno.s8launcher.galaxys8themes.compat.ProfileInfo;

import java.util.ArrayList;

/**
 * Forwards both item lists and the profile to addFolderItems unchanged, in the order they were
 * given to the constructor.
 */
final class AddFolderItemsRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList firstItems;
    final ArrayList secondItems;
    final ProfileInfo profile;

    AddFolderItemsRunnable(Launcher launcher, ArrayList arrayList, ArrayList arrayList2, ProfileInfo profile) {
        this.launcher = launcher;
        this.firstItems = arrayList;
        this.secondItems = arrayList2;
        this.profile = profile;
    }

    public final void run() {
        this.launcher.addFolderItems(this.firstItems, this.secondItems, this.profile);
    }
}
