/*
 * Opens catalog addresses over HTTP and maps each address to a file in the app's cache folder. The
 * folder lives in a static field, so init must run before getCachePath; openStream runs init
 * itself. copy is the byte loop shared by the cache download and the wallpaper store.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store.net;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network side of the wallpaper store: opens a catalog url and names the cache file that keeps a downloaded image.
 */
public final class StreamOpener {
    /**
     * Static and shared by every caller; each init call overwrites it with the same folder under
     * the application context.
     */
    private static File cacheDir;

    private StreamOpener() {
    }

    /** Sets the cache folder from a Context; the context-free getCachePath uses the folder last set. */
    public static void init(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "wallpapers");
        // The mkdirs result is ignored; a folder that already exists is fine.
        dir.mkdirs();
        cacheDir = dir;
    }

    /**
     * Opens uri over HTTP. first is the body stream (null unless the answer is 200), second the connection, which the
     * caller disconnects.
     */
    public static Pair openStream(Context context, Uri uri) throws IOException {
        init(context);
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        // Connecting gives up after 10 s and each read after 20 s; either raises an IOException,
        // which the callers turn into a failed download.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        // getResponseCode performs the request. Any status other than 200, such as 404, gives a
        // null stream, and the connection is still returned for the caller to disconnect.
        InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : null;
        return new Pair(in, conn);
    }

    /** The cache file for uri: its last path segment behind a hash of the whole uri, so equal names never clash. */
    public static String getCachePath(Uri uri) {
        if (cacheDir == null) {
            throw new IllegalStateException("StreamOpener.init was not called");
        }
        String name = uri.getLastPathSegment();
        // Characters other than letters, digits, dot, underscore and dash become underscores, so
        // the segment "my pic.jpg" becomes "my_pic.jpg"; a uri without segments uses image.
        name = name == null ? "image" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        // The prefix is the whole uri's hashCode in hex; Integer.toHexString prints a negative
        // hash as unsigned, so the name never carries a minus sign.
        return new File(cacheDir, Integer.toHexString(uri.toString().hashCode()) + "_" + name).getPath();
    }

    /** Copies everything in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; with an 8192-byte buffer
        // it never returns 0, so the > 0 test never stops early.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
