/*
 * Opens the app picker when its preference is clicked. It reads the apps saved as selected for the
 * owning fragment's context and parses them into a list. It then starts ChoseAppsActivity from the
 * fragment's activity with that list, a title string and SettingsActivity.REQUEST_SELECT_APPS as
 * the request code.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.preference.Preference;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.ChoseAppsActivity;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;

final class ChoseAppsClickListener implements Preference.OnPreferenceClickListener {
    final SecurityPreferences fragment;

    ChoseAppsClickListener(SecurityPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ChoseAppsActivity.launch(this.fragment.getActivity(), AppInfoUtils.parseAppList(AppSettingsHelper.getSelectedApps(this.fragment.context)), "com.dorreno.s8launcher.galaxys8themes;", this.fragment.getString(R.string.pref_common_select_application_title), SettingsActivity.REQUEST_SELECT_APPS);
        // Returning true marks the click as handled, so the preference does none of its own click
        // handling afterwards.
        return true;
    }
}
