/*
 * Shows the launcher settings screen as a TrebuchetPreferencesFragment. Its title comes from a
 * string resource, its preferences are inflated from a resource in onCreate, and its list is drawn
 * with a transparent divider. The parent's onCreate runs first, so the inflated preferences read
 * and write the trebuchet_preferences file.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.s8.launcher.galaxy.samsung.R;

public final class LauncherSettingsFragment extends TrebuchetPreferencesFragment {
    /**
     * Static, so every instance shares it, and each onCreate sets it back to false.
     */
    private static Boolean initialized = null;
    boolean changed = false;
    private boolean dirty = false;

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called after super.onCreate so that the preferences file name set by the parent is
        // already in place when the hierarchy is inflated.
        addPreferencesFromResource(io.cyvodor.R.dimen.abc_action_bar_icon_vertical_padding_material);
        initialized = Boolean.valueOf(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ListView) view.findViewById(android.R.id.list)).setDivider(new ColorDrawable(Color.TRANSPARENT));
    }
}
