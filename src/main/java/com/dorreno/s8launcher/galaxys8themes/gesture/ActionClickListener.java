/*
 * Handles taps in the built-in actions tab of AppChooserActivity. It turns the tapped row into an
 * action id and stores it, either as a preference string under the chooser's key (mode 0) or in
 * the target item's gesture slot (modes 3 and 4). It then has the chooser refresh the workspace
 * gesture flags and finish.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.dorreno.s8launcher.galaxys8themes.AppEntry;

final class ActionClickListener implements AdapterView.OnItemClickListener {
    final AppChooserActivity chooser;

    ActionClickListener(AppChooserActivity chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean actionOn = true;
        int actionId;
        // The leading "default" row resets the gesture
        if ((id == -1L) && (position == 0)) {
            actionOn = false;
            actionId = 0;
        } else {
            // The actions adapter shows a leading default row, so positions shift by one: position
            // 2 maps to entries index 1.
            actionId = ((AppEntry) this.chooser.actionAdapter.entries.get(position - (this.chooser.actionAdapter.hasDefaultEntry ? 1 : 0))).actionId;
            // An entry with actionId -1 ends the tap without saving or finishing.
            if (actionId == -1) {
                return;
            }
        }
        switch (this.chooser.mode) {
            case 0:
                PreferenceManager.getDefaultSharedPreferences(this.chooser.context).edit().putString(this.chooser.prefKey, String.valueOf(actionId)).commit();
                break;
            case 3:
            case 4:
                this.chooser.assignItem(AppChooserActivity.targetItem, actionId, null, null, null, this.chooser.mode);
                break;
        }
        this.chooser.saveGesture(actionOn);
    }
}
