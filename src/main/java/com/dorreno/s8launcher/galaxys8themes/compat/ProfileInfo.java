/*
 * Wraps a UserHandle; myProfile wraps the handle of the user the calling process runs as, taken
 * from Process.myUserHandle.
 */
package com.dorreno.s8launcher.galaxys8themes.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user profile the bound items belong to.
 */
public class ProfileInfo {
    public final UserHandle user;

    public ProfileInfo(UserHandle user) {
        this.user = user;
    }

    public static ProfileInfo myProfile() {
        return new ProfileInfo(Process.myUserHandle());
    }
}
