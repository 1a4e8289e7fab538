/*
 * Keeps the settings activity's title in step with the current preference screen by reading the
 * title again after each back-stack change.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import com.kk.preferencelib.fragment.BasePreferenceFragment;

final class BackStackChangeListener
    implements android.app.FragmentManager.OnBackStackChangedListener
{

    BackStackChangeListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public final void onBackStackChanged()
    {
        // findFragmentByTag returns null when no fragment has this tag, so a fragment tagged
        // SettingsActivity.TAG must exist whenever the stack changes.
        BasePreferenceFragment fragment = (BasePreferenceFragment)activity.getFragmentManager().findFragmentByTag(SettingsActivity.TAG);
        activity.setActivityTitle(fragment.getTitle());
    }

    final SettingsActivity activity;
}
