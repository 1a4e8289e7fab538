/*
 * Preference fragment base that points its PreferenceManager at the trebuchet_preferences file, so
 * that subclasses inflating preferences after super.onCreate store their values there.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.os.Bundle;

import com.kk.preferencelib.fragment.BasePreferenceFragment;

public class TrebuchetPreferencesFragment extends BasePreferenceFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getPreferenceManager().setSharedPreferencesName("trebuchet_preferences");
    }
}
