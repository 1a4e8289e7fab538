/*
 * Applies the installed theme at one list position once that theme has finished loading, and
 * reposts itself on the view's handler every 500 ms until then. When a theme is already applied,
 * it broadcasts an apply request if the package differs. It then moves the applied flag from the
 * old list entry to the new one, stores the new applied package and redraws the view.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Intent;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;

final class ApplyThemeRunnable implements Runnable {

    final int position;
    final ThemeInstalledView installedView;

    ApplyThemeRunnable(ThemeInstalledView installedView, int position) {
        this.installedView = installedView;
        this.position = position;
    }

    public final void run() {
        boolean changed = true;
        ThemeInfo themeInfo = (ThemeInfo) this.installedView.themes.get(this.position);
        if (!this.installedView.isThemeLoading(themeInfo.packageName)) {
            int appliedPosition;
            this.installedView.waitingToApply = false;
            try {
	            if (this.installedView.appliedPackage != null) {
                    //Try to change the theme
                    changed = !this.installedView.appliedPackage.equals(themeInfo.packageName);
                    if (changed) {
                        Intent intent = new Intent("com.dorreno.s8launcher.galaxys8themes.ACTION_APPLY_THEME");
                        intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                        intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                        this.installedView.context.sendBroadcast(intent);
                    }
	                // The previous entry's index comes from the package-to-position map, and index
	                // 1 is used when the old package has no entry. Example: with "a" applied at 3,
	                // a run for "b" at 5 sends the broadcast, clears themes[3].applied and sets
	                // themes[5].applied.
	                if (this.installedView.themePositions.get(this.installedView.appliedPackage) != null) {
	                    appliedPosition = ((Integer) this.installedView.themePositions.get(this.installedView.appliedPackage)).intValue();
	                } else {
	                    appliedPosition = 1;
	                }
                    //Uncheck the other item
	                ((ThemeInfo) this.installedView.themes.get(appliedPosition)).applied = false;
                    //Check this item
	                this.installedView.appliedPackage = themeInfo.packageName;
	                themeInfo.applied = true;
	            }
            } catch (Exception e) {
	        }
	        this.installedView.refresh();
        	} else {
            // The waiting flag is cleared by the first later run that finds the theme loaded.
            this.installedView.waitingToApply = true;
            this.installedView.handler.postDelayed(this, 500);
        }
    }
}
