package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;

final class PackageChangeReceiver extends BroadcastReceiver {
    final ThemeTabActivity activity;

    PackageChangeReceiver(ThemeTabActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Refreshes through scheduleRefresh when the changed package starts with the theme prefix. It also
     * refreshes for any package change while com.kk.launcher.themes is installed.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        if (dataString.startsWith("package:com.dorreno.s8launcher.galaxys8themes.theme") || AppInfoUtils.isPackageInstalled(context, "com.kk.launcher.themes")) {
            ThemeTabActivity.scheduleRefresh(activity);
        }
    }
}
