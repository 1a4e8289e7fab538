package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.view.View;

/**
 * A click closes the dialog passed in.
 */
final class DialogDismissListener implements android.view.View.OnClickListener {
    final com.afollestad.materialdialogs.h dialog;

    DialogDismissListener(com.afollestad.materialdialogs.h dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clicked) {
        dialog.dismiss();
    }
}
