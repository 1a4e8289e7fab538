/*
 * Tests the online wallpaper page and its viewer against the local catalog server on port 18765.
 * openFirstOnline is shared: it opens the online page, waits for three cells and the first
 * thumbnail, taps that cell and returns the viewer intent that Robolectric recorded without
 * launching it. The tests then build the viewer themselves from that intent. One test swaps the
 * server for a socket that cuts the image short, to check the failure and the retry. Another
 * rebinds a cell while its thumbnail fetch is still running. The third reports 4 GiB of memory so
 * the viewer takes its other loading path.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static com.dorreno.s8launcher.galaxys8themes.theme.store.StoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import catalog.CatalogServer;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.WallpaperItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;
import com.s8.launcher.galaxy.samsung.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 21: the online page shows the catalog stand-in's wallpapers; a tap opens the viewer, which fetches the image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineWallpapersTest {
    private CatalogServer server;

    @Before
    public void startCatalog() throws Exception {
        server = CatalogServer.start(new File("stubs/catalog/data"), 18765);
    }

    @After
    public void stopCatalog() {
        server.stop();
    }

    /**
     * The tap cannot open the viewer itself under Robolectric, so the recorded intent is returned
     * for the caller to build the viewer with.
     */
    private Intent openFirstOnline() throws Exception {
        final WallpaperTabActivity tabs = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        tabs.findViewById(R.id.wallpaper_tab_online).performClick();
        // Clicking the online tab button must also move the pager to page 1.
        assertEquals(1, tabs.viewPager.getCurrentItem());
        // onlineAdapter stays null until the catalog has arrived; three laid-out children mean the
        // grid has been populated.
        waitFor("the catalog", () -> tabs.onlineAdapter != null && tabs.onlineGrid.getChildCount() == 3);
        final WallpaperItem first = (WallpaperItem) tabs.onlineAdapter.getItem(0);
        assertEquals("Ocean", first.title);
        // The thumbnail is written to localPath in the background, so the file is polled before it
        // is decoded.
        waitFor("the thumbnail", () -> new File(first.localPath).exists());
        assertEquals(135, BitmapFactory.decodeFile(first.localPath).getWidth());

        tabs.onlineGrid.performItemClick(tabs.onlineGrid.getChildAt(0), 0, 0);
        // The viewer is started for a result; the shadow records the intent instead of starting
        // it.
        Intent intent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertTrue(intent.getStringExtra(WallpaperViewPagerActivity.EXTRA_URL).endsWith("/wallpapers/ocean.png"));
        return intent;
    }

    @Test
    public void lowMemoryViewerDecodesTheDownloadItself() throws Exception {
        // No memory reported: below the limit, ImageLoadTask downloads and samples the image.
        // The catalog drops the connection halfway through the image: the load fails, refresh shows and no part of
        // the image is kept. Once the catalog is back, refresh loads it and hides.
        Intent intent = openFirstOnline();
        // Frees port 18765 so the dropping socket below can bind it.
        server.stop();
        // Binds to loopback only, with a backlog of one connection.
        final ServerSocket dropping = new ServerSocket(18765, 1, InetAddress.getByName("127.0.0.1"));
        // Each connection gets one read of the request and a 200 reply that declares a chunk of
        // 0x1000 (4096) bytes but sends only the first few bytes of a PNG signature.
        // Try-with-resources then closes the socket, so the client sees a truncated body. The
        // IOException that accept throws once the socket is closed is swallowed, and the loop ends
        // on isClosed.
        Thread dropper = new Thread(() -> {
            while (!dropping.isClosed()) {
                try (Socket s = dropping.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n\u0089PNG\r\n".getBytes("ISO-8859-1"));
                } catch (IOException closed) {
                }
            }
        });
        dropper.start();
        final WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class, intent)
                .setup().get();
        waitFor("the failure", () -> viewer.refreshButton.getVisibility() == View.VISIBLE);
        // Closing makes the blocked accept throw, which ends the dropper loop.
        dropping.close();
        dropper.join(); // the port is free only once the blocked accept has returned
        // The StreamOpener cache entry for the image URL must not exist after the failed load, so
        // the truncated bytes were not kept.
        assertFalse(new File(com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener.getCachePath(
                Uri.parse(intent.getStringExtra(WallpaperViewPagerActivity.EXTRA_URL)))).exists());
        // Restarts the catalog on the same port and stores it in the field so @After stops it.
        server = CatalogServer.start(new File("stubs/catalog/data"), 18765);
        viewer.refreshButton.performClick();
        // The page's ImageTag turns loaded only after a complete load; its path is the file that
        // was decoded.
        waitFor("the full image", () -> ((ImageTag) viewer.viewPager.getChildAt(0).getTag()).loaded);
        assertEquals(View.GONE, viewer.refreshButton.getVisibility());
        ImageTag tag = (ImageTag) viewer.viewPager.getChildAt(0).getTag();
        assertEquals(540, BitmapFactory.decodeFile(tag.path).getWidth());
        assertEquals("Ocean", ((TextView) viewer.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void aCellReboundToACachedThumbnailKeepsIt() throws Exception {
        final WallpaperTabActivity tabs = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        tabs.findViewById(R.id.wallpaper_tab_online).performClick();
        waitFor("the thumbnail", () -> tabs.onlineAdapter != null
                && new File(((WallpaperItem) tabs.onlineAdapter.getItem(0)).localPath).exists());
        ThemeGridAdapter adapter = tabs.onlineAdapter;
        // A fresh cell for position 0 (Ocean, thumbnail cached) gives the reference bitmap
        // compared at the end.
        ImageView ocean = (ImageView) adapter.getView(0, null, tabs.onlineGrid).findViewById(R.id.wallpaperitem);
        // Forest's thumbnail is still being fetched when its cell is rebound to Ocean, whose thumbnail is cached.
        new File(((WallpaperItem) adapter.getItem(1)).localPath).delete();
        View cell = adapter.getView(1, null, tabs.onlineGrid);
        ImageView image = (ImageView) cell.findViewById(R.id.wallpaperitem);
        // The cell's ImageView tag holds the ThumbnailLoadTask started for position 1.
        final ThumbnailLoadTask pending = (ThumbnailLoadTask) image.getTag();
        // Rebinds the same cell to position 0 while that task is still running.
        adapter.getView(0, cell, tabs.onlineGrid);
        waitFor("the fetch", () -> pending.getStatus() == AsyncTask.Status.FINISHED);
        // The same Bitmap instance as the fresh Ocean cell, so the finished Forest fetch did not
        // replace the image of the rebound cell.
        assertSame(((BitmapDrawable) ocean.getDrawable()).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void viewerLoadsThroughThePicassoPathAndSavesIt() throws Exception {
        // 4L << 30 is 4 GiB, reported through the ActivityManager shadow before the viewer is
        // built so that it takes the high-memory path.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        final WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class,
                openFirstOnline()).setup().get();
        waitFor("the saved image", () -> ((ImageTag) viewer.viewPager.getChildAt(0).getTag()).loaded);
        assertNotNull(((android.widget.ImageView) viewer.viewPager.getChildAt(0)).getDrawable());
        // init returns the store directory; the viewer must have saved ocean.jpg (540 wide) and
        // ocean.png there.
        File store = WallpaperStore.init(viewer);
        assertEquals(540, BitmapFactory.decodeFile(new File(store, "ocean.jpg").getPath()).getWidth());
        assertTrue(new File(store, "ocean.png").exists());
    }
}
