/*
 * Runs WallpaperCropperActivity on a generated 1200 x 400 image, with native graphics so the
 * bitmaps hold real pixels. The crop frame follows the chosen type: static gives the screen size
 * from ScreenSize, scroll doubles its width. Applying shows the watting progress view and
 * completes later, which is why waitFor polls; on success the activity finishes with RESULT_OK and
 * stores the wallpaper width under WallpaperUtils.KEY_WALLPAPER_WIDTH. The failure path is reached
 * by replacing the activity's wallpaperManager field with FailingWallpaperManager.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.image;
import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FailingWallpaperManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.dorreno.s8launcher.galaxys8themes.util.WallpaperUtils;
import com.s8.launcher.galaxy.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 23: static crops to the screen, scroll to twice its width; apply sets the crop at that size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropWallpaperTest {
    /** The cropper on a 1200 x 400 image, left half red, right half blue. */
    private static WallpaperCropperActivity startOnWideImage(Application app) throws Exception {
        // The generated PNG in the cache directory is handed over as a file URI in the intent
        // data.
        Intent intent = new Intent(app, WallpaperCropperActivity.class)
                .setData(Uri.fromFile(image(app.getCacheDir(), "wide.png", 1200, 400)));
        return Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
    }

    @Test
    public void typeSetsTheCropSizeAndApplySetsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final WallpaperCropperActivity cropper = startOnWideImage(app);
        // Expected sizes come from ScreenSize rather than fixed numbers, so the checks hold for
        // whatever screen size it reports.
        int width = ScreenSize.width, height = ScreenSize.height;
        // The default type is static, so the first crop is exactly the screen size.
        Bitmap crop = cropper.cropView.getCroppedBitmap();
        assertEquals(width, crop.getWidth());
        assertEquals(height, crop.getHeight());

        cropper.findViewById(R.id.scroll_type).performClick();
        crop = cropper.cropView.getCroppedBitmap();
        // The scroll type doubles the width and keeps the height.
        assertEquals(width * 2, crop.getWidth());
        assertEquals(height, crop.getHeight());
        // The frame is centred on the image's middle, where red meets blue.
        assertEquals(Color.RED, crop.getPixel(width - 20, height / 2));
        assertEquals(Color.BLUE, crop.getPixel(width + 20, height / 2));

        cropper.findViewById(R.id.wallpaper_apply).performClick();
        // The progress view shows while the wallpaper is being set.
        assertEquals(View.VISIBLE, cropper.findViewById(R.id.watting).getVisibility());
        waitFor("the wallpaper", cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The shadow keeps the bitmap set for FLAG_SYSTEM; its size equals the scroll crop, 2 x
        // width by height.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(width * 2, wallpaper.getWidth());
        assertEquals(height, wallpaper.getHeight());
        // The default of 0 makes the check fail if the width was never stored.
        assertEquals(width * 2, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(WallpaperUtils.KEY_WALLPAPER_WIDTH, 0));
    }

    @Test
    public void aWallpaperThatCannotBeSetIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final WallpaperCropperActivity cropper = startOnWideImage(app);
        // The field is replaced after setup and before apply, so the apply path uses the failing
        // manager.
        cropper.wallpaperManager = new FailingWallpaperManager();
        cropper.findViewById(R.id.wallpaper_apply).performClick();
        // The progress view is hidden on failure too, which is what this waits for.
        waitFor("the failure", () -> cropper.findViewById(R.id.watting).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.wallpaper_apply_failed), ShadowToast.getTextOfLatestToast());
        // After the failure toast, the activity stays open.
        assertFalse(cropper.isFinishing());
    }
}
