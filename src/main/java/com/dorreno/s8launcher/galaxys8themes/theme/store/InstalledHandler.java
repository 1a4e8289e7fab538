/*
 * Handler tied to a ThemeInstalledView that passes every message to the base Handler, adding no
 * handling of its own.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.os.Handler;
import android.os.Message;

final class InstalledHandler extends Handler {

    final ThemeInstalledView installedView;

    InstalledHandler(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
