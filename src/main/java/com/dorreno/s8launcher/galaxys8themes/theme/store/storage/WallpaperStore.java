/*
 * Keeps the user's saved wallpapers as file pairs in one folder and reports each save to the app.
 * init stores the folder in a static field, which listWallpapers and the delete methods rely on;
 * saveWallpaper runs init itself, and so does downloadWallpaper through it. saveWallpaper copies
 * the bytes, builds a thumbnail from the written file, and only then broadcasts
 * ACTION_WALLPAPERS_CHANGED, which WallpaperLocalView listens for. listWallpapers returns only
 * complete pairs, so a save that is still being written stays hidden.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store.storage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorreno.s8launcher.galaxys8themes.theme.store.config.WpaperConfigService;
import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.dorreno.s8launcher.galaxys8themes.util.BitmapFiles;
import com.dorreno.s8launcher.galaxys8themes.util.StreamCloser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved-wallpaper store, a folder under the app's files: each wallpaper is <name>.jpg (the image) with
 * <name>.png (its thumbnail). Each save broadcasts ACTION_WALLPAPERS_CHANGED within the app.
 */
public final class WallpaperStore {
    /**
     * Sent with the app's package set and picked up by a non-exported receiver, so it stays inside
     * the app.
     */
    public static final String ACTION_WALLPAPERS_CHANGED = "com.dorreno.s8launcher.galaxys8themes.ACTION_WALLPAPERS_CHANGED";
    static final int THUMBNAIL_WIDTH = 360;
    /**
     * null until init runs; until then listWallpapers returns an empty list and the delete methods
     * return false.
     */
    private static File dir;

    private WallpaperStore() {
    }

    /** Sets the store folder from a Context; the context-free methods use the folder last set. */
    public static File init(Context context) {
        File d = new File(context.getApplicationContext().getFilesDir(), "wallpapers");
        d.mkdirs();
        dir = d;
        return d;
    }

    /** The thumbnails' paths (.png) of the saved wallpapers, newest first. */
    public static ArrayList listWallpapers() {
        ArrayList result = new ArrayList();
        // listFiles gives null for a missing or unreadable folder, which is handled the same as
        // having no folder.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                // Newest modification first; when two times are equal the names decide, so a.png
                // comes before b.png.
                int c = Long.compare(b.lastModified(), a.lastModified());
                return c != 0 ? c : a.getName().compareTo(b.getName());
            }
        });
        for (File f : files) {
            String name = f.getName();
            // A thumbnail counts only when its image exists beside it, so both a .jpg without its
            // .png (as during a save) and a .png without its .jpg are left out.
            if (name.endsWith(".png") && new File(dir, name.substring(0, name.length() - 4) + ".jpg").exists()) {
                result.add(f.getPath());
            }
        }
        return result;
    }

    /** The image's path of a saved wallpaper, from its thumbnail's path. */
    public static String wallpaperPath(String thumbnailPath) {
        // Replaces the last four characters with .jpg, so the input must end in .png, as the paths
        // from listWallpapers do: ".../sea.png" gives ".../sea.jpg".
        return thumbnailPath.substring(0, thumbnailPath.length() - 4) + ".jpg";
    }

    /**
     * Deletes the named file inside the store folder; returns false when init has not run or the
     * delete does not happen.
     */
    public static boolean deleteWallpaper(String fileName) {
        return dir != null && new File(dir, fileName).delete();
    }

    public static boolean deleteThumbnail(String fileName) {
        return dir != null && new File(dir, fileName).delete();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Saves the online wallpaper at url into the store, named after the url's file name: from path, its cache file,
     * fetched first when not there yet.
     */
    public static boolean downloadWallpaper(Context context, String url, String path) {
        // path is the cache file for url; the download is skipped when that file already exists.
        File cached = new File(path);
        Uri uri = Uri.parse(url);
        if (!cached.exists() && !WpaperConfigService.download(context, uri, cached)) {
            return false;
        }
        // A url with no path segments gives no name to save under.
        String name = uri.getLastPathSegment();
        if (name == null) {
            return false;
        }
        // Drops the last extension and turns any other characters into underscores: "sea
        // view.v2.jpg" becomes "sea view.v2" and then "sea_view_v2". Saving the same url twice
        // overwrites the same pair.
        name = name.replaceAll("\\.[^.]*$", "").replaceAll("[^A-Za-z0-9_-]", "_");
        InputStream in = null;
        try {
            in = new FileInputStream(cached);
            return saveWallpaper(context, in, name);
        } catch (Exception e) {
            return false;
        } finally {
            StreamCloser.closeQuietly(in);
        }
    }

    /**
     * Writes the image read from in as <name>.jpg, makes its <name>.png thumbnail and tells the app. Nothing is kept
     * when the data is not an image.
     */
    public static boolean saveWallpaper(Context context, InputStream in, String name) {
        // Calling init here lets a save work even if nothing has set the folder before.
        File d = init(context);
        File image = new File(d, name + ".jpg");
        File thumb = new File(d, name + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(image);
            StreamOpener.copy(in, out);
            // The image stream is closed before decoding, so the thumbnail is read from the
            // complete file.
            out.close();
            out = null;
            Bitmap thumbnail = makeThumbnail(image.getPath());
            // Data that is not an image fails here, and the throw sends it to the cleanup that
            // removes both files.
            if (thumbnail == null) {
                throw new IllegalArgumentException("not an image");
            }
            out = new FileOutputStream(thumb);
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // The stream is closed first, then both files are deleted, so a failed save leaves no
            // half pair behind.
            StreamCloser.closeQuietly(out);
            image.delete();
            thumb.delete();
            return false;
        } finally {
            StreamCloser.closeQuietly(out);
        }
        // Sent only after both files exist; setPackage limits delivery to this app's receivers.
        context.sendBroadcast(new Intent(ACTION_WALLPAPERS_CHANGED).setPackage(context.getPackageName()));
        return true;
    }

    /** The image scaled to THUMBNAIL_WIDTH wide (or kept when narrower), or null when it can't be decoded. */
    static Bitmap makeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so an undecodable file is rejected before any
        // pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The second, full decode uses the sample size that BitmapFiles.calculateInSampleSize
        // gives for a 360-wide target.
        options.inSampleSize = BitmapFiles.calculateInSampleSize(options, THUMBNAIL_WIDTH, 1);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An image no wider than 360 after sampling is returned as decoded, so a narrow image is
        // never scaled up.
        if (bitmap == null || bitmap.getWidth() <= THUMBNAIL_WIDTH) {
            return bitmap;
        }
        // Keeps the aspect ratio with integer math, so 720 x 1280 becomes 360 x 640. Math.max
        // stops a very wide image, such as 4000 x 5, from getting height 0, which
        // createScaledBitmap would reject.
        int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, height, true);
    }
}
