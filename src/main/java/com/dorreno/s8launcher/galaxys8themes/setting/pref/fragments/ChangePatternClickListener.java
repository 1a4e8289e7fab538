/*
 * Opens pattern choosing when its row is clicked, with REQUEST_CHANGE_PATTERN, the code
 * SettingsActivity.onActivityResult handles like a confirmed pattern.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.preference.Preference;

import com.dorreno.s8launcher.galaxys8themes.locker.ChooseLockPattern;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;

final class ChangePatternClickListener implements Preference.OnPreferenceClickListener {
    /**
     * The fragment is kept, and its context is read at click time.
     */
    final SecurityPreferences fragment;

    ChangePatternClickListener(SecurityPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returning true tells the preference framework that this click has been handled.
        ChooseLockPattern.launch(this.fragment.context, SettingsActivity.REQUEST_CHANGE_PATTERN);
        return true;
    }
}
