/*
 * Sends a preference click to GestureAndButtonsPrefActivity.handlePreferenceClick, together with
 * the activity this listener holds.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import android.preference.Preference;

final class ActivityPrefClickListener5
    implements Preference.OnPreferenceClickListener
{

    ActivityPrefClickListener5(GestureAndButtonsPrefActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        GestureAndButtonsPrefActivity.handlePreferenceClick(activity, preference);
        // Returning false tells the framework the click was not handled.
        return false;
    }

    final GestureAndButtonsPrefActivity activity;
}
