/*
 * Downloads one online wallpaper into a local cache file on a background thread, then shows it,
 * downsampled to the screen, in the image view given to setImageView. downloadIfMissing reuses an
 * existing file, or streams the wallpaper URL through StreamOpener into the file, and returns the
 * path or the marker string "Error". onPostExecute turns "Error" into onLoadFailed on the
 * activity. A decoded bitmap fills the view, records the path and loaded flag on the view's
 * ImageTag, shows the description and clears the loading state. setImageView must be called before
 * the task finishes, because onPostExecute uses that view directly.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.dorreno.s8launcher.galaxys8themes.util.StreamCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class ImageLoadTask extends AsyncTask {

    final WallpaperViewPagerActivity activity;
    private ImageView imageView;

    private ImageLoadTask(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    ImageLoadTask(WallpaperViewPagerActivity activity, byte unused) {
        this(activity);
    }

    // Downloads the wallpaper to the given path unless it is already there; returns the path or "Error".
    private String downloadIfMissing(String... params) {
        // Only the first parameter, the target file path, is used.
        String photoFilePath = params[0];
        File image = new File(photoFilePath);
        // An existing file is taken as a complete download and returned with no network access.
        if (image.exists()) {
            return photoFilePath;
        }
        String result = "Error";
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream output = null;
        try {
            // The pair holds the response stream in first and the connection in second; a null
            // stream counts as a failure.
            Pair p = StreamOpener.openStream(this.activity, Uri.parse(
                    this.activity.wallpaper.url));
            is = (InputStream) p.first;
            conn = (HttpURLConnection) p.second;
            if (is != null) {
                output = new FileOutputStream(new File(photoFilePath));
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns zero or -1.
                while (true) {
                    int read = is.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                result = photoFilePath;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file; otherwise the exists check above would later treat it as a
            // finished download.
            image.delete();
        } finally {
            StreamCloser.closeQuietly(is);
            StreamCloser.closeQuietly(output);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadIfMissing((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String path = (String) result;
        if (path.equals("Error")) {
            this.activity.onLoadFailed();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Example: a 2160x3840 image on a 1080x1920 screen gives max(2, 2) = 2, so it is decoded
        // at half size. An image that fits in both directions is decoded at full size.
        if (imageWidth <= DeviceInfo.screenWidth && imageHeight <= DeviceInfo.screenHeight) {
            options.inSampleSize = 1;
        } else {
            options.inSampleSize = Math.max(imageWidth / DeviceInfo.screenWidth, imageHeight / DeviceInfo.screenHeight);
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If decoding yields no bitmap, the view keeps its current image and the loading state is
        // left unchanged.
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
            ImageTag tag = (ImageTag) this.imageView.getTag();
            tag.path = path;
            tag.loaded = true;
            if (this.activity.wallpaper.description != null) {
                ((TextView) this.activity.findViewById(R.id.description)).setText(this.activity.wallpaper.description);
            }
            this.activity.setLoading(false);
        }
    }
}
