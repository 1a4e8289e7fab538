/*
 * Reloads the installed theme list on every broadcast it receives. onReceive never checks the
 * action, so the filter it is registered with alone decides which broadcasts cause a reload.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ThemeChangeReceiver extends BroadcastReceiver {

    final ThemeInstalledView installedView;

    ThemeChangeReceiver(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.installedView.reloadThemes();
    }
}
