package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.content.Context;

final class SecurityDialogCallback extends com.afollestad.materialdialogs.n
{

    SecurityDialogCallback(CommonPreferences commonpreferences, Context context1)
    {
        super();
        preferences = commonpreferences;
        context = context1;
    }

    /**
     * Opens the default-launcher settings before dismissing, using the context captured when the
     * dialog was built.
     */
    public final void a(com.afollestad.materialdialogs.h dialog)
    {
        super.a(dialog);
        preferences.openDefaultLauncherSettings(context);
        dialog.dismiss();
    }

    final Context context;
    final CommonPreferences preferences;
}
