/*
 * List adapter behind each chooser tab, in one of three forms picked at construction. The first is
 * a fixed list of built-in launcher actions behind a leading default row. The second is a copy of
 * the launcher model's all-apps list, filtered and sorted. The third is the set of activities the
 * package manager resolves for an intent, sorted by title. Positions count the default row when
 * present, so each lookup subtracts one before indexing entries. The click listeners read entries
 * and hasDefaultEntry directly.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreno.s8launcher.galaxys8themes.AppEntry;
import com.dorreno.s8launcher.galaxys8themes.DeviceUtils;
import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.LauncherApp;
import com.dorreno.s8launcher.galaxys8themes.LauncherModel;

import io.cyvodor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChooserAdapter extends BaseAdapter {
    /**
     * Query intent, null for the actions tab; getLaunchIntent copies it for each pick.
     */
    private Intent intent;
    /**
     * True only for the actions tab. It adds a row at position 0 that is not stored in entries,
     * and entries then hold actionId rows rather than component rows.
     */
    boolean hasDefaultEntry;
    /**
     * Raw list of AppEntry objects, read and cast by the click listeners.
     */
    ArrayList entries;
    final AppChooserActivity owner;
    private PackageManager packageManager;

    private ChooserAdapter(AppChooserActivity owner, Intent intent, boolean hasDefaultEntry, boolean isApplist) {
        this.owner = owner;
        this.intent = intent;
        this.packageManager = owner.context.getPackageManager();
        this.hasDefaultEntry = hasDefaultEntry;
        this.entries = new ArrayList();
        if (!this.hasDefaultEntry) {
            if (isApplist) {
                // ArrayList.clone is shallow, so filtering and sorting change only this copy of
                // the list, while the AppEntry objects are shared with the model.
                this.entries = (ArrayList) LauncherApp.getInstance().getModel().allAppsList.data.clone();
                Launcher.filterAppList(owner.context, this.entries);
                Collections.sort(this.entries, LauncherModel.getAppComparator());
            } else {
                // Flags 0; each match becomes a new AppEntry with its icon, label and component
                // copied.
                List<ResolveInfo> resInfo = this.packageManager.queryIntentActivities(intent, 0);
                for (ResolveInfo resolveInfo : resInfo) {
                    AppEntry entry = new AppEntry();
                    entry.iconBitmap = DeviceUtils.createIconBitmap(resolveInfo.loadIcon(this.packageManager), owner.context);
                    entry.title = resolveInfo.loadLabel(this.packageManager);
                    entry.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    this.entries.add(entry);
                }
                Collections.sort(this.entries, new EntryComparator(this, owner));
            }
        } else {
            // Built-in actions in display order. The last argument is the action id that
            // ActionClickListener saves; the system settings row, for example, stores 2.
            addEntry(R.drawable.abc_spinner_mtrl_am_alpha, com.s8.launcher.galaxy.samsung.R.string.shortcut_appdrawer, 4);
            if (TextUtils.equals(this.owner.prefKey, "pref_guesture_desktop_double_tap")) {
            }
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_system_setting, com.s8.launcher.galaxy.samsung.R.string.shortcut_system_settings, 2);
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_edit_mode, com.s8.launcher.galaxy.samsung.R.string.shortcut_edit_mode, 8);
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_expand_notification_bar, com.s8.launcher.galaxy.samsung.R.string.shortcut_expand_notificationbar, 1);
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_recent_apps, com.s8.launcher.galaxy.samsung.R.string.shortcut_recent_apps, 9);
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_default_screen, com.s8.launcher.galaxy.samsung.R.string.shortcut_default_page, 5);
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_search, com.s8.launcher.galaxy.samsung.R.string.shortcut_search, 11);
            addEntry(com.s8.launcher.galaxy.samsung.R.drawable.lo_action_voice, com.s8.launcher.galaxy.samsung.R.string.shortcut_voice, 12);
        }
    }

    ChooserAdapter(AppChooserActivity owner, Intent intent, boolean hasDefaultEntry, boolean isApplist, byte unused) {
        this(owner, intent, hasDefaultEntry, isApplist);
    }

    /**
     * Builds an action row from a drawable and a string resource, setting only icon, title and
     * actionId.
     */
    private void addEntry(int iconRes, int labelRes, int actionId) {
        AppEntry appEntry = new AppEntry();
        appEntry.iconBitmap = DeviceUtils.createIconBitmap(this.owner.context.getResources().getDrawable(iconRes), this.owner.context);
        appEntry.title = this.owner.context.getResources().getString(labelRes);
        appEntry.actionId = actionId;
        this.entries.add(appEntry);
    }

    /**
     * Null for the default row; otherwise a copy of the query intent aimed at the entry's
     * component. Without a default row, position 3 targets entries index 3.
     */
    public final Intent getLaunchIntent(int position) {
        return (this.hasDefaultEntry && position == 0) ? null : new Intent(this.intent).setComponent(((AppEntry) this.entries.get(position - (this.hasDefaultEntry ? 1 : 0))).componentName);
    }

    @Override
    public final int getCount() {
        // The default row adds one: the 8 built-in actions give a count of 9.
        return this.entries.size() + (this.hasDefaultEntry ? 1 : 0);
    }

    @Override
    public final Object getItem(int position) {
        return (this.hasDefaultEntry && position == 0) ? null : this.entries.get(position - (this.hasDefaultEntry ? 1 : 0));
    }

    @Override
    public final long getItemId(int position) {
        // -1 marks the default row; ActionClickListener checks for it together with position 0.
        if (this.hasDefaultEntry && position == 0) {
            return -1;
        }
        try {
            // The component's hash identifies the row; if reading it throws, the position is
            // returned instead.
            return ((AppEntry) this.entries.get(position - (this.hasDefaultEntry ? 1 : 0))).componentName.hashCode();
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both text and icon are overwritten on every call, never left from
        // a previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.context).inflate(com.s8.launcher.galaxy.samsung.R.layout.list_item_intent, parent, false);
        }
        if (this.hasDefaultEntry && position == 0) {
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(this.owner.getString(com.s8.launcher.galaxy.samsung.R.string.pref_guesture_action_default));
            ((ImageView) convertView.findViewById(android.R.id.icon)).setImageDrawable(null);
        } else {
            AppEntry packageEntry = (AppEntry) this.entries.get(position - (this.hasDefaultEntry ? 1 : 0));
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(packageEntry.title);
            ((ImageView) convertView.findViewById(android.R.id.icon)).setImageDrawable(new BitmapDrawable(packageEntry.iconBitmap));
        }
        return convertView;
    }
}
