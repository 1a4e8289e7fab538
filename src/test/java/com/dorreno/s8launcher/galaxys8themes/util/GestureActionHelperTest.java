package com.dorreno.s8launcher.galaxys8themes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.overlay.FullscreenOverlay;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 7 (desktop gesture actions) and 8 (lock cover), and the stored-value rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GestureActionHelperTest {
    private Launcher launcher;

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
    }

    private void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString(key, value).commit();
    }

    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void settingsActionOpensLauncherSettings() {
        store("pref_guesture_swipe_up", "3");
        GestureActionHelper.performGestureAction(3, launcher);
        assertEquals(new ComponentName(launcher, SettingsActivity.class), started().getComponent());
    }

    @Test
    public void appActionStartsTheChosenApp() {
        store("pref_guesture_pinch_in", "6");
        AppSettingsHelper.setGestureAppString(launcher, "com.example.mail;com.example.mail.Main;Mail;", "pref_guesture_pinch_in_string");
        GestureActionHelper.performGestureAction(5, launcher);
        Intent intent = started();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), intent.getComponent());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
    }

    @Test
    public void shortcutActionStartsTheStoredUri() {
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/inbox"));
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
        assertFalse(AppSettingsHelper.isGestureToggleEnabled(launcher));
        GestureActionHelper.performGestureAction(11, launcher);
        assertTrue(AppSettingsHelper.isGestureToggleEnabled(launcher));
        GestureActionHelper.performGestureAction(11, launcher);
        assertFalse(AppSettingsHelper.isGestureToggleEnabled(launcher));
    }

    @Test
    public void searchAndVoiceShowToastWithoutSearchApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        store("pref_guesture_two_fingers_rotate_ccw", "11");
        GestureActionHelper.performGestureAction(12, launcher);
        assertNull(started());
        assertEquals("No search app available", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        store("pref_guesture_two_fingers_rotate_cw", "12");
        GestureActionHelper.performGestureAction(13, launcher);
        assertEquals("No search app available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchActionStartsInstalledSearch() {
        ComponentName search = new ComponentName("com.google.android.googlequicksearchbox", "com.google.Search");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(search);
        IntentFilter filter = new IntentFilter("android.search.action.GLOBAL_SEARCH");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(search, filter);
        store("pref_guesture_two_fingers_rotate_ccw", "11");
        GestureActionHelper.performGestureAction(12, launcher);
        assertEquals("android.search.action.GLOBAL_SEARCH", started().getAction());
    }

    private FullscreenOverlay overlay() {
        ShadowWindowManagerImpl wm = Shadow.extract(launcher.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof FullscreenOverlay) {
                return (FullscreenOverlay) view;
            }
        }
        return null;
    }

    private boolean fullscreen() {
        return (launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private void touch(FullscreenOverlay view, long time, int action) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void lockWithoutLockAppCoversUntilDoubleTap() {
        store("pref_guesture_swipe_down", "101");
        GestureActionHelper.performGestureAction(4, launcher);
        FullscreenOverlay cover = overlay();
        assertNotNull(cover);
        assertTrue(fullscreen());
        long t = SystemClock.uptimeMillis();
        touch(cover, t, MotionEvent.ACTION_DOWN);
        touch(cover, t + 50, MotionEvent.ACTION_UP);
        touch(cover, t + 150, MotionEvent.ACTION_DOWN);
        touch(cover, t + 200, MotionEvent.ACTION_UP);
        assertNull(overlay());
        assertFalse(fullscreen());
    }

    @Test
    public void lockCoverEndsAfterFifteenSeconds() {
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_guesture_double_tap_lock", true).commit();
        store("pref_guesture_desktop_double_tap", "4");
        // Double-tap lock forces action 101 whatever the double tap's own action is.
        GestureActionHelper.performGestureAction(7, launcher);
        assertNotNull(overlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNotNull(overlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(overlay());
        assertFalse(fullscreen());
    }

    @Test
    public void noActionStoredDoesNothing() {
        GestureActionHelper.performGestureAction(3, launcher);
        GestureActionHelper.performGestureAction(9, launcher);
        assertNull(started());
        assertNull(overlay());
    }
}
