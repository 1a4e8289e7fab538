/*
 * Finishes the hidden apps activity it was built with when the screen-off broadcast arrives, once
 * the owner has registered it for that broadcast.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the hidden apps screen when the screen turns off. */
final class ScreenOffReceiver extends BroadcastReceiver {
    final HideAppsShowActivity activity;

    ScreenOffReceiver(HideAppsShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so registering it for more broadcasts
        // never closes the screen.
        if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
