package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

/**
 * Switches the tab activity to tab 1 on click.
 */
final class SecondTabClickListener2 implements View.OnClickListener {
    final ThemeTabActivity activity;

    SecondTabClickListener2(ThemeTabActivity themetabactivity) {
        super();
        activity = themetabactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.switchTab(1);
    }
}
