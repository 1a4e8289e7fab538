/*
 * Tests desktop gestures, the menu key and the lock cover. Gesture choices are written to shared
 * preferences the way the chooser writes them, a Launcher is started, and synthesized touch and
 * key events are dispatched to it. The Workspace flags are static and loaded when the Launcher
 * starts, so the order matters: store the choice, then call startLauncher, then gesture. A choice
 * stored after the start has no effect until the next start. Every gesture is built from touch,
 * which places pointers around the workspace centre on a shared clock. Each expected activity
 * start is consumed, so later checks see only new starts.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorreno.s8launcher.galaxys8themes.overlay.FullscreenOverlay;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Jobs 7 (desktop gestures and the menu key) and 8 (the lock cover): actions stored as the gesture chooser stores
 * them, flags as the Launcher loads them at start, gestures as touch events dispatched to the started Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceGestureTest {
    private Launcher launcher;
    /**
     * A single clock for every synthesized touch, advanced 50 ms per event, so events stay ordered
     * and evenly spaced across helpers.
     */
    private long time = SystemClock.uptimeMillis();
    /**
     * The workspace centre, set by startLauncher; touch offsets are relative to it.
     */
    private float cx, cy;

    /**
     * The gesture flags are static and outlive a test in the same JVM, so they are cleared before
     * each test so that only the flags loaded here count.
     */
    @Before
    public void noFlagsFromEarlierTests() {
        Workspace.swipeGestureEnabled = false;
        Workspace.pinchGestureEnabled = false;
        Workspace.doubleTapGestureEnabled = false;
        Workspace.twoFingerGestureEnabled = false;
        Workspace.rotateGestureEnabled = false;
    }

    private void startLauncher() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after setup and idle, so the workspace has been laid out and its size is real.
        cx = launcher.workspace.getWidth() / 2f;
        cy = launcher.workspace.getHeight() / 2f;
    }

    /** As the chooser's actions tab stores an action code for a gesture. */
    private void chooseAction(String key, int action) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, String.valueOf(action)).commit();
    }

    /** As the chooser's apps tab stores an app for a gesture: action 6 and "package;class;title;". */
    private void chooseApp(String key) {
        // Stores action 6 under key and the app string under key + "_string". The key doubles as
        // the package name, so ran(key) later expects the component key/key.Main.
        chooseAction(key, 6);
        AppSettingsHelper.setGestureAppString(RuntimeEnvironment.getApplication(), key + ";" + key + ".Main;" + key + ";", key + "_string");
    }

    /** The app chosen for key was started (and nothing else before it). */
    private void ran(String key) {
        // getNextStartedActivity removes the start it returns, so each call checks exactly one new
        // start. If nothing was started it returns null and this line throws.
        assertEquals(new ComponentName(key, key + ".Main"), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** One event at offsets from the workspace's centre; xy holds x0, y0 (and x1, y1 for a second finger). */
    private void touch(int action, float... xy) {
        // Values come in x, y pairs. For example touch(ACTION_MOVE, 0, 0) is one pointer at the
        // centre, and four values give pointers with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + xy[2 * i];
            coords[i].y = cy + xy[2 * i + 1];
        }
        time += 50;
        launcher.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** One finger up (dir -1) or down (1). */
    private void swipe(int dir) {
        // swipe(-1) presses at the centre plus 100 px, passes through the centre and lifts at the
        // centre minus 100 px: a 200 px upward stroke.
        touch(MotionEvent.ACTION_DOWN, 0, -dir * 100);
        touch(MotionEvent.ACTION_MOVE, 0, 0);
        touch(MotionEvent.ACTION_UP, 0, dir * 100);
    }

    /** Two fingers from start to end: each xy holds x0, y0, x1, y1. */
    private void twoFingers(float[] start, float[] end) {
        // POINTER_DOWN and POINTER_UP carry the pointer index in these action bits; index 1 marks
        // the second finger as the one changing.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(MotionEvent.ACTION_POINTER_DOWN | second, start);
        touch(MotionEvent.ACTION_MOVE, end);
        touch(MotionEvent.ACTION_POINTER_UP | second, end);
        touch(MotionEvent.ACTION_UP, end[0], end[1]);
    }

    private void pinch(float fromGap, float toGap) {
        // pinch(100, 30) starts the fingers 200 px apart and ends them 60 px apart, which is a
        // pinch in; swapping the arguments makes it a pinch out.
        twoFingers(new float[] {-fromGap, 0, fromGap, 0}, new float[] {-toGap, 0, toGap, 0});
    }

    /** Both fingers up (dir -1) or down (1). */
    private void twoFingerSwipe(int dir) {
        // twoFingerSwipe(-1) moves both fingers, 100 px apart, from 75 px below the centre to 75
        // px above it.
        twoFingers(new float[] {-50, -dir * 75, 50, -dir * 75}, new float[] {-50, dir * 75, 50, dir * 75});
    }

    /** A quarter turn, clockwise on the screen (dir 1) or counter-clockwise (-1). */
    private void rotate(int dir) {
        // rotate(1) turns the pair from horizontal to vertical with finger 0 ending on top. Screen
        // y grows downward, so moving from left to top is clockwise, while the 200 px gap stays
        // the same.
        twoFingers(new float[] {-100, 0, 100, 0}, new float[] {0, -dir * 100, 0, dir * 100});
    }

    private void doubleTap() {
        // Two down/up taps at the centre, four events 50 ms apart.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 0, 0);
            touch(MotionEvent.ACTION_UP, 0, 0);
        }
    }

    private void longPressMenuKey() {
        long t = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0);
        launcher.dispatchKeyEvent(down);
        // A repeat of the same press 600 ms later, carrying FLAG_LONG_PRESS, reports the long
        // press before the key is released.
        launcher.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, t + 600, 1, KeyEvent.FLAG_LONG_PRESS));
        launcher.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    @Test
    public void eachGestureRunsItsChosenActionOnceTheLauncherLoadedItsFlag() {
        String[] keys = {"pref_guesture_swipe_up", "pref_guesture_swipe_down", "pref_guesture_pinch_in",
                "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap", "pref_guesture_two_fingers_up",
                "pref_guesture_two_fingers_down", "pref_guesture_two_fingers_rotate_ccw",
                "pref_guesture_two_fingers_rotate_cw", "pref_guesture_long_press_menu_button"};
        startLauncher();
        for (String key : keys) {
            chooseApp(key);
        }
        // Chosen after the Launcher started: the flags it loaded are off, so the gestures do nothing yet.
        swipe(-1);
        pinch(100, 30);
        doubleTap();
        twoFingerSwipe(-1);
        rotate(1);
        // Nothing was started, which shows that choices stored after the start stay inactive.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The new Launcher loads the flags from the stored choices; the field now points at it, so
        // later touches go there.
        startLauncher();
        swipe(-1);
        ran(keys[0]);
        swipe(1);
        ran(keys[1]);
        pinch(100, 30);
        ran(keys[2]);
        pinch(30, 100);
        ran(keys[3]);
        doubleTap();
        ran(keys[4]);
        twoFingerSwipe(-1);
        ran(keys[5]);
        twoFingerSwipe(1);
        ran(keys[6]);
        rotate(-1);
        ran(keys[7]);
        rotate(1);
        ran(keys[8]);
        longPressMenuKey();
        ran(keys[9]);
        // Each ran consumed exactly one start, so this proves no gesture started anything extra.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    private FullscreenOverlay cover() {
        // The cover is added as its own window through the WindowManager, so it is found in the
        // shadow's view list and not in the activity's view tree.
        ShadowWindowManagerImpl wm = Shadow.extract(launcher.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof FullscreenOverlay) {
                return (FullscreenOverlay) view;
            }
        }
        return null;
    }

    private boolean fullscreen() {
        // True while the FLAG_FULLSCREEN bit is set on the activity window. The test expects the
        // cover to set it and its removal to clear it.
        return (launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void lockCoverGoesAfterFifteenSecondsOrADoubleTapAndClosesTheOverview() {
        // Per the assertions below, code 5 on pinch in puts the workspace in overview and code 101
        // on swipe down shows the cover.
        chooseAction("pref_guesture_pinch_in", 5);
        chooseAction("pref_guesture_swipe_down", 101);
        startLauncher();
        pinch(100, 30);
        assertTrue(launcher.workspace.isInOverview());
        swipe(1);
        assertNotNull(cover());
        assertTrue(fullscreen());
        // The cover is still there after 14 s and gone after 16 s, which brackets the
        // fifteen-second timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNotNull(cover());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(cover());
        assertFalse(fullscreen());
        assertFalse(launcher.workspace.isInOverview());

        swipe(1);
        FullscreenOverlay cover = cover();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Four events 60 ms apart alternate down and up at (100, 100) in the cover's own
            // coordinates. They form two taps, dispatched to the cover directly rather than
            // through the Launcher.
            MotionEvent event = MotionEvent.obtain(t, t + 60 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0);
            cover.dispatchTouchEvent(event);
        }
        assertNull(cover());
        assertFalse(fullscreen());
    }
}
