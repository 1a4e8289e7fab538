/*
 * Finishes during onCreate, before any content is set, so a direct start shows nothing and returns
 * at once.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second HOME activity, disabled in the manifest. CommonPreferences enables it for a moment so the
 * system forgets its default and shows the home chooser; started itself, it just closes.
 */
public class HomeReset extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
