/*
 * Click handler on the hide-apps screen: it reloads the activity's current hidden list and opens
 * the app picker with it checked, leaving this launcher's own package out.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.view.View;

import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;
import com.s8.launcher.galaxy.samsung.R;

/**
 * Opens the app picker with the apps hidden now checked: request 33 for the drawer (1001),
 * 69 for the desktop (1002). The result comes back in HideAppsShowActivity.onActivityResult.
 */
final class EditClickListener implements View.OnClickListener {
    final HideAppsShowActivity activity;

    EditClickListener(HideAppsShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HideAppsShowActivity a = this.activity;
        // The current list is what applyHiddenApps compares the picker's result with.
        a.selectedAppList = AppInfoUtils.parseAppList(a.hiddenAppsString);
        // The trailing ';' matches the "pkg;pkg;" form that launch expects, so the launcher itself
        // is never offered.
        String excluded = a.getPackageName() + ";";
        // Any code other than 1002 takes the drawer branch.
        if (a.requestCode == 1002) {
            ChoseAppsActivity.launch(a, a.selectedAppList, excluded, a.getString(R.string.hide_app_workspace_title), 69);
        } else {
            ChoseAppsActivity.launch(a, a.selectedAppList, excluded, a.getString(R.string.hide_app_drawer_title), 33);
        }
    }
}
