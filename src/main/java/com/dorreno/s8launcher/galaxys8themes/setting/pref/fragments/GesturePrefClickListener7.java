/*
 * Forwards a gesture preference click, with the activity the fragment is attached to when clicked,
 * to GesturePreferences.handleGestureClick.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.preference.Preference;

final class GesturePrefClickListener7 implements Preference.OnPreferenceClickListener {
    final GesturePreferences preferences;

    GesturePrefClickListener7(GesturePreferences gesturePreferences) {
        this.preferences = gesturePreferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        GesturePreferences.handleGestureClick(this.preferences.getActivity(), preference);
        // Returning false leaves the click unhandled, so the preference's own click handling runs
        // afterwards.
        return false;
    }
}
