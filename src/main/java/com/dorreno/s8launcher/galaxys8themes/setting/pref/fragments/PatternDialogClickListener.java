/*
 * Handles the set-pattern dialog from CommonPreferences.showSetPatternDialog by starting
 * ChooseLockPattern with request code SettingsActivity.REQUEST_PATTERN.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.content.DialogInterface;

import com.dorreno.s8launcher.galaxys8themes.locker.ChooseLockPattern;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;

final class PatternDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    PatternDialogClickListener(CommonPreferences preferences)
    {
        this.preferences = preferences;
        // The constructor always sets option to 101, so onClick always takes the 101 case. The
        // which argument is never consulted.
        option = 101;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        switch (option)
        {
        default:
            break;

        case 101:
            ChooseLockPattern.startForResult(preferences.getActivity(), SettingsActivity.REQUEST_PATTERN);
            break;
        }
    }

    final int option;
    final CommonPreferences preferences;
}
