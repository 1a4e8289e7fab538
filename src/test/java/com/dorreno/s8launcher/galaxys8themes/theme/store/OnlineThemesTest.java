/*
 * Runs the online theme page against a local catalog server that is started on port 18765 before
 * the test and stopped after it. The test builds ThemeTabActivity and waits for the catalog list,
 * then checks where the ad placeholder sits. It then taps the first theme and confirms the dialog.
 * Last, it waits until that theme has left the online list and appears in the installed one, and
 * checks the theme file and the installed entry's fields.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeAdItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import catalog.CatalogServer;

/** Job 19: the catalog's themes with their ad slots; tapping one downloads it into the installed list. */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    static final String OCEAN = "com.dorreno.s8launcher.galaxys8themes.theme.ocean";
    CatalogServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start(new File("stubs/catalog/data"), 18765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns true at the first element whose packageName matches pkg, else false. Every element
     * it reaches is cast to ThemeInfo.
     */
    static boolean has(List themes, String pkg) {
        for (Object t : themes) {
            if (pkg.equals(((ThemeInfo) t).packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheCatalogAndDownloadsATheme() throws Exception {
        final ThemeTabActivity a = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        final ThemeOnlineView online = a.onlineView;
        // waitFor pumps the main looper until the condition holds, so the count checks below run
        // only after the catalog has been loaded.
        StoreTestSupport.waitFor("the catalog", () -> online.themeItems.size() > 0);
        // 10 catalog themes; no ads come, so only the full-row placeholder pair is placed, at 10-11.
        assertEquals(12, online.themeItems.size());
        assertEquals("Ocean", ((ThemeInfo) online.themeItems.get(0)).name);
        assertTrue(((ThemeInfo) online.themeItems.get(0)).imageUrl.startsWith("http://127.0.0.1:18765/"));
        // Only positions 10 and 11 may be ThemeAdItem; all ten catalog themes must come first.
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 10 || i == 11, online.themeItems.get(i) instanceof ThemeAdItem);
        }
        assertEquals(1000, ((ThemeAdItem) online.themeItems.get(10)).type);
        // One ThemeAdItem object fills both cells of the row, not two equal copies.
        assertSame(online.themeItems.get(10), online.themeItems.get(11));

        // Brings the online page to the front before position 0 (Ocean) is clicked in its grid.
        a.switchTab(1);
        online.gridView.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Confirming the dialog is what starts the download; the checks below wait for its end.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The last clause waits for the online list to be refilled after the theme is removed, so
        // the size check at the end sees the reloaded list and not a transient empty one.
        StoreTestSupport.waitFor("the download", () -> has(a.installedView.themes, OCEAN) && !has(online.themeItems, OCEAN) && online.themeItems.size() > 0);
        File file = ThemeInstalledView.getThemeFile(RuntimeEnvironment.getApplication(), OCEAN);
        assertTrue(file.exists());
        // themePositions maps a package name to its index in installedView.themes.
        ThemeInfo installed = (ThemeInfo) a.installedView.themes.get((Integer) a.installedView.themePositions.get(OCEAN));
        assertEquals("Ocean", installed.name);
        // After the install, the preview points at a local file instead of the catalog URL.
        assertTrue(installed.imageUrl.startsWith("file:"));
        // The installed path is the theme file's path plus WALLPAPER_SUFFIX.
        assertEquals(file.getPath() + ThemeInstalledView.WALLPAPER_SUFFIX, installed.path);
        // 9 themes left: too few for the placeholder pair.
        assertEquals(9, online.themeItems.size());
    }
}
