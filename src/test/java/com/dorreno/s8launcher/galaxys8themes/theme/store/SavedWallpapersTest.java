/*
 * Walks the saved-wallpaper page through one test. It seeds the store with one image through
 * WallpaperStore.saveWallpaper and opens WallpaperTabActivity. The page's adapter puts a choose
 * cell at position 0 ahead of the stored wallpapers, so its count is always the stored count plus
 * one. The test then feeds a picked image back as an activity result, taps a wallpaper to open the
 * viewer, and long-presses it to delete it after confirming.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.image;
import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;
import com.s8.launcher.galaxy.samsung.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 20: the saved page lists the store after a choose cell; choose adds, tap opens the viewer, long press deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedWallpapersTest {
    @Test
    public void savedPageChoosesOpensAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        // Saves an 800 x 600 image under the name "first"; saveWallpaper reports success with
        // true.
        assertTrue(WallpaperStore.saveWallpaper(app, new FileInputStream(image(dir, "a.png", 800, 600)), "first"));
        final WallpaperTabActivity activity = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        final WallpaperLocalView grid = activity.localView;
        // Count 2 is the choose cell plus "first"; two children mean the grid has also been laid
        // out.
        waitFor("the saved wallpaper", () -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        // The saved page is page 0 of the pager.
        assertEquals(0, activity.viewPager.getCurrentItem());

        // The choose cell asks for an image; the one picked is saved and shows up.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The choose cell starts a GET_CONTENT pick for any image type, for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the picked file's URI as if the picker had returned, which makes the activity
        // save it to the store.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(dir, "b.png", 300, 500))));
        waitFor("the chosen image", () -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        // listWallpapers counts only the stored images, without the choose cell.
        assertEquals(2, WallpaperStore.listWallpapers().size());
        // Handed a recycled wallpaper cell, position 0 is still the choose cell.
        assertNull(grid.getAdapter().getView(0, grid.getChildAt(1), grid).findViewById(R.id.wallpaperitem));

        // Tapping a wallpaper opens the viewer on it.
        View cell = grid.getChildAt(2);
        // A wallpaper cell's tag is its stored name, which the viewer gets as the "fileName"
        // extra.
        String name = (String) cell.getTag();
        grid.performItemClick(cell, 2, 2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(name, viewer.getStringExtra("fileName"));

        // A long press asks, then deletes the image and its thumbnail.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 2, 2));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("deletewallpaper", shadowOf(dialog).getTitle().toString());
        // The positive button confirms the delete and closes the dialog.
        dialog.positive.performClick();
        assertFalse(dialog.isShowing());
        // Back to the choose cell plus one wallpaper.
        assertEquals(2, grid.getAdapter().getCount());
        File store = WallpaperStore.init(app);
        // The store keeps each wallpaper as name + ".jpg" and name + ".png", and both must be
        // gone.
        assertFalse(new File(store, name + ".jpg").exists());
        assertFalse(new File(store, name + ".png").exists());
    }
}
