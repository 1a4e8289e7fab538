/*
 * Fetches a catalog image into its cache file once, then decodes it from disk on later calls.
 * loadBitmap names the file through StreamOpener.getCachePath and calls download only when the
 * file is missing. It deletes a file that fails to decode, so the next call fetches it again.
 * download writes to a sibling .part file and renames it only after a complete copy, so the cache
 * name appears only for a finished transfer.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.dorreno.s8launcher.galaxys8themes.util.StreamCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Loads catalog thumbnails: from the cache file when there, else downloaded into it first. */
public final class WpaperConfigService {
    private WpaperConfigService() {
    }

    /** The bitmap behind uri, or null when it can be neither fetched nor decoded. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            // Sets the cache folder first, because getCachePath throws while no folder is set.
            StreamOpener.init(context);
            File file = new File(StreamOpener.getCachePath(uri));
            if (!file.exists() && !download(context, uri, file)) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                // A file that is not a decodable image is removed, so it is not served from cache
                // again.
                file.delete();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies uri into file through a temporary file, so a broken download never looks cached. */
    public static boolean download(Context context, Uri uri, File file) {
        File tmp = new File(file.getPath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            Pair p = StreamOpener.openStream(context, uri);
            in = (InputStream) p.first;
            conn = (HttpURLConnection) p.second;
            // A non-200 answer gives a null stream; the finally block still disconnects the
            // connection.
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(tmp);
            StreamOpener.copy(in, out);
            // Closed before the rename so every byte is in tmp, and nulled so the finally block
            // does not close it twice.
            out.close();
            out = null;
            // The result is whether the rename succeeded.
            return tmp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            StreamCloser.closeQuietly(in);
            StreamCloser.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename tmp no longer exists and this does nothing; after a
            // failure it removes the partial file.
            tmp.delete();
        }
    }
}
