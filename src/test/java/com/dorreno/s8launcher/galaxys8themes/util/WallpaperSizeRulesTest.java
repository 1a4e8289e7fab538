/*
 * Checks the wallpaper sizing rules against real bitmaps. BitmapFiles.calculateInSampleSize is fed
 * made-up decode bounds from the bounds helper. WallpaperUtils.scaleToScreen is run on a drawn
 * two-colour bitmap, and its pixels are read back. BitmapFiles.decode is run on a PNG written to a
 * temporary file. Robolectric's native graphics mode is what lets drawing, compressing and
 * getPixel give real results.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The sampling and scaling rules the wallpaper jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSizeRulesTest {
    /**
     * Mimics the Options that a bounds-only decode returns; only outWidth and outHeight are set.
     */
    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatStillCoversTheTarget() {
        assertEquals(1, BitmapFiles.calculateInSampleSize(bounds(1080, 1920), 1080, 1920));
        // 2160x3840 halves to exactly 1080x1920, so 2; one more halving would fall below the
        // target.
        assertEquals(2, BitmapFiles.calculateInSampleSize(bounds(2160, 3840), 1080, 1920));
        // 4000x7000 halves to 2000x3500, which still covers; quartered to 1000x1750 it falls
        // short, so 2.
        assertEquals(2, BitmapFiles.calculateInSampleSize(bounds(4000, 7000), 1080, 1920));
        // 4320x7680 quartered is exactly 1080x1920, so 4.
        assertEquals(4, BitmapFiles.calculateInSampleSize(bounds(4320, 7680), 1080, 1920));
        // A wide image keeps its full height: halving it would fall short.
        assertEquals(1, BitmapFiles.calculateInSampleSize(bounds(4000, 3000), 1080, 1920));
        // A zero target still expects 1 for a 500x500 image.
        assertEquals(1, BitmapFiles.calculateInSampleSize(bounds(500, 500), 0, 0));
    }

    @Test
    public void scaleToScreenCoversTheSizeAndCutsTheMiddle() {
        // Left half red, right half blue, so the seam shows where the crop lands.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, blue);
        // 200x100 for 90x160: scaled by 1.6 to 320x160, the middle 90 columns kept; red and blue meet at 45.
        Bitmap scaled = WallpaperUtils.scaleToScreen(source, new PointF(90, 160));
        assertEquals(90, scaled.getWidth());
        assertEquals(160, scaled.getHeight());
        assertEquals(Color.RED, scaled.getPixel(40, 80));
        assertEquals(Color.BLUE, scaled.getPixel(50, 80));
        // A source already at the target size must come back as the same object, not a copy.
        assertSame(source, WallpaperUtils.scaleToScreen(source, new PointF(200, 100)));
        assertNull(WallpaperUtils.scaleToScreen(null, new PointF(90, 160)));
    }

    @Test
    public void decodeSamplesLargeImagesDownToTheScreen() throws Exception {
        java.io.File file = java.io.File.createTempFile("big", ".png");
        Bitmap big = Bitmap.createBitmap(4000, 4000, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The target is the reported screen as short side by long side, so the expected width
        // follows whatever display the runner gives.
        android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        int sample = BitmapFiles.calculateInSampleSize(bounds(4000, 4000),
                Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels));
        assertEquals(4000 / sample, BitmapFiles.decode(file.getPath()).getWidth());
        // A missing file must give null rather than throw.
        assertNull(BitmapFiles.decode(file.getPath() + ".missing"));
        file.delete();
    }
}
