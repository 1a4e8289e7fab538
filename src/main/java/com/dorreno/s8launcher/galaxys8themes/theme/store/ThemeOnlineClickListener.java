package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.DialogInterface;

/**
 * Dialog handler that downloads the theme name and URL captured at creation. It does not check
 * which button was pressed.
 */
final class ThemeOnlineClickListener implements android.content.DialogInterface.OnClickListener {
    final ThemeOnlineView onlineView;
    final String themeName;
    final String themeUrl;

    ThemeOnlineClickListener(ThemeOnlineView onlineview, String s, String s1) {
        super();
        onlineView = onlineview;
        themeName = s;
        themeUrl = s1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        onlineView.downloadTheme(themeName, themeUrl);
    }
}
