/*
 * Broadcast receiver that makes ThemeOnlineView reload its themes on every broadcast it gets,
 * whatever the intent holds.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ThemeOnlineReceiver extends BroadcastReceiver {
    final ThemeOnlineView onlineView;

    ThemeOnlineReceiver(ThemeOnlineView onlineView) {
        super();
        this.onlineView = onlineView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        onlineView.refreshThemes();
    }
}
