/*
 * Runs a full-screen viewer in one of two modes, chosen by the EXTRA_ONLINE flag. In online mode
 * it keeps the catalog entry's url, cached thumbnail and description in a Wallpaper and starts
 * with the progress showing. In saved mode it lists the store's images and opens at the page whose
 * file matches the "fileName" extra. WallpaperPagerAdapter and the button listeners read this
 * activity's fields. A "finish" result from the cropper under request 1 is passed back to the
 * caller, which then closes too.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;
import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper viewer. Online (EXTRA_ONLINE): one page, the catalog image at EXTRA_URL. Saved: a page per saved
 * wallpaper, opened at the one named by the extra "fileName". Buttons: set, crop, close, and refresh after a failed
 * load.
 */
public class WallpaperViewPagerActivity extends Activity {
    /**
     * WallpaperTabActivity.openOnline fills these keys, and onCreate reads them back.
     */
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_THUMBNAIL = "thumbnailPath";
    public static final String EXTRA_DESCRIPTION = "description";

    /** An online wallpaper: the full image's url, its cached thumbnail and its description. */
    static final class Wallpaper {
        String url, thumbnailPath, description;
    }

    ViewPager viewPager;
    boolean isOnline;
    Wallpaper wallpaper;
    /** The saved wallpapers' images: the files that set and crop use... */
    List paths = new ArrayList();
    /** ...and the ones the pages show (the same files). */
    List wallpaperPaths = new ArrayList();
    WallpaperPagerAdapter adapter;
    View progress, refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenMetrics.init(this);
        DeviceInfo.init(this);
        StreamOpener.init(this);
        WallpaperStore.init(this);
        setContentView(R.layout.wallpaper_viewer);
        Intent intent = getIntent();
        isOnline = intent.getBooleanExtra(EXTRA_ONLINE, false);
        // Index of the page to show first; it stays 0 when no saved file matches the name.
        int current = 0;
        if (isOnline) {
            wallpaper = new Wallpaper();
            wallpaper.url = intent.getStringExtra(EXTRA_URL);
            wallpaper.thumbnailPath = intent.getStringExtra(EXTRA_THUMBNAIL);
            wallpaper.description = intent.getStringExtra(EXTRA_DESCRIPTION);
        } else {
            String fileName = intent.getStringExtra("fileName");
            for (Object thumbnail : WallpaperStore.listWallpapers()) {
                String image = WallpaperStore.wallpaperPath((String) thumbnail);
                // Matching on "/" + name + ".jpg" avoids partial matches: with fileName "sea",
                // sea.jpg matches but bluesea.jpg does not. current takes the list size before the
                // add, which is that image's index.
                if (image.endsWith("/" + fileName + ".jpg")) {
                    current = wallpaperPaths.size();
                }
                wallpaperPaths.add(image);
            }
            // Both fields now refer to the same list, so set and crop always act on the file the
            // page shows.
            paths = wallpaperPaths;
        }
        progress = findViewById(R.id.wallpaper_progress);
        refreshButton = findViewById(R.id.wallpaper_refresh);
        viewPager = (ViewPager) findViewById(R.id.wallpaper_view_pager);
        adapter = new WallpaperPagerAdapter(this);
        // Progress shows only in online mode, where an image has to load; refresh starts hidden in
        // both modes.
        setLoading(isOnline);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(current);
        findViewById(R.id.wallpaper_set).setOnClickListener(new SetWallpaperClickListener(this));
        findViewById(R.id.wallpaper_crop).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.wallpaper_close).setOnClickListener(new CloseClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this, adapter));
        // With no saved wallpapers there is no page to show, so the viewer closes; this runs after
        // setup, so every view field has already been assigned.
        if (!isOnline && wallpaperPaths.isEmpty()) {
            finish();
        }
    }

    /** The online image could not be loaded: refresh tries again. */
    void onLoadFailed() {
        setLoading(false);
        refreshButton.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.wallpaper_load_failed, Toast.LENGTH_SHORT).show();
    }

    /** While the online image loads and once it has loaded: the progress shows or hides, and refresh hides. */
    void setLoading(boolean loading) {
        showProgress(loading);
        // Refresh is hidden whenever loading starts or ends; only onLoadFailed shows it.
        refreshButton.setVisibility(View.GONE);
    }

    void showProgress(final boolean show) {
        // runOnUiThread lets loaders call this from any thread; on the UI thread the runnable runs
        // at once.
        runOnUiThread(new Runnable() {
            public void run() {
                progress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropper set the wallpaper: pass its answer on and close too.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && "finish".equals(data.getStringExtra("order"))) {
            // Forwarding the same data lets WallpaperTabActivity, which opened this viewer with
            // request 1, see "finish" and close as well.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
