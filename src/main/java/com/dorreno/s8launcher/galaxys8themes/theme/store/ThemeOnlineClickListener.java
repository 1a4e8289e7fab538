/*
 * Dialog button handler that holds a theme's name and download URL and passes them to
 * ThemeOnlineView.downloadTheme for whatever button index it receives.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.DialogInterface;

final class ThemeOnlineClickListener implements DialogInterface.OnClickListener {
    final ThemeOnlineView onlineView;
    final String themeName;
    final String themeUrl;

    ThemeOnlineClickListener(ThemeOnlineView onlineView, String themeName, String themeUrl) {
        super();
        this.onlineView = onlineView;
        this.themeName = themeName;
        this.themeUrl = themeUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        onlineView.downloadTheme(themeName, themeUrl);
    }
}
