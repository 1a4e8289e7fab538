/*
 * Builds both kinds of installed theme by hand, a package registered with the shadow
 * PackageManager and a downloaded theme written as a JSON file with a wallpaper image beside it,
 * and checks the list ThemeInstalledView makes after its three built-in entries. It then drives
 * the grid: a tap broadcasts ACTION_APPLY_THEME with the package and name and moves the applied
 * mark, applying the downloaded theme also sets its wallpaper, the long-press menu's last row
 * deletes the file and sends ThemeOnlineView.ACTION_REFRESH, and a PACKAGE_ADDED broadcast adds a
 * package installed later. It is one test because each step depends on the list the previous one
 * left.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;
import com.s8.launcher.galaxy.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 18: the installed themes list, applying by tap (with the theme's wallpaper), the long-press menu, and package changes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstalledThemesTest {
    static final String BLUE = "com.dorreno.s8launcher.galaxys8themes.theme.blue";
    static final String RED = "com.dorreno.s8launcher.galaxys8themes.theme.red";
    static final String GREEN = "com.dorreno.s8launcher.galaxys8themes.theme.green";

    static void installThemePackage(String pkg, String label) {
        // Only the package name and a fixed label are set; the label becomes the theme name, so
        // "Blue" shows in the list.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The package becomes visible to queries of the Robolectric package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static List<String> names(ThemeInstalledView v) {
        List<String> out = new ArrayList<>();
        for (Object t : v.themes) {
            out.add(((ThemeInfo) t).name);
        }
        return out;
    }

    @Test
    public void listsAppliesAndUninstalls() throws Exception {
        installThemePackage(BLUE, "Blue");
        // getThemeFile gives the path the view reads downloaded themes from; writing it before the
        // activity starts puts Red in the list.
        File red = ThemeInstalledView.getThemeFile(RuntimeEnvironment.getApplication(), RED);
        FileOutputStream out = new FileOutputStream(red);
        // The file holds the theme's name and package as JSON.
        out.write("{\"name\":\"Red\",\"package\":\"com.dorreno.s8launcher.galaxys8themes.theme.red\"}".getBytes("UTF-8"));
        out.close();
        // The wallpaper sits in the same directory, named after the theme file plus
        // WALLPAPER_SUFFIX, here 300 x 200.
        StoreTestSupport.image(red.getParentFile(), red.getName() + ThemeInstalledView.WALLPAPER_SUFFIX, 300, 200);

        ThemeTabActivity a = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        ThemeInstalledView v = a.installedView;
        // Native, Default and Android L come first, then Blue from the package manager, then Red
        // from the file.
        assertEquals(List.of("Native", "Default", "Android L", "Blue", "Red"), names(v));
        // With no theme stored, Default at position 1 is the one marked applied.
        assertTrue(((ThemeInfo) v.themes.get(1)).applied);
        View cell = v.adapter.getView(1, null, v.gridView);
        // A bound cell of the applied theme shows the apply icon.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.apply_icon).getVisibility());
        // Blue has no preview: each time it is bound, its cell shows the plain background.
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) v.adapter.getView(3, null, v.gridView).findViewById(R.id.image_view)).getDrawable());
        }

        // A tap applies Blue: the apply broadcast goes out and the mark moves.
        v.gridView.performItemClick(null, 3, 3);
        List<Intent> applied = StoreTestSupport.sent("com.dorreno.s8launcher.galaxys8themes.ACTION_APPLY_THEME");
        assertEquals(1, applied.size());
        // The broadcast carries the package and display name of the tapped theme.
        assertEquals(BLUE, applied.get(0).getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Blue", applied.get(0).getStringExtra("EXTRA_THEME_NAME"));
        assertTrue(((ThemeInfo) v.themes.get(3)).applied);
        assertFalse(((ThemeInfo) v.themes.get(1)).applied);

        // Applying Red, downloaded with a wallpaper of its own, sets that wallpaper too.
        v.gridView.performItemClick(null, 4, 4);
        WallpaperManager wallpapers = WallpaperManager.getInstance(a);
        // The theme's wallpaper is set later, so this polls the shadow WallpaperManager until a
        // system bitmap appears.
        StoreTestSupport.waitFor("the theme's wallpaper", () -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertTrue(((ThemeInfo) v.themes.get(4)).applied);

        // Long press on Red opens the menu; "Uninstall" deletes the downloaded theme.
        v.gridView.getOnItemLongClickListener().onItemLongClick(v.gridView, null, 4, 4);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The menu's rows are the first child of the view with id R.id.custom.
        ListView rows = (ListView) ((android.view.ViewGroup) menu.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(4, rows.getAdapter().getCount());
        // Clicks the fourth row, index 3.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        assertFalse(red.exists());
        assertFalse(menu.isShowing());
        // The list update runs from the main looper, so it is drained before the names are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Native", "Default", "Android L", "Blue"), names(v));
        // Exactly one refresh broadcast goes out for the uninstall.
        assertEquals(1, StoreTestSupport.sent(ThemeOnlineView.ACTION_REFRESH).size());

        // A theme package installed later shows after the package change broadcast.
        installThemePackage(GREEN, "Green");
        // The package: URI names the added package, as a real PACKAGE_ADDED broadcast does.
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GREEN)));
        // The view updates from the main looper, so it is drained before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names(v).contains("Green"));
    }
}
