package com.dorreno.s8launcher.galaxys8themes;

import com.dorreno.s8launcher.galaxys8themes.compat.ProfileInfo;

import java.util.ArrayList;

/**
 * Forwards both item lists, the profile and the index to addFolder unchanged, in constructor
 * order.
 */
final class AddFolderRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList firstItems;
    final ArrayList secondItems;
    final ProfileInfo profile;
    /**
     * Passed through as given, with no range check here.
     */
    final int index;

    AddFolderRunnable(Launcher launcher, ArrayList arrayList, ArrayList arrayList2, ProfileInfo profile, int i) {
        this.launcher = launcher;
        this.firstItems = arrayList;
        this.secondItems = arrayList2;
        this.profile = profile;
        this.index = i;
    }

    public final void run() {
        this.launcher.addFolder(this.firstItems, this.secondItems, this.profile, this.index);
    }
}
