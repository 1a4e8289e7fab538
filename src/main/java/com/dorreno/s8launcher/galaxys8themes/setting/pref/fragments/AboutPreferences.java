/*
 * Builds the About settings screen. It loads the preferences and keeps the host activity and
 * package name. It then wires the version and rate entries to listeners that open the app's market
 * page. Each resume rebuilds the version entry's title from the installed version name.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kk.preferencelib.fragment.BasePreferenceFragment;
import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;

import io.cyvodor.R;

public class AboutPreferences extends BasePreferenceFragment
{

    public AboutPreferences()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.dimen.notification_content_margin_start);
        activity = getActivity();
        packageName = activity.getPackageName();
        versionPreference = findPreference("setting_about_version");
        ratePreference = findPreference("setting_about_rate");
        // Either entry may be absent from the loaded resource. A missing one is skipped here and
        // again in onResume.
        if (versionPreference != null)
            versionPreference.setOnPreferenceClickListener(new AboutVersionClickListener(this));
        if (ratePreference != null)
            ratePreference.setOnPreferenceClickListener(new AboutRateClickListener(this));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return super.onCreateView(inflater, container, bundle);
    }

    public void onResume()
    {
        super.onResume();
        if (versionPreference != null)
        {
            String s = AppInfoUtils.getVersionName(activity);
            versionPreference.setTitle(String.format(activity.getResources().getString(com.s8.launcher.galaxy.samsung.R.string.setting_version), new Object[] {
                s, null
            }));
        }
    }

    /**
     * activity and packageName are set in onCreate and read later by both click listeners, so
     * those listeners depend on onCreate having run first.
     */
    android.app.Activity activity;
    String packageName;
    Preference ratePreference;
    Preference versionPreference;
}
