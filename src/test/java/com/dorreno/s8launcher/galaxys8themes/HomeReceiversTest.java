/*
 * Tests the Launcher's broadcast receivers end to end. Each test starts the home screen with
 * HomeScreenTest.start, sends one broadcast through send, then checks workspace icons, folder
 * contents, shared preferences or the process state. The hide-apps test depends on its order: the
 * recover broadcast is only meaningful because the first broadcast has already removed Mail from
 * the workspace.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 4, 5 and 6: the broadcasts the Launcher registers for. */
@RunWith(RobolectricTestRunner.class)
public class HomeReceiversTest {
    /**
     * sendBroadcast only queues delivery here. Idling the main looper runs the receiver before the
     * caller asserts; without it the checks would see the state from before the broadcast.
     */
    private static void send(Launcher launcher, Intent intent) {
        launcher.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * putParcelableArrayListExtra needs a real ArrayList, so the fixed-size list from
     * Arrays.asList is copied. Called with no arguments, it yields the empty recover list used in
     * the first broadcast.
     */
    private static ArrayList<ComponentName> list(ComponentName... apps) {
        return new ArrayList<ComponentName>(Arrays.asList(apps));
    }

    @Test
    public void hiddenAppsLeaveAndReturnToTheWorkspace() {
        Launcher launcher = HomeScreenTest.start().get();
        Intent hide = new Intent("com.dorreno.s8launcher.galaxys8themes.ACTION_HIDE_APPS_CHANGE");
        // app(0) is Mail (Start.APPS row 0), so removing it must take the icon labelled Mail off
        // the workspace.
        hide.putParcelableArrayListExtra("extra_hide_workspace_remove_items", list(HomeScreenTest.app(0)));
        hide.putParcelableArrayListExtra("extra_hide_workspace_recover_items", list());
        send(launcher, hide);
        assertNull(HomeScreenTest.icon(launcher, "Mail"));

        // Builds a folder holding Maps (app(1)) on screen 1 at cell 0,0; the recover broadcast
        // refers to it by its id.
        FolderInfo folder = LauncherApp.getInstance().getModel().addFolder("F", 1, 0, 0, list(HomeScreenTest.app(1)));
        Intent recover = new Intent("com.dorreno.s8launcher.galaxys8themes.ACTION_HIDE_APPS_CHANGE");
        recover.putParcelableArrayListExtra("extra_hide_workspace_recover_items", list(HomeScreenTest.app(0)));
        // Folder ids and folder contents are parallel lists: the contents at index 0 (a list with
        // only Music, app(2)) belong to the id at index 0. So the folder must end with exactly one
        // item, Music, replacing Maps.
        recover.putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", new ArrayList<Integer>(Arrays.asList((int) folder.id)));
        recover.putExtra("extra_hide_apps_change_folder_contents", new ArrayList<Object>(Arrays.asList(list(HomeScreenTest.app(2)))));
        send(launcher, recover);
        assertNotNull(HomeScreenTest.icon(launcher, "Mail"));
        assertEquals(1, folder.contents.size());
        assertEquals(HomeScreenTest.app(2), folder.contents.get(0).getComponent());
    }

    @Test
    public void gestureCoverWidgetReleased() {
        Launcher launcher = HomeScreenTest.start().get();
        // The stored value is a run of "component:id;" entries; here two widgets, ids 12 and 15.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("KEY_GESTURE_WIDGET_CN_ID", "a/a.W:12;b/b.X:15;").commit();
        // Seeds the in-memory id set as well, so the test can check the receiver clears both
        // copies.
        launcher.gestureWidgetIds.add(12);
        Intent intent = new Intent("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT");
        // "a/.W" unflattens to a/a.W because a leading dot is prefixed with the package. It
        // therefore matches the first entry: id 12 must leave both the preference, which becomes
        // "b/b.X:15;", and gestureWidgetIds.
        intent.putExtra("extra_widget_componentname", ComponentName.unflattenFromString("a/.W"));
        send(launcher, intent);
        assertEquals("b/b.X:15;", PreferenceManager.getDefaultSharedPreferences(launcher).getString("KEY_GESTURE_WIDGET_CN_ID", ""));
        assertFalse(launcher.gestureWidgetIds.contains(12));
    }

    @Test
    public void applyThemeStoresItAndEndsTheProcess() {
        Launcher launcher = HomeScreenTest.start().get();
        Intent intent = new Intent("com.dorreno.s8launcher.galaxys8themes.ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_PKG", "com.theme.blue").putExtra("EXTRA_THEME_NAME", "Blue")
                .putExtra("extra_theme_file_name", "blue.zip");
        send(launcher, intent);
        assertEquals("com.theme.blue", AppSettingsHelper.getThemePackage(launcher));
        assertEquals("Blue", AppSettingsHelper.getThemeName(launcher));
        assertEquals("blue.zip", AppSettingsHelper.getThemeFileName(launcher));
        // The shadow records the kill instead of ending the test JVM, so the assertion can observe
        // it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
