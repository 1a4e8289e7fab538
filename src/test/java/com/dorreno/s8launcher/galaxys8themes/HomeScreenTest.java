/*
 * Checks that the home screen reflects the installed apps and the model, and supplies helpers the
 * other tests reuse. start installs Start.APPS and returns an idled Launcher. icon searches every
 * workspace page for a label, and app builds the component that installApps registers. The first
 * test moves an icon and adds a folder, then starts a second Launcher, so its checks prove the
 * changes were persisted rather than only held in memory. The second test checks that a removal
 * made while paused is queued and applied on resume.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the home screen shows the installed apps and the model's folders, keeps positions, starts apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * installApps must run before setup so the first load already sees the apps. Idling then
     * finishes any bind work the start posted.
     */
    public static ActivityController<Launcher> start() {
        Start.installApps();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The workspace icon whose label is title, or null. */
    public static View icon(Launcher launcher, String title) {
        // Searches page by page, then cell by cell, and returns the first match, so a duplicate
        // label yields the icon on the earliest page. Every page must be a CellLayout and every
        // icon tag a WorkspaceItemInfo, or the casts throw. A null title becomes "null" through
        // String.valueOf, so it never matches rather than throwing.
        for (int p = 0; p < launcher.workspace.getChildCount(); p++) {
            ViewGroup icons = ((CellLayout) launcher.workspace.getChildAt(p)).getCellContainer();
            for (int i = 0; i < icons.getChildCount(); i++) {
                WorkspaceItemInfo info = (WorkspaceItemInfo) icons.getChildAt(i).getTag();
                if (title.equals(String.valueOf(info.title))) {
                    return icons.getChildAt(i);
                }
            }
        }
        return null;
    }

    public static ComponentName app(int i) {
        // For example, app(1) is com.example.maps/com.example.maps.Main, the same component
        // installApps registered for Maps.
        return new ComponentName(Start.APPS[i][0], Start.APPS[i][0] + ".Main");
    }

    @Test
    public void showsAppsAndFoldersKeepsPositionsAndStartsApps() {
        Launcher launcher = start().get();
        for (String[] app : Start.APPS) {
            assertTrue(app[1], icon(launcher, app[1]) instanceof BubbleTextView);
        }
        ShortcutInfo mail = (ShortcutInfo) icon(launcher, "Mail").getTag();
        // Writes Mail's new place (desktop, screen 0, cell 3,3) to the database, which the
        // restarted Launcher must read back.
        LauncherModel.moveItemInDatabase(launcher, mail, WorkspaceItemInfo.CONTAINER_DESKTOP, 0, 3, 3);
        LauncherApp.getInstance().getModel().addFolder("Tools", 0, 2, 4, Arrays.asList(app(3), app(4)));

        // A fresh activity reloads from storage, so the positions and folder asserted below come
        // from persistence.
        Launcher restarted = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WorkspaceItemInfo moved = (WorkspaceItemInfo) icon(restarted, "Mail").getTag();
        assertEquals(3, moved.cellX);
        assertEquals(3, moved.cellY);
        View folder = icon(restarted, "Tools");
        assertEquals(2, ((FolderInfo) folder.getTag()).contents.size());
        folder.performClick();
        assertTrue(restarted.folderManager.isOpen());
        // Closes the open folder so the next click reaches the workspace icon instead of the
        // folder.
        restarted.onBackPressed();

        icon(restarted, "Maps").performClick();
        assertEquals(app(1), shadowOf(restarted).getNextStartedActivity().getComponent());
    }

    @Test
    public void bindsWaitWhilePausedAndRunOnResume() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        WorkspaceItemInfo notes = (WorkspaceItemInfo) icon(launcher, "Notes").getTag();
        controller.pause();
        // While paused, the removal is deferred into bindOnResume rather than applied, so the
        // Notes icon is still there until resume runs the queued bind.
        launcher.removeItems(new ArrayList<Object>(Arrays.asList(notes)));
        assertNotNull(icon(launcher, "Notes"));
        assertEquals(1, launcher.bindOnResume.size());
        controller.resume();
        assertNull(icon(launcher, "Notes"));
        assertTrue(launcher.bindOnResume.isEmpty());
    }
}
