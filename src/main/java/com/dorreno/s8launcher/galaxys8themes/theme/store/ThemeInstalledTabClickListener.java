/*
 * A click listener for the installed tab button. It passes index 0 to ThemeTabActivity.switchTab,
 * which pages to the installed themes and marks that tab.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

/**
 * Switches the tab activity to tab 0 on click.
 */
final class ThemeInstalledTabClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    ThemeInstalledTabClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.switchTab(0);
    }
}
