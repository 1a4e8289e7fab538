/*
 * Confirms the default-launcher dialog: the positive button calls openDefaultLauncherSettings with
 * the stored context, then dismisses the dialog.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

final class SecurityDialogCallback extends MaterialDialog.ButtonCallback
{

    SecurityDialogCallback(CommonPreferences preferences, Context context)
    {
        super();
        this.preferences = preferences;
        this.context = context;
    }

    public final void onPositive(MaterialDialog dialog)
    {
        super.onPositive(dialog);
        // context is the Activity that onSwitchChange passed in, and openDefaultLauncherSettings'
        // default path casts it to Activity.
        preferences.openDefaultLauncherSettings(context);
        dialog.dismiss();
    }

    final Context context;
    final CommonPreferences preferences;
}
