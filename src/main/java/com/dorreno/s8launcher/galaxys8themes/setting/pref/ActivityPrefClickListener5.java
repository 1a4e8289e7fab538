package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import android.preference.Preference;

/**
 * Returning false leaves the click unconsumed, so the preference's default handling still runs
 * after handlePreferenceClick.
 */
final class ActivityPrefClickListener5
    implements android.preference.Preference.OnPreferenceClickListener
{

    ActivityPrefClickListener5(GestureAndButtonsPrefActivity gestureandbuttonsprefactivity)
    {
        activity = gestureandbuttonsprefactivity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        com.dorreno.s8launcher.galaxys8themes.setting.pref.GestureAndButtonsPrefActivity.handlePreferenceClick(activity, preference);
        return false;
    }

    final GestureAndButtonsPrefActivity activity;
}
