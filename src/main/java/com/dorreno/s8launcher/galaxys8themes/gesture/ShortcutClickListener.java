/*
 * Handles a tap in the shortcuts tab by starting the tapped shortcut-creating activity for a
 * result under pickRequestCode; AppChooserActivity.onActivityResult then stores the returned
 * shortcut.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.view.View;
import android.widget.AdapterView;

final class ShortcutClickListener implements AdapterView.OnItemClickListener {
    final AppChooserActivity chooser;

    ShortcutClickListener(AppChooserActivity chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.chooser.startActivityForResult(this.chooser.shortcutAdapter.getLaunchIntent(position), AppChooserActivity.pickRequestCode);
    }
}
