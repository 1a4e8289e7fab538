/*
 * Shows the gesture settings screen, with one entry each for swipes, pinches, desktop double tap,
 * two-finger swipes and two-finger rotations. onCreate loads the preferences, attaches a click
 * listener to each entry found and fills in the summaries. onResume refreshes the summaries, so
 * stored changes appear when the screen returns. Each summary comes from the gesture's stored
 * action number. Actions 6, 7 and 101 read an app string, a shortcut URI or the lock-screen label,
 * and other actions index the action-entries string array.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.gesture.AppChooserActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.util.GestureActionHelper;

import java.net.URISyntaxException;

public class GesturePreferences extends TrebuchetPreferencesFragment
    implements android.preference.Preference.OnPreferenceChangeListener
{

    public GesturePreferences()
    {
    }

    /**
     * Starts AppChooserActivity, passing the clicked preference's key to say which gesture it is
     * for.
     */
    public static void handleGestureClick(Activity activity, Preference preference)
    {
        AppChooserActivity.start(activity, preference.getKey());
    }

    /**
     * Sets the summary by action. Action 6 splits the stored gesture app string, found by the key
     * argument, and shows element 2. Action 7 reads the URI stored under the preference's own key,
     * not the key argument, and shows its shortcut_extra_name extra. Action 101 shows the
     * lock-screen string. Any other action indexes entries directly, so an action past the array's
     * end throws ArrayIndexOutOfBoundsException, which updateSummaries catches.
     */
    private static void setGestureSummary(Context context, int action, String key, Preference preference, String entries[])
    {
        if (action == 6)
        {
            String parts[] = GestureActionHelper.splitPair(AppSettingsHelper.getGestureAppString(context, key));
            // A null split leaves the old summary in place. A result shorter than three elements
            // throws inside the try and is ignored in the same way.
            if (parts != null)
                try
                {
                    preference.setSummary(parts[2]);
                }
                catch (Exception exception) { }
        } else
        if (action == 7)
        {
            String uri = AppSettingsHelper.getGestureUri(context, preference.getKey());
            String name;
            try
            {
                name = Intent.parseUri(uri, 0).getStringExtra("shortcut_extra_name");
                // Example: a URI whose intent has no shortcut_extra_name extra gives null, so the
                // summary becomes entries[7]. A URI that fails to parse ends up at the same
                // fallback.
                if (name == null)
                    name = entries[action];
            }
            catch (URISyntaxException e)
            {
                name = entries[action];
            }
            preference.setSummary(name);
        } else
        if (action == 101)
            preference.setSummary(context.getResources().getString(R.string.shortcut_lock_screen));
        else
            preference.setSummary(entries[action]);
    }

    /**
     * Does the same for each of the nine gesture entries that exist: read its stored action, try
     * to set the summary, and on any exception retry with action 0. For instance, a stored action
     * past the end of the array throws, and that entry then shows entries[0].
     */
    private void updateSummaries()
    {
        // Loaded once per refresh and shared by all nine entries, which setGestureSummary indexes
        // by action number.
        String[] actionEntries = getResources().getStringArray(R.array.pref_guesture_action_entries);
        if (swipeDownPreference != null)
        {
            int action = AppSettingsHelper.getSwipeDownAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_swipe_down_string", swipeDownPreference, actionEntries);
            }
            catch (Exception exception)
            {
                // Falls back to action 0. If this also throws, the exception leaves
                // updateSummaries and the entries below keep their old summaries.
                setGestureSummary(getActivity(), 0, "pref_guesture_swipe_down_string", swipeDownPreference, actionEntries);
            }
        }
        if (swipeUpPreference != null)
        {
            int action = AppSettingsHelper.getSwipeUpAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_swipe_up_string", swipeUpPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_swipe_up_string", swipeUpPreference, actionEntries);
            }
        }
        if (pinchInPreference != null)
        {
            int action = AppSettingsHelper.getPinchInAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_pinch_in_string", pinchInPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_pinch_in_string", pinchInPreference, actionEntries);
            }
        }
        if (pinchOutPreference != null)
        {
            int action = AppSettingsHelper.getPinchOutAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_pinch_out_string", pinchOutPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_pinch_out_string", pinchOutPreference, actionEntries);
            }
        }
        if (desktopDoubleTapPreference != null)
        {
            int action = AppSettingsHelper.getDoubleTapAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_desktop_double_tap_string", desktopDoubleTapPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_desktop_double_tap_string", desktopDoubleTapPreference, actionEntries);
            }
        }
        if (twoFingersUpPreference != null)
        {
            int action = AppSettingsHelper.getTwoFingersUpAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_two_fingers_up_string", twoFingersUpPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_two_fingers_up_string", twoFingersUpPreference, actionEntries);
            }
        }
        if (twoFingersDownPreference != null)
        {
            int action = AppSettingsHelper.getTwoFingersDownAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_two_fingers_down_string", twoFingersDownPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_two_fingers_down_string", twoFingersDownPreference, actionEntries);
            }
        }
        if (twoFingersRotateCcwPreference != null)
        {
            int action = AppSettingsHelper.getRotateCcwAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_two_fingers_rotate_ccw_string", twoFingersRotateCcwPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_two_fingers_rotate_ccw_string", twoFingersRotateCcwPreference, actionEntries);
            }
        }
        if (twoFingersRotateCwPreference != null)
        {
            int action = AppSettingsHelper.getRotateCwAction(getActivity());
            try
            {
                setGestureSummary(getActivity(), action, "pref_guesture_two_fingers_rotate_cw_string", twoFingersRotateCwPreference, actionEntries);
            }
            catch (Exception exception)
            {
                setGestureSummary(getActivity(), 0, "pref_guesture_two_fingers_rotate_cw_string", twoFingersRotateCwPreference, actionEntries);
            }
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(io.cyvodor.R.dimen.abc_action_bar_overflow_padding_end_material);
        // Each entry is optional. A missing key leaves its field null, and both the listener step
        // here and updateSummaries skip that field.
        swipeDownPreference = findPreference("pref_guesture_swipe_down");
        if (swipeDownPreference != null)
            swipeDownPreference.setOnPreferenceClickListener(new GesturePrefClickListener1(this));
        swipeUpPreference = findPreference("pref_guesture_swipe_up");
        if (swipeUpPreference != null)
            swipeUpPreference.setOnPreferenceClickListener(new GesturePrefClickListener2(this));
        pinchInPreference = findPreference("pref_guesture_pinch_in");
        if (pinchInPreference != null)
            pinchInPreference.setOnPreferenceClickListener(new GesturePrefClickListener3(this));
        pinchOutPreference = findPreference("pref_guesture_pinch_out");
        if (pinchOutPreference != null)
            pinchOutPreference.setOnPreferenceClickListener(new GesturePrefClickListener4(this));
        desktopDoubleTapPreference = findPreference("pref_guesture_desktop_double_tap");
        if (desktopDoubleTapPreference != null)
            desktopDoubleTapPreference.setOnPreferenceClickListener(new GesturePrefClickListener5(this));
        twoFingersUpPreference = findPreference("pref_guesture_two_fingers_up");
        if (twoFingersUpPreference != null)
            twoFingersUpPreference.setOnPreferenceClickListener(new GesturePrefClickListener6(this));
        twoFingersDownPreference = findPreference("pref_guesture_two_fingers_down");
        if (twoFingersDownPreference != null)
            twoFingersDownPreference.setOnPreferenceClickListener(new GesturePrefClickListener7(this));
        twoFingersRotateCcwPreference = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (twoFingersRotateCcwPreference != null)
            twoFingersRotateCcwPreference.setOnPreferenceClickListener(new GesturePrefClickListener8(this));
        twoFingersRotateCwPreference = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (twoFingersRotateCwPreference != null)
            twoFingersRotateCwPreference.setOnPreferenceClickListener(new GesturePrefClickListener9(this));
        // Summaries are filled once here and again in every onResume.
        updateSummaries();
    }

    /**
     * Returns false for every change, so any preference using this listener keeps its old value.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        return false;
    }

    public void onResume()
    {
        super.onResume();
        updateSummaries();
    }

    /**
     * One field per gesture entry, set in onCreate and left null when the resource lacks that key.
     */
    private Preference swipeDownPreference;
    private Preference swipeUpPreference;
    private Preference pinchInPreference;
    private Preference pinchOutPreference;
    private Preference desktopDoubleTapPreference;
    private Preference twoFingersUpPreference;
    private Preference twoFingersDownPreference;
    private Preference twoFingersRotateCcwPreference;
    private Preference twoFingersRotateCwPreference;
}
