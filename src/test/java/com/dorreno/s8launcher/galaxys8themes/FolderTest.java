/*
 * Registers twelve launchable apps, starts the Launcher and puts all of them into one folder
 * through the model. setUp must finish before openFolder, which finds the folder icon by its
 * FolderInfo tag, opens it and lays it out at a fixed size so cell coordinates are real.
 * cellCenter, touch and item turn ranks into points and views. The tests check paging, drag
 * reordering within a page and across pages, app starts, and that ranks survive a Launcher
 * restart.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 2: a folder opens in pages, an app moved inside it keeps its new place, a tap starts an app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderTest {
    /**
     * The tests need a second folder page, which the page-count and cross-page checks rely on
     * twelve apps to produce.
     */
    private static final int APPS = 12;
    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
    private Launcher launcher;
    private FolderInfo info;

    @Before
    public void setUp() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (int i = 0; i < APPS; i++) {
            // Packages com.example.appa to com.example.appl, labelled App A to App L, all sharing
            // one class name.
            ComponentName cn = new ComponentName("com.example.app" + (char) ('a' + i), "com.example.Main");
            ActivityInfo a = pm.addActivityIfNotPresent(cn);
            a.nonLocalizedLabel = "App " + (char) ('A' + i);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN/LAUNCHER filter is what makes each activity count as a launchable app.
            pm.addIntentFilterForActivity(cn, filter);
            apps.add(cn);
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Lets the Launcher's posted loading work run before the folder is added.
        idle();
        GridProfile grid = LauncherApp.getInstance().getGridProfile();
        // addFolder receives 0 and the grid's last column and row indices, with the apps in
        // install order, so rank i starts as apps.get(i).
        info = LauncherApp.getInstance().getModel().addFolder("Tools", 0, grid.numColumns - 1, grid.numRows - 1, apps);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the folder's icon on the workspace and lays the open folder out on a 720 x 1280 screen. */
    private Folder openFolder() {
        // Matched by identity, so only the view tagged with this very FolderInfo counts.
        View icon = findByTag(launcher.getWindow().getDecorView(), info);
        assertNotNull("folder icon on the workspace", icon);
        icon.performClick();
        idle();
        Folder folder = launcher.folderManager.getOpenFolder();
        assertNotNull(folder);
        // 720 x 1280 equals the 360dp x 640dp xhdpi qualifier at two pixels per dp. The explicit
        // measure and layout give the cells real sizes for hit testing.
        folder.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        folder.layout(0, 0, 720, 1280);
        return folder;
    }

    private static View findByTag(View v, Object tag) {
        if (v.getTag() == tag) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByTag(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Center of the cell of rank in the folder's coordinates, as the page being shown will have it. */
    private static float[] cellCenter(Folder folder, int rank) {
        FolderPagedView content = folder.content;
        View v = content.getViewAt(rank);
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        folder.offsetDescendantRectToMyCoords(v, r);
        // offsetDescendantRectToMyCoords uses the current scroll, so this shifts by the gap to the
        // target page's scroll. For example, if the current scroll is 0 and page 1 scrolls to 720,
        // the rect moves 720 left, where it will sit once the page settles.
        r.offset(content.getScrollX() - content.getScrollForPage(content.getNextPage()), 0);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    private static void touch(Folder folder, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0. The folder itself receives the event,
        // so its drag handling sees the move.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        folder.dispatchTouchEvent(ev);
        // Returned to the pool once dispatched; nothing keeps a reference to it.
        ev.recycle();
    }

    private ShortcutInfo item(Folder folder, int rank) {
        // Each cell view's tag is its ShortcutInfo, looked up by rank across pages.
        return (ShortcutInfo) folder.content.getViewAt(rank).getTag();
    }

    @Test
    public void folderOpensInPagesReordersSavesAndStartsApps() {
        Folder folder = openFolder();
        GridProfile grid = LauncherApp.getInstance().getGridProfile();
        int perPage = grid.folderColumns * grid.folderRows;
        // Ceiling division: with, say, nine cells per page, (12 + 8) / 9 = 2 pages.
        assertEquals((APPS + perPage - 1) / perPage, folder.content.getChildCount());
        assertEquals(View.VISIBLE, folder.pageIndicator.getVisibility());
        // One indicator child view per page.
        assertEquals(folder.content.getChildCount(), folder.pageIndicator.getChildCount());
        assertEquals("Tools", folder.folderName.getText().toString());

        // Long press the first app and move it over the third cell: the two before it make room.
        ShortcutInfo moved = item(folder, 0), second = item(folder, 1), third = item(folder, 2);
        // Taken before the drag, while the cells are in their resting places.
        float[] target = cellCenter(folder, 2);
        // The long click starts the drag; the move and up events then go through the folder's
        // touch dispatch.
        folder.content.getViewAt(0).performLongClick();
        touch(folder, MotionEvent.ACTION_MOVE, target[0], target[1]);
        touch(folder, MotionEvent.ACTION_UP, target[0], target[1]);
        // Dropping rank 0 on rank 2 shifts ranks 1 and 2 down by one.
        assertSame(second, item(folder, 0));
        assertSame(third, item(folder, 1));
        assertSame(moved, item(folder, 2));

        // A tap on an app in the folder starts it.
        folder.content.getViewAt(2).performClick();
        // Pops the latest start request recorded for the Launcher.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(moved.getComponent(), started.getComponent());

        // The order is in the database: a restarted Launcher reads it back.
        Robolectric.buildActivity(Launcher.class).setup();
        idle();
        FolderInfo reloaded = LauncherModel.getFolderById(info.id);
        assertNotNull(reloaded);
        for (ShortcutInfo s : reloaded.contents) {
            // The moved app expects 2, the former second app 0, the former third app 1, and every
            // other app its install index.
            int expected = s.getComponent().equals(moved.getComponent()) ? 2
                    : s.getComponent().equals(second.getComponent()) ? 0
                    : s.getComponent().equals(third.getComponent()) ? 1 : apps.indexOf(s.getComponent());
            assertEquals(s.title.toString(), expected, s.rank);
        }
        // No item was lost or duplicated.
        assertEquals(APPS, reloaded.contents.size());
    }

    @Test
    public void nearestPositionIsClampedAndMovesCrossPages() {
        Folder folder = openFolder();
        FolderPagedView content = folder.content;
        int perPage = content.getItemsPerPage();

        // On the last page, a point past the last app maps to the last rank.
        content.setCurrentPage(1);
        CellLayout page = content.getCellLayout(1);
        // A point past the last occupied cell clamps to the final rank, 11.
        assertEquals(APPS - 1, content.findNearestPosition(page.getWidth() - 1, page.getHeight() - 1));
        // x at one and a half cell widths and y at half a cell height lie in column 1 of row 0,
        // the second cell of page 1.
        assertEquals(perPage + 1, content.findNearestPosition(page.cellWidth * 3 / 2, page.cellHeight / 2));

        // Move the first app to the first cell of page 2: hold it at the right edge until the page turns.
        content.setCurrentPage(0);
        ShortcutInfo moved = item(folder, 0), next = item(folder, 1), firstOfPage2 = item(folder, perPage);
        // The content's bounds in folder coordinates, which give the right edge for the hold.
        Rect box = new Rect(0, 0, content.getWidth(), content.getHeight());
        folder.offsetDescendantRectToMyCoords(content, box);
        float y = cellCenter(folder, 0)[1];
        content.getViewAt(0).performLongClick();
        // Two pixels inside the right edge, so the hover counts as at the edge rather than outside
        // it.
        touch(folder, MotionEvent.ACTION_MOVE, box.right - 2, y);
        // 600 simulated milliseconds cover the hold delay and the page scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, content.getNextPage());
        // Computed after the page turn, so cellCenter maps the page 2 cell to where it now shows.
        float[] target = cellCenter(folder, perPage);
        touch(folder, MotionEvent.ACTION_MOVE, target[0], target[1]);
        touch(folder, MotionEvent.ACTION_UP, target[0], target[1]);

        // The moved app takes rank perPage and all ranks in between close the gap, so rank 1
        // becomes 0 and rank perPage becomes perPage - 1.
        assertEquals(perPage, moved.rank);
        assertEquals(0, next.rank);
        assertEquals(perPage - 1, firstOfPage2.rank);
        assertSame(moved, item(folder, perPage));
        // Reading order still yields all twelve items.
        assertEquals(APPS, folder.getItemsInReadingOrder().size());
    }
}
