/*
 * Handles three broadcast actions for the launcher, ignoring a null intent. A hidden-apps change
 * refreshes folder contents by index, removes workspace items and applies the recover and remove
 * lists; a gesture widget event deletes each saved widget id stored for one component and rewrites
 * the stored preference string; a third action is compared but leads to nothing further.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

final class HideAppsReceiver extends BroadcastReceiver {
    final Launcher launcher;

    HideAppsReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onReceive(Context context, Intent intent) {
        int i = 0;
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("com.dorreno.s8launcher.galaxys8themes.ACTION_HIDE_APPS_CHANGE")) {
                ArrayList<Integer> folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                // Folder ids and contents are parallel lists: id i gets content list i, so ids [5,
                // 9] with contents [[a], [b, c]] give folder 5 the list [a] and folder 9 the list
                // [b, c].
                if (folderIds != null && folderIds.size() != 0) {
                    ArrayList folderContents = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                    for (; i < folderIds.size(); i++) {
                        if (folderContents.size() > 0) {
                            FolderInfo folderInfo = LauncherModel.getFolderById(folderIds.get(i).intValue());
                            List contents = (List) folderContents.get(i);
                            Launcher.updateFolderContents(folderInfo, contents);
                        }
                    }
                }
                ArrayList recoverItems = intent.getParcelableArrayListExtra("extra_hide_workspace_recover_items");
                ArrayList removeItems = intent.getParcelableArrayListExtra("extra_hide_workspace_remove_items");
                // Removal runs first; applyHiddenItems is then called either way, with either list
                // possibly null.
                if (removeItems != null) {
                    Launcher.removeApps(this.launcher, removeItems);
                }
                this.launcher.applyHiddenItems(recoverItems, removeItems);
            } else if (action.equals("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                ComponentName componentName = intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.launcher);
                String savedIds = prefs.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String flattened = componentName.flattenToString();
                // A substring check that skips the rewrite when the component does not appear in
                // the saved string at all.
                if (savedIds.indexOf(flattened) >= 0) {
                    // Entries are "component:appWidgetId" separated by ';'; drop the ones for this component
                    StringBuilder builder = new StringBuilder();
                    String[] entries = savedIds.split(";");
                    for (int j = 0; j < entries.length; j++) {
                        String[] parts = entries[j].split(":");
                        // Entries that do not split into exactly two parts are dropped from the
                        // rebuilt string without deleting anything; with component a/.W, a saved
                        // value a/.W:12;b/.X:7; deletes widget 12 and leaves b/.X:7;.
                        if (parts.length == 2) {
                            if (!parts[0].equals(flattened)) {
                                builder.append(entries[j]).append(";");
                            } else {
                                int appWidgetId = Integer.parseInt(parts[1]);
                                this.launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                                // Integer.valueOf makes this remove(Object), removing the id value
                                // rather than the element at that index.
                                this.launcher.gestureWidgetIds.remove(Integer.valueOf(appWidgetId));
                            }
                        }
                    }
                    // commit() writes synchronously before returning.
                    prefs.edit().putString("KEY_GESTURE_WIDGET_CN_ID", builder.toString()).commit();
                }
            } else {
                action.equals(this.launcher.getPackageName() + ".UPDATE_DESKTOP_DRAWER_AD.ACTION");
            }
        }
    }
}
