/*
 * Runs the wallpaper crop screen. It decodes the image at the intent data's path into
 * WallpaperCropView, lets a radio group pick the wallpaper type, and wires the apply button to
 * ApplyClickListener. Failures come back on the main-looper handler as message 1001, which hides
 * the waiting view and shows a toast. The static helpers prepare the cropped bitmap for
 * WallpaperManager and save, in the default shared preferences, which image the wallpaper came
 * from.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dorreno.s8launcher.galaxys8themes.util.BitmapFiles;
import com.s8.launcher.galaxy.samsung.R;

/**
 * Crops the image in the intent's data to a static (screen-sized) or scroll (twice as wide) wallpaper and applies
 * it (ApplyClickListener → ApplyWallpaperTask), then returns RESULT_OK with "order"="finish".
 */
public class WallpaperCropperActivity extends Activity {
    public static final String KEY_WALLPAPER_URI = "wallpaper_uri";
    public static final String KEY_WALLPAPER_DEFAULT = "wallpaper_is_default";

    WallpaperCropView cropView;
    RadioGroup typeGroup;
    WallpaperManager wallpaperManager;
    Uri wallpaperSource;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ScreenSize is filled first, because the static and scroll wallpaper sizes are taken from
        // it.
        ScreenSize.init(this);
        setContentView(R.layout.wallpaper_cropper);
        wallpaperManager = WallpaperManager.getInstance(this);
        wallpaperSource = getIntent().getData();
        cropView = (WallpaperCropView) findViewById(R.id.wallpaper_crop_view);
        // Only the URI's path is decoded, so the data must point at a file. If there is no data or
        // the image cannot be decoded, a toast shows and the screen closes before any listeners
        // are set.
        Bitmap bitmap = wallpaperSource == null ? null : BitmapFiles.decode(wallpaperSource.getPath());
        if (bitmap == null) {
            Toast.makeText(this, R.string.wallpaper_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView.setImageBitmap(bitmap);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other message is ignored.
                if (msg.what == 1001) {
                    findViewById(R.id.watting).setVisibility(View.GONE);
                    Toast.makeText(WallpaperCropperActivity.this, R.string.wallpaper_apply_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        typeGroup = (RadioGroup) findViewById(R.id.wallpaper_type_group);
        typeGroup.setOnCheckedChangeListener(new WallpaperTypeChangeListener(this));
        // Checking the static type here fires the change listener, so the crop starts with the
        // screen-sized frame.
        typeGroup.check(R.id.static_type);
        findViewById(R.id.wallpaper_apply).setOnClickListener(new ApplyClickListener(this));
    }

    /** The bitmap to hand to the WallpaperManager: the crop in ARGB_8888; throws when there is none. */
    static Bitmap prepareWallpaper(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalStateException("no cropped image");
        }
        // A bitmap already in ARGB_8888 is returned as it is; a bitmap in any other config is
        // copied into an immutable ARGB_8888 bitmap.
        return bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Records the cropped wallpaper's source image. */
    static void saveWallpaperInfo(Context context, Uri source, boolean isDefault) {
        saveWallpaperUri(context, source, isDefault);
    }

    /** Records which image the wallpaper was made from, and whether it is the app's default one. */
    static void saveWallpaperUri(Context context, Uri uri, boolean isDefault) {
        // A null uri puts null under KEY_WALLPAPER_URI, which removes that key from the
        // preferences while the flag is still saved; apply writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_WALLPAPER_URI, uri == null ? null : uri.toString())
                .putBoolean(KEY_WALLPAPER_DEFAULT, isDefault).apply();
    }
}
