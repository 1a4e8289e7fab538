/*
 * Handles the hint dialog's positive button by running MaterialDialog.ButtonCallback's own
 * onPositive and then dismissing the dialog; the preferences and context are only held in fields.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The "got it" button of the hint shown where no home chooser can be opened: the hint has told the
 * user where to set the home app, so it only closes.
 */
final class DefaultLauncherHintCallback extends MaterialDialog.ButtonCallback {
    final CommonPreferences preferences;
    final Context context;

    DefaultLauncherHintCallback(CommonPreferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Dismissed here in the callback, so the press always closes the dialog.
        dialog.dismiss();
    }
}
