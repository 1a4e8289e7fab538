/*
 * When the rate entry is clicked, opens the market page for this app's package. It uses the
 * activity and package name that AboutPreferences stored in onCreate.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.preference.Preference;

import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;

final class AboutRateClickListener
    implements Preference.OnPreferenceClickListener
{

    AboutRateClickListener(AboutPreferences aboutPreferences)
    {
        this.aboutPreferences = aboutPreferences;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        AppInfoUtils.openMarketPage(aboutPreferences.activity, aboutPreferences.packageName);
        // Returning true marks the click as handled.
        return true;
    }

    final AboutPreferences aboutPreferences;
}
