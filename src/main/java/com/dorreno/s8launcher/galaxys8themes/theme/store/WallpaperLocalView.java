/*
 * Shows the saved wallpapers as a grid and keeps the grid in step with the store while the view is
 * in a window. Attaching posts a LocalViewRefresher. refreshWallpapers registers one receiver for
 * ACTION_WALLPAPERS_CHANGED, and after each reload onWallpapersReloaded clears that field and
 * registers a fresh receiver. Adding an image goes from chooseWallpaper to the system picker, then
 * the activity's onActivityResult, then onImageChosen, which saves on a worker thread; the store's
 * broadcast, not this class, causes the reload. Detaching unregisters the receiver and nulls the
 * field, so a later attachment can listen again.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.widget.GridView;
import android.widget.Toast;

import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;
import com.dorreno.s8launcher.galaxys8themes.util.StreamCloser;
import com.s8.launcher.galaxy.samsung.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved-wallpapers page: a grid with a "choose" cell first, then the thumbnails of the store. It reloads while
 * attached whenever the store tells of a new wallpaper (LocalViewReceiver).
 */
public class WallpaperLocalView extends GridView {
    /** Request code of the image picker; the result comes to the activity, which hands it to onImageChosen. */
    public static final int REQUEST_CHOOSE = 2;

    /**
     * Kept as an Activity, not a plain Context, because startActivityForResult needs one and the
     * picker's result must come back to this activity.
     */
    final Activity context;
    /**
     * loadWallpapers replaces this list as a whole with the store's thumbnail paths, newest first;
     * it stays empty until the first load.
     */
    List items = new ArrayList();
    final LocalWallpaperAdapter adapter;
    BroadcastReceiver receiver;
    final int placeholder = R.drawable.notification_tile_bg;

    public WallpaperLocalView(Activity activity) {
        super(activity);
        this.context = activity;
        // The store must know its folder before it can list; listWallpapers returns an empty list
        // while it has none.
        WallpaperStore.init(activity);
        ScreenMetrics.init(activity);
        float density = ScreenMetrics.density;
        setNumColumns(getResources().getInteger(com.facebook.R.id.disableHome));
        // Spacing and padding are 10 dp converted to pixels; at density 2.0 each gap is (int) 20.0
        // = 20 px.
        setHorizontalSpacing((int) (10 * density));
        setVerticalSpacing((int) (10 * density));
        setPadding((int) (10 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));
        setClipToPadding(false);
        adapter = new LocalWallpaperAdapter(this, (byte) 0);
        setAdapter(adapter);
        setOnItemClickListener(new LocalItemClickListener(this));
        setOnItemLongClickListener(new LocalItemLongClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deferred with post so the work runs on the UI thread after attachment; refreshWallpapers
        // does nothing while getWindowToken is null.
        post(new LocalViewRefresher(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the activity from holding a receiver for a view that has left
        // the window, and nulling the field lets refreshWallpapers register again on a later
        // attachment.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** The choose cell: asks for an image to add to the saved wallpapers. */
    static void chooseWallpaper(WallpaperLocalView view) {
        // CATEGORY_OPENABLE limits the picker to content that openInputStream can read, which
        // onImageChosen relies on.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        try {
            view.context.startActivityForResult(intent, REQUEST_CHOOSE);
        } catch (ActivityNotFoundException e) {
            // A device with no app that handles GET_CONTENT for images gets a short message
            // instead of a crash.
            Toast.makeText(view.context, R.string.wallpaper_no_picker, Toast.LENGTH_SHORT).show();
        }
    }

    /** Saves the chosen image into the store off the UI thread; the store's broadcast then reloads the grid. */
    public void onImageChosen(final Uri uri) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                InputStream in = null;
                try {
                    in = app.getContentResolver().openInputStream(uri);
                    // The name comes from the current time in milliseconds, so two saves in the
                    // same millisecond would share a name and the second would overwrite the
                    // first. On success the method returns at once, and the finally block still
                    // closes the stream.
                    if (in != null && WallpaperStore.saveWallpaper(app, in, "wallpaper_" + System.currentTimeMillis())) {
                        return;
                    }
                } catch (Exception ignored) {
                } finally {
                    StreamCloser.closeQuietly(in);
                }
                // Reached on a null stream, a non-image, a failed write or any exception; post
                // shows the message on the UI thread.
                post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, R.string.wallpaper_save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    static void loadWallpapers(WallpaperLocalView view) {
        // Lists the folder on the calling thread, then tells the adapter the data changed.
        view.items = WallpaperStore.listWallpapers();
        view.adapter.notifyDataSetChanged();
    }

    /** Listens (once; LocalViewReceiver re-arms it) for the store's next change. */
    static void refreshWallpapers(WallpaperLocalView view) {
        // Skips when a receiver is already registered or the view is not in a window yet, so at
        // most one receiver is ever registered.
        if (view.receiver != null || view.getWindowToken() == null) {
            return;
        }
        view.receiver = new LocalViewReceiver(view);
        IntentFilter filter = new IntentFilter(WallpaperStore.ACTION_WALLPAPERS_CHANGED);
        // From API 33 a receiver registered at runtime must state whether it is exported; the
        // store limits its broadcast to this package, so RECEIVER_NOT_EXPORTED still receives it.
        if (Build.VERSION.SDK_INT >= 33) {
            view.context.registerReceiver(view.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            view.context.registerReceiver(view.receiver, filter);
        }
    }

    /** After a reload by LocalViewReceiver (which unregistered itself): listen again for the next change. */
    static void onWallpapersReloaded(WallpaperLocalView view) {
        // The field must be cleared first, or the guard in refreshWallpapers would see the old
        // receiver and skip registering.
        view.receiver = null;
        refreshWallpapers(view);
    }
}
