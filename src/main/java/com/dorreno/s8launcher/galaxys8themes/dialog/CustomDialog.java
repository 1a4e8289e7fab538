/*
 * Builds a centered dialog with the CustomAlertDialog theme, whose layout holds a hidden
 * FrameLayout slot. setCustomView reveals that slot and adds the caller's view to it, and the
 * dialog dismisses itself whenever its window loses focus.
 */
package com.dorreno.s8launcher.galaxys8themes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.s8.launcher.galaxy.samsung.R;

public final class CustomDialog extends Dialog {

    Context context;
    private View customView;

    public CustomDialog(Context context) {
        this(context, (byte) 0);
    }

    private CustomDialog(Context context, byte unused) {
        super(context, R.style.CustomAlertDialog);
        this.context = context;
        setContentView(com.facebook.R.layout.notification_template_icon_group);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public final void setCustomView(View customView) {
        // Each call adds one more child to the frame; views added by earlier calls stay in place.
        findViewById(R.id.custom).setVisibility(View.VISIBLE);
        ((FrameLayout) findViewById(R.id.custom)).addView(customView);
        this.customView = customView;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }
}
