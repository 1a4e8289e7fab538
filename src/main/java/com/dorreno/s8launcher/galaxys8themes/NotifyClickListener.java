/*
 * Click listener that shows a long toast with the hide-from-workspace notice, using the
 * HideAppsShowActivity it was built with as the toast's context.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.view.View;
import android.widget.Toast;

import com.s8.launcher.galaxy.samsung.R;

/** The notice button of the desktop mode (1002): tells what hiding an app from the desktop does. */
final class NotifyClickListener implements View.OnClickListener {
    final HideAppsShowActivity activity;

    NotifyClickListener(HideAppsShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.activity, R.string.hide_app_workspace_notice, Toast.LENGTH_LONG).show();
    }
}
