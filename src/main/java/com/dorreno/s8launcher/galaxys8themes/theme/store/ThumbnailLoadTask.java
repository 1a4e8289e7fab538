/*
 * Background thumbnail loader for ThemeGridAdapter. doInBackground loads a bitmap from the URI in
 * params[0] using the adapter's context, and onPostExecute shows it in the target ImageView if
 * that view is still attached.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dorreno.s8launcher.galaxys8themes.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask {

    final ThemeGridAdapter owner;
    /**
     * Held weakly so a pending load doesn't keep a scrolled-away view alive. setTarget(null)
     * detaches the task from a recycled view so its result is dropped.
     */
    private WeakReference<ImageView> imageViewRef;

    public ThumbnailLoadTask(ThemeGridAdapter owner) {
        this.owner = owner;
    }

    public final void setTarget(ImageView target) {
        if (target == null) {
            this.imageViewRef = null;
        } else {
            this.imageViewRef = new WeakReference<>(target);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] paths = (String[]) params;
        return WpaperConfigService.loadBitmap(owner.context,
                Uri.parse(paths[0]));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The reference is null when the task was detached or the view collected, and in that case
        // the result is discarded.
        if (imageViewRef != null && imageViewRef.get() != null) {
            ImageView imageView = imageViewRef.get();
            imageView.setImageBitmap(bitmap);
        }
    }
}
