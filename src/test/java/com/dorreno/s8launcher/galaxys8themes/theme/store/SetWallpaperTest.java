/*
 * Checks the wallpaper viewer's two actions on a saved image. Two wallpapers are stored, and the
 * viewer is opened on "first" through the "fileName" extra. "Crop" must start
 * WallpaperCropperActivity for a result, with the shown file's path as data. "Set" must then run
 * until the viewer finishes with RESULT_OK, and must leave behind a system wallpaper of exactly
 * the screen size and two preference entries: the width and the file URI.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.image;
import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;
import com.dorreno.s8launcher.galaxys8themes.util.WallpaperUtils;
import com.s8.launcher.galaxy.samsung.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 22: in the viewer, "crop" opens the cropper on the shown image and "set" makes it the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpaperTest {
    @Test
    public void viewerCropsAndSetsTheShownWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        // Two images of different shapes, 300 x 200 and 200 x 300, stored as "first" and "second".
        WallpaperStore.saveWallpaper(app, new FileInputStream(image(dir, "a.png", 300, 200)), "first");
        WallpaperStore.saveWallpaper(app, new FileInputStream(image(dir, "b.png", 200, 300)), "second");
        Intent intent = new Intent(app, WallpaperViewPagerActivity.class).putExtra("fileName", "first");
        final WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class, intent)
                .setup().get();
        // The pager holds every saved wallpaper, not just the one named in the intent.
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        // paths is kept parallel to the pager pages, so the current item's entry is the shown
        // file.
        String shown = (String) viewer.paths.get(viewer.viewPager.getCurrentItem());
        assertTrue(shown.endsWith("/first.jpg"));

        viewer.findViewById(R.id.wallpaper_crop).performClick();
        Intent crop = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper gets the shown file through the intent data, not through an extra.
        assertEquals(shown, crop.getData().getPath());

        viewer.findViewById(R.id.wallpaper_set).performClick();
        // Setting completes later, so the looper is pumped until the viewer finishes itself.
        waitFor("the wallpaper", viewer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals("finish", shadowOf(viewer).getResultIntent().getStringExtra("order"));
        // The wallpaper is scaled to the screen size from WallpaperUtils whatever the source's 300
        // x 200 shape.
        PointF screen = WallpaperUtils.getScreenSize((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals((int) screen.x, wallpaper.getWidth());
        assertEquals((int) screen.y, wallpaper.getHeight());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The default of 0 makes this fail if the width was never stored.
        assertEquals((int) screen.x, prefs.getInt(WallpaperUtils.KEY_WALLPAPER_WIDTH, 0));
        assertEquals("file://" + shown, prefs.getString(WallpaperCropperActivity.KEY_WALLPAPER_URI, null));
    }
}
