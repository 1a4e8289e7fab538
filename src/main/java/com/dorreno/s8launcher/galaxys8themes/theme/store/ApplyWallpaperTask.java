/*
 * Applies the cropped wallpaper on a background thread and finishes the activity with a result.
 * The button checked in typeGroup picks the desired size: one screen wide for static or two
 * screens wide for scrolling. Any failure sends message 1001 to the activity's handler instead of
 * finishing.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.util.WallpaperUtils;

import java.io.IOException;

final class ApplyWallpaperTask implements Runnable {
    final ApplyClickListener listener;

    ApplyWallpaperTask(ApplyClickListener applyClickListener) {
        super();
        listener = applyClickListener;
    }

    @Override
    public final void run() {
        try {
            Bitmap bitmap = listener.activity.cropView.getCroppedBitmap();
            // On a 1080x1920 screen, static asks for 1080x1920 and scroll asks for 2160x1920, and
            // the same size is saved through WallpaperUtils. With neither button checked, no size
            // is suggested or saved.
            switch (listener.activity.typeGroup.getCheckedRadioButtonId()) {
                case R.id.static_type: {
                    listener.activity.wallpaperManager.suggestDesiredDimensions(ScreenSize.width, ScreenSize.height);
                    WallpaperUtils.saveWallpaperSize(listener.activity.getApplicationContext(), new PointF(ScreenSize.width, ScreenSize.height));
                    break;
                }
                case R.id.scroll_type: {
                    listener.activity.wallpaperManager.suggestDesiredDimensions(ScreenSize.width * 2, ScreenSize.height);
                    WallpaperUtils.saveWallpaperSize(listener.activity.getApplicationContext(), new PointF(ScreenSize.width * 2, ScreenSize.height));
                    break;
                }
            }
            listener.activity.wallpaperManager.setBitmap(WallpaperCropperActivity.prepareWallpaper(bitmap));
            WallpaperCropperActivity.saveWallpaperInfo(listener.activity, listener.activity.wallpaperSource, false);
            Intent intent = new Intent();
            // The "order" extra set to "finish" goes back to the caller with RESULT_OK.
            intent.putExtra("order", "finish");
            listener.activity.setResult(Activity.RESULT_OK, intent);
            listener.activity.finish();
        } catch (IOException e1) {
            e1.printStackTrace();
            // Both catch branches send 1001 only when a handler is set; only the IOException
            // branch also prints the stack trace.
            if (listener.activity.handler != null) {
                listener.activity.handler.sendEmptyMessage(1001);
            }
        } catch (Exception e2) {
            if (listener.activity.handler != null) {
                listener.activity.handler.sendEmptyMessage(1001);
            }
        }
    }
}
