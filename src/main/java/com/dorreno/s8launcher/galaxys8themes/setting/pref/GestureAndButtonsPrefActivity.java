/*
 * Builds the gesture and button settings screen in code: row i takes its key from KEYS, its title
 * from TITLES and its click listener from the listeners array, so the three must keep the same
 * length and order. The rows store no value themselves, and handlePreferenceClick passes the
 * clicked row's key on to AppChooserActivity.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.gesture.AppChooserActivity;

/**
 * Gesture and button preferences: each row opens AppChooserActivity for its key.
 */
public class GestureAndButtonsPrefActivity extends PreferenceActivity {
    /**
     * AppSettingsHelper reads gesture actions under these same strings, spelled as they stand, so
     * renaming one here orphans its stored action.
     */
    static final String[] KEYS = {"pref_guesture_swipe_down", "pref_guesture_swipe_up", "pref_guesture_pinch_in",
            "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap", "pref_guesture_two_fingers_up",
            "pref_guesture_long_press_menu_button"};
    private static final int[] TITLES = {R.string.pref_guesture_swipe_down_title, R.string.pref_guesture_swipe_up_title,
            R.string.pref_guesture_pinch_in_title, R.string.pref_guesture_pinch_out_title,
            R.string.pref_guesture_desktop_double_tap_title, R.string.pref_guesture_two_fingers_up_title,
            R.string.pref_guesture_long_press_menu_button_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_guesture_and_buttons_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        Preference.OnPreferenceClickListener[] listeners = {new ActivityPrefClickListener1(this),
                new ActivityPrefClickListener2(this), new ActivityPrefClickListener3(this),
                new ActivityPrefClickListener4(this), new ActivityPrefClickListener5(this),
                new ActivityPrefClickListener6(this), new ActivityPrefClickListener7(this)};
        for (int i = 0; i < KEYS.length; i++) {
            Preference preference = new Preference(this);
            preference.setKey(KEYS[i]);
            preference.setTitle(TITLES[i]);
            // Not persistent, so a click writes nothing under the key; here the key is only what
            // handlePreferenceClick hands on.
            preference.setPersistent(false);
            preference.setOnPreferenceClickListener(listeners[i]);
            screen.addPreference(preference);
        }
        setPreferenceScreen(screen);
    }

    /** Opens the gesture chooser for the clicked preference's key. */
    static void handlePreferenceClick(GestureAndButtonsPrefActivity activity, Preference preference) {
        // For the swipe-up row this passes "pref_guesture_swipe_up".
        AppChooserActivity.start(activity, preference.getKey());
    }
}
