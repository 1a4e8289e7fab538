/*
 * Loads the drawer settings preferences from a resource. Its onCreateView only forwards to the
 * superclass, so the screen's views and behaviour come from TrebuchetPreferencesFragment and that
 * resource.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.cyvodor.R;

public class DrawerPreferences extends TrebuchetPreferencesFragment
{

    public DrawerPreferences()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.dimen.abc_action_bar_elevation_material);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return super.onCreateView(inflater, container, bundle);
    }
}
