/*
 * Calls GestureActionHelper.performGestureAction on a running Launcher with gesture codes. Each
 * call comes after a value has been stored under a gesture preference key, either directly or
 * through AppSettingsHelper. The tests check what the call then does: which activity it starts,
 * the toggle it flips, or the toast it shows when no search app resolves. setUp drains the
 * activities that start at launch, so started() sees only the ones the gesture starts.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7's gesture actions: what each stored action code does, and the stored-value rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GestureActionHelperTest {
    private Launcher launcher;

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the shadow's queue of started activities; the loop body is empty on purpose.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
    }

    private void store(String key, String value) {
        // commit writes synchronously, so the value is in place before the action runs.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString(key, value).commit();
    }

    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void settingsActionOpensLauncherSettings() {
        // "3" under the swipe-up key, then gesture code 3, must open SettingsActivity.
        store("pref_guesture_swipe_up", "3");
        GestureActionHelper.performGestureAction(3, launcher);
        assertEquals(new ComponentName(launcher, SettingsActivity.class), started().getComponent());
    }

    @Test
    public void shortcutActionStartsTheStoredUri() {
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/inbox"));
        // The shortcut is stored as its toUri(0) string, and action "7" under the two-fingers-up
        // key; gesture code 10 must start that intent.
        AppSettingsHelper.setGestureShortcutUri(launcher, "pref_guesture_two_fingers_up", shortcut.toUri(0));
        AppSettingsHelper.setGestureAction(launcher, "pref_guesture_two_fingers_up", "7");
        GestureActionHelper.performGestureAction(10, launcher);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/inbox", intent.getDataString());
    }

    @Test
    public void toggleActionFlipsTheStoredToggle() {
        store("pref_guesture_two_fingers_down", "10");
        // The toggle starts out off, and each call with code 11 flips it.
        assertFalse(AppSettingsHelper.isGestureToggleEnabled(launcher));
        GestureActionHelper.performGestureAction(11, launcher);
        assertTrue(AppSettingsHelper.isGestureToggleEnabled(launcher));
        GestureActionHelper.performGestureAction(11, launcher);
        assertFalse(AppSettingsHelper.isGestureToggleEnabled(launcher));
    }

    @Test
    public void searchAndVoiceShowToastWithoutSearchApp() {
        // With activity checking on, starting an intent that no activity resolves fails instead of
        // being recorded, which leads to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        store("pref_guesture_two_fingers_rotate_ccw", "11");
        GestureActionHelper.performGestureAction(12, launcher);
        assertNull(started());
        assertEquals("No search app available", ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the next assertion sees only the second gesture's toast.
        ShadowToast.reset();
        store("pref_guesture_two_fingers_rotate_cw", "12");
        GestureActionHelper.performGestureAction(13, launcher);
        assertEquals("No search app available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchActionStartsInstalledSearch() {
        ComponentName search = new ComponentName("com.google.android.googlequicksearchbox", "com.google.Search");
        // Registers one activity with a GLOBAL_SEARCH filter in the DEFAULT category, so the
        // search intent resolves.
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(search);
        IntentFilter filter = new IntentFilter("android.search.action.GLOBAL_SEARCH");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(search, filter);
        store("pref_guesture_two_fingers_rotate_ccw", "11");
        GestureActionHelper.performGestureAction(12, launcher);
        assertEquals("android.search.action.GLOBAL_SEARCH", started().getAction());
    }

    @Test
    public void noActionStoredDoesNothing() {
        // Nothing is stored in this test, so codes 3 and 9 must start nothing.
        GestureActionHelper.performGestureAction(3, launcher);
        GestureActionHelper.performGestureAction(9, launcher);
        assertNull(started());
    }
}
