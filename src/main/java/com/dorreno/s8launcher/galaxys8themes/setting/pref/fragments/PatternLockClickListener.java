/*
 * Handles clicks on the security-and-privacy entry. With a stored unlock pattern it starts
 * UnlockPatternActivity with SettingsActivity.REQUEST_PATTERN. Otherwise it has CommonPreferences
 * show the set-pattern dialog.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.preference.Preference;

import com.dorreno.s8launcher.galaxys8themes.locker.UnlockPatternActivity;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

final class PatternLockClickListener
    implements Preference.OnPreferenceClickListener
{

    PatternLockClickListener(CommonPreferences preferences)
    {
        this.preferences = preferences;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        String s = AppSettingsHelper.getUnlockPattern(preferences.context);
        // A null pattern and an empty pattern both count as none stored, so both lead to the
        // set-pattern dialog.
        if (s != null && !s.isEmpty())
        {
            UnlockPatternActivity.startForResult(preferences.context, SettingsActivity.REQUEST_PATTERN, null);
            // Both branches return false, so the framework always sees the click as unhandled.
            return false;
        } else
        {
            CommonPreferences.showSetPatternDialog(preferences, preferences.getActivity());
            return false;
        }
    }

    final CommonPreferences preferences;
}
