package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7 (the workspace half): each gesture runs its stored action only while its flag is on. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceGestureTest {
    private Launcher launcher;
    private long time = SystemClock.uptimeMillis();

    /** One event; xy holds x0, y0 (and x1, y1 for a second finger). */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 50;
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void swipeUp() {
        touch(MotionEvent.ACTION_DOWN, 300, 900);
        touch(MotionEvent.ACTION_MOVE, 300, 600);
        touch(MotionEvent.ACTION_UP, 300, 400);
    }

    /** Two fingers turn by 90 degrees clockwise around (300, 600). */
    private void rotate() {
        touch(MotionEvent.ACTION_DOWN, 200, 600);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 600, 400, 600);
        touch(MotionEvent.ACTION_MOVE, 300, 500, 300, 700);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500, 300, 700);
        touch(MotionEvent.ACTION_UP, 300, 500);
    }

    private void doubleTap() {
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 300, 1000);
            touch(MotionEvent.ACTION_UP, 300, 1000);
        }
    }

    @Test
    public void gesturesRunTheirActionOnlyWhileTheirFlagIsOn() {
        launcher = HomeScreenTest.start().get();
        AppSettingsHelper.setGestureAction(launcher, "pref_guesture_swipe_up", "4");
        AppSettingsHelper.setGestureAction(launcher, "pref_guesture_two_fingers_rotate_cw", "3");
        AppSettingsHelper.setGestureAction(launcher, "pref_guesture_desktop_double_tap", "5");

        Workspace.swipeGestureEnabled = false;
        Workspace.rotateGestureEnabled = false;
        Workspace.doubleTapGestureEnabled = false;
        swipeUp();
        rotate();
        doubleTap();
        assertEquals(LauncherState.WORKSPACE, launcher.state);
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.workspace.isInOverview());

        Workspace.swipeGestureEnabled = true;
        Workspace.rotateGestureEnabled = true;
        Workspace.doubleTapGestureEnabled = true;
        swipeUp();
        assertEquals(LauncherState.DRAWER, launcher.state);
        rotate();
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        doubleTap();
        assertTrue(launcher.workspace.isInOverview());
    }
}
