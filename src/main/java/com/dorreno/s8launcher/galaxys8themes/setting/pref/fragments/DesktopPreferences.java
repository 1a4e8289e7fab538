/*
 * Loads the desktop settings preferences from a resource and adds no listeners or behaviour of its
 * own.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.os.Bundle;

import io.cyvodor.R;

public class DesktopPreferences extends TrebuchetPreferencesFragment
{

    public DesktopPreferences()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.dimen.abc_switch_padding);
    }
}
