/*
 * Click listener that dismisses the MaterialDialog it was built with, whichever view was clicked.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class ActivityDismissListener implements View.OnClickListener {

    final Activity activity;
    final MaterialDialog dialog;

    ActivityDismissListener(Activity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
