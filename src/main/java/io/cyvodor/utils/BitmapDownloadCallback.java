/*
 * Callback pair in which onDone receives the downloaded bitmap and onFail reports that none came.
 */
package io.cyvodor.utils;

import android.graphics.Bitmap;

/**
 * Told the outcome of a bitmap download.
 */
public interface BitmapDownloadCallback {

    void onDone(Bitmap bitmap);

    void onFail();
}
