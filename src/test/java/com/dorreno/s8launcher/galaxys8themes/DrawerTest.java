/*
 * Starts the Launcher through HomeScreenTest, stores a hidden-app list and opens the drawer from
 * the settings_drag_arrow view. It then checks the state, the visibility, the listed titles, the
 * launched component and closing by back.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.s8.launcher.galaxy.samsung.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the drawer lists the apps not hidden by title, starts the tapped one, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void opensListsLaunchesAndCloses() {
        Launcher launcher = HomeScreenTest.start().get();
        // Saved before the drawer opens, so the drawer's list is built without app(1).
        AppSettingsHelper.saveHiddenApps(launcher, HomeScreenTest.app(1).flattenToString() + ";");
        launcher.findViewById(R.id.settings_drag_arrow).performClick();
        // Advances the main looper one simulated second so that posted work and the opening
        // animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(LauncherState.DRAWER, launcher.state);
        assertEquals(View.VISIBLE, launcher.drawerView.getVisibility());
        ListAdapter apps = launcher.drawerView.grid.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < apps.getCount(); i++) {
            titles.append(((AppEntry) apps.getItem(i)).title).append(' ');
        }
        // The loop appends a space after every title, which explains the trailing one.
        assertEquals("Camera Mail Music Notes ", titles.toString());

        launcher.drawerView.grid.performItemClick(null, 0, 0);
        assertEquals(HomeScreenTest.app(3), shadowOf(launcher).getNextStartedActivity().getComponent());

        // Back while the drawer is open returns to the workspace instead of finishing the
        // activity.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LauncherState.WORKSPACE, launcher.state);
        assertEquals(View.GONE, launcher.drawerView.getVisibility());
        assertFalse(launcher.isFinishing());
    }
}
