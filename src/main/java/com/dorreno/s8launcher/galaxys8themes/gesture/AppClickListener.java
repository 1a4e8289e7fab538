/*
 * Handles a tap in the apps tab. It builds a "package;class;title;" string from the tapped
 * AppEntry and records it as app action 6. In mode 0 it goes to shared preferences plus an
 * AppSettingsHelper string, with a saved toast; in modes 3 and 4 it goes into targetItem's slot
 * through assignItem. It then calls saveGesture(true).
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.AppEntry;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

final class AppClickListener implements AdapterView.OnItemClickListener {
    final AppChooserActivity chooser;

    AppClickListener(AppChooserActivity chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The apps adapter has no default row, so position maps straight to the entries index.
        AppEntry entry = (AppEntry) this.chooser.appAdapter.entries.get(position - (this.chooser.appAdapter.hasDefaultEntry ? 1 : 0));
        StringBuffer stringBuffer = new StringBuffer();
        if (entry != null) {
            // Package com.example.app, class com.example.app.Main and title Mail give
            // "com.example.app;com.example.app.Main;Mail;", ending with a separator.
            stringBuffer.append(entry.componentName.getPackageName()).append(";").append(entry.componentName.getClassName()).append(";").append(entry.title).append(";");
        }
        String pickerInputAppName = stringBuffer.toString();
        if (pickerInputAppName == "") {
            Toast.makeText(this.chooser.context, R.string.pre_more_notification_unsave, Toast.LENGTH_SHORT).show();
        } else if (pickerInputAppName != null) {
            switch (this.chooser.mode) {
                case 0:
                    // The action id goes under prefKey itself and the app string under prefKey +
                    // "_string", so one pick fills two keys.
                    PreferenceManager.getDefaultSharedPreferences(this.chooser.context).edit().putString(this.chooser.prefKey, "6").commit();
                    AppSettingsHelper.setGestureAppString(this.chooser.context, pickerInputAppName, this.chooser.prefKey + "_string");
                    Toast.makeText(this.chooser.context, R.string.pre_more_notification_save, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                case 4:
                    this.chooser.assignItem(AppChooserActivity.targetItem, 6, pickerInputAppName, null, entry.title, this.chooser.mode);
                    break;
            }
            this.chooser.saveGesture(true);
        }
    }
}
