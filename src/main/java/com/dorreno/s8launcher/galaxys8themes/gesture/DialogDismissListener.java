package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A click closes the dialog passed in.
 */
final class DialogDismissListener implements View.OnClickListener {
    final MaterialDialog dialog;

    DialogDismissListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clicked) {
        dialog.dismiss();
    }
}
