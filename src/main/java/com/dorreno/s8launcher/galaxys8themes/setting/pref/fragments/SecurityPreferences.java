/*
 * Builds the security settings screen. It stores the host activity, loads the preferences, and
 * attaches click listeners to the change-pattern and select-application entries when they exist.
 * getTitle supplies the localized screen title.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.os.Bundle;
import android.preference.Preference;

import com.s8.launcher.galaxy.samsung.R;

public class SecurityPreferences extends TrebuchetPreferencesFragment
{

    public SecurityPreferences()
    {
    }

    /**
     * getResources needs the fragment to be attached, so this title is only available while the
     * fragment is attached.
     */
    public final String getTitle()
    {
        return getResources().getString(R.string.pref_common_security_and_privacy_title);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Captured before the preferences load. It stays null until onCreate runs.
        context = getActivity();
        addPreferencesFromResource(io.cyvodor.R.dimen.notification_media_narrow_margin);
        Preference preference = findPreference("pref_common_change_unlock_pattern");
        if (preference != null)
            preference.setOnPreferenceClickListener(new ChangePatternClickListener(this));
        Preference preference1 = findPreference("pref_common_select_application");
        if (preference1 != null)
            preference1.setOnPreferenceClickListener(new ChoseAppsClickListener(this));
    }

    android.content.Context context;
}
