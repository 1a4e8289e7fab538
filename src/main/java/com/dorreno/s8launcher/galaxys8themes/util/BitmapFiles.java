/*
 * Decodes image files into bitmaps, either at full size or with a power-of-two sample size chosen
 * so the result still covers the screen in portrait. decode reads the bounds only, passes them to
 * calculateInSampleSize, then decodes for real. It turns unreadable files and memory exhaustion
 * into null.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;

/** Decoding of image files, whole or sampled down toward the screen size. */
public final class BitmapFiles {
    private BitmapFiles() {
    }

    /** Decodes the whole image; throws when the file is missing or not an image. */
    public static Bitmap decodeFile(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /** Decodes the image sampled down so that it still covers the screen; null when it can't be read. */
    public static Bitmap decode(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: no pixels are allocated and only outWidth and outHeight are
            // filled.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Non-positive bounds mean the file is missing or could not be read as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = calculateInSampleSize(options);
            // Must be reset, or the second call would again return no bitmap.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Sample size for bounds already read into options, toward the screen (portrait) size. */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The short side is passed as width and the long side as height, whatever the current
        // rotation.
        return calculateInSampleSize(options, Math.min(dm.widthPixels, dm.heightPixels),
                Math.max(dm.widthPixels, dm.heightPixels));
    }

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Doubles while the next halving still meets both sides. For example, 4320x7680 against
        // 1080x1920 gives 2 (2160x3840), then 4 (1080x1920), and stops before 8 because 540 <
        // 1080.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
