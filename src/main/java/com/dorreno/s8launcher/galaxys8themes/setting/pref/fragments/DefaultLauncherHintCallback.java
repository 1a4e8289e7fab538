package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.content.Context;

/**
 * The "got it" button of the hint shown where no home chooser can be opened: the hint has told the
 * user where to set the home app, so it only closes.
 */
final class DefaultLauncherHintCallback extends com.afollestad.materialdialogs.n {
    final CommonPreferences preferences;
    final Context context;

    DefaultLauncherHintCallback(CommonPreferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h dialog) {
        super.a(dialog);
        dialog.dismiss();
    }
}
