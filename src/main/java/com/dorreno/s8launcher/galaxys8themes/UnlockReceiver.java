/*
 * Forwards any broadcast it receives to Launcher.onUnlock, ignoring the intent's action and
 * extras.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UnlockReceiver extends BroadcastReceiver {
    final Launcher launcher;

    UnlockReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onReceive(Context context, Intent intent) {
        this.launcher.onUnlock();
    }
}
