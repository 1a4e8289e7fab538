/*
 * A click listener for the online tab button. It passes index 1 to ThemeTabActivity.switchTab,
 * which pages to the online catalog and marks that tab.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

/**
 * Switches the tab activity to tab 1 on click.
 */
final class ThemeOnlineTabClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    ThemeOnlineTabClickListener(ThemeTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.switchTab(1);
    }
}
