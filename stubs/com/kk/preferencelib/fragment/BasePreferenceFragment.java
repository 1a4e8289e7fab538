// Stand-in for the com.kk preference library's base fragment: a framework PreferenceFragment
// that names its screen.
package com.kk.preferencelib.fragment;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class BasePreferenceFragment extends PreferenceFragment {
    /** The preference screen's title, else the activity's title. */
    public String getTitle() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null && screen.getTitle() != null) return screen.getTitle().toString();
        Activity activity = getActivity();
        return activity != null && activity.getTitle() != null ? activity.getTitle().toString() : null;
    }
}
