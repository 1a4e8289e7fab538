/*
 * Saves the theme package, name and file name from the broadcast into app settings, then kills
 * this app's own process.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

final class ThemeKillReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ThemeKillReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onReceive(Context context, Intent intent) {
        String themePackage = intent.getStringExtra("EXTRA_THEME_PKG");
        String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
        String themeFileName = intent.getStringExtra("extra_theme_file_name");
        AppSettingsHelper.setThemePackage(context, themePackage);
        AppSettingsHelper.setThemeName(context, themeName);
        AppSettingsHelper.setThemeFileName(context, themeFileName);
        // killProcess with myPid() ends the process at once, so the settings writes must come
        // before it; missing extras arrive as null and are passed on as is.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
