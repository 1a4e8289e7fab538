/*
 * Builds the wallpaper screen: two tab buttons over a ViewPager whose page 0 is a
 * WallpaperLocalView and whose page 1 is a FrameLayout holding the online grid under a status
 * text. onCreate starts a CatalogLoadTask, which fetches and parses the catalog off the UI thread
 * and hands the list to onCatalogLoaded; that method either shows a status message or installs a
 * ThemeGridAdapter. A tap on an online cell opens WallpaperViewPagerActivity with request code 1,
 * while the picker started by the local view comes back with REQUEST_CHOOSE, and onActivityResult
 * routes each. onDestroy cancels the task and releases the adapter.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.WallpaperItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's wallpaper tab: a "saved" page (WallpaperLocalView) and an "online" page (the catalog's wallpapers in
 * a ThemeGridAdapter), paged by ViewListPagerAdapter under two tab buttons.
 */
public class WallpaperTabActivity extends Activity {
    ViewPager viewPager;
    TextView[] tabs;
    WallpaperLocalView localView;
    GridView onlineGrid;
    TextView onlineStatus;
    ThemeGridAdapter onlineAdapter;
    /**
     * Kept so that onDestroy can cancel a fetch that is still running.
     */
    private CatalogLoadTask catalogTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenMetrics.init(this);
        StreamOpener.init(this);
        setContentView(R.layout.wallpaper_tab);
        // The array order fixes the indices: 0 is saved and 1 is online, matching the order of the
        // pages list and the values passed to selectTab.
        tabs = new TextView[]{(TextView) findViewById(R.id.wallpaper_tab_saved),
                (TextView) findViewById(R.id.wallpaper_tab_online)};
        tabs[0].setOnClickListener(new WallpaperSavedTabClickListener(this));
        tabs[1].setOnClickListener(new WallpaperOnlineTabClickListener(this));

        localView = new WallpaperLocalView(this);
        FrameLayout onlinePage = new FrameLayout(this);
        onlineGrid = new GridView(this);
        onlineGrid.setNumColumns(getResources().getInteger(com.facebook.R.id.disableHome));
        // Uses the same 10 dp gap as the saved page so both grids line up; at density 3.0 the gap
        // is 30 px.
        int gap = (int) (10 * ScreenMetrics.density);
        onlineGrid.setHorizontalSpacing(gap);
        onlineGrid.setVerticalSpacing(gap);
        onlineGrid.setPadding(gap, gap, gap, gap);
        onlineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // getItemAtPosition asks the grid's adapter for the item; openOnline itself drops
                // null items and ad slots.
                openOnline((WallpaperItem) parent.getItemAtPosition(position));
            }
        });
        onlineStatus = new TextView(this);
        onlineStatus.setGravity(Gravity.CENTER);
        onlineStatus.setText(R.string.wallpaper_online_loading);
        onlinePage.addView(onlineGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the grid, so the FrameLayout draws the status text over the grid until
        // onCatalogLoaded hides it.
        onlinePage.addView(onlineStatus, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ArrayList pages = new ArrayList();
        pages.add(localView);
        pages.add(onlinePage);
        viewPager = (ViewPager) findViewById(R.id.wallpaper_pager);
        viewPager.setAdapter(new ViewListPagerAdapter(pages));
        // Keeps the tab styling correct when the user swipes instead of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(0);
        catalogTask = new CatalogLoadTask(this);
        // The base address comes from a string resource, and CatalogLoadTask appends
        // wallpapers.json to it unchanged, so the resource must end with its own separator.
        catalogTask.execute(getString(R.string.catalog_url));
    }

    /** Shows page index (0 saved, 1 online). */
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        markTab(index);
    }

    private void markTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            // The current tab is fully opaque and the other is drawn at half alpha; selectTab(1)
            // gives tabs[0] 0.5 and tabs[1] 1.0.
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    /** Opens the viewer on an online wallpaper: its full image, with the cached thumbnail while that loads. */
    void openOnline(WallpaperItem item) {
        // Ad slots (type 1000) and items without a full-image address have nothing to show, so
        // tapping them does nothing.
        if (item == null || item.type == 1000 || item.extra == null) {
            return;
        }
        Intent intent = new Intent(this, WallpaperViewPagerActivity.class);
        intent.putExtra(WallpaperViewPagerActivity.EXTRA_ONLINE, true);
        intent.putExtra(WallpaperViewPagerActivity.EXTRA_URL, item.extra);
        intent.putExtra(WallpaperViewPagerActivity.EXTRA_THUMBNAIL, item.localPath);
        intent.putExtra(WallpaperViewPagerActivity.EXTRA_DESCRIPTION, item.title);
        // onActivityResult checks request code 1 for the viewer's "finish" answer; REQUEST_CHOOSE
        // is 2, so the two results never mix.
        startActivityForResult(intent, 1);
    }

    void onCatalogLoaded(List items) {
        if (items == null || items.isEmpty()) {
            // null means the fetch or the parse failed, and an empty list means the catalog has no
            // entries; in both cases the status text stays over an empty grid.
            onlineStatus.setText(items == null ? R.string.wallpaper_online_failed : R.string.wallpaper_online_empty);
            return;
        }
        onlineStatus.setVisibility(View.GONE);
        onlineAdapter = new ThemeGridAdapter(this, items);
        onlineGrid.setAdapter(onlineAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a viewer closed without an answer, leaves the screen as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == WallpaperLocalView.REQUEST_CHOOSE && data.getData() != null) {
            localView.onImageChosen(data.getData());
        } else if (requestCode == 1 && "finish".equals(data.getStringExtra("order"))) {
            // A wallpaper was set: back to the home screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a
        // late result does not reach this finished activity.
        catalogTask.cancel(true);
        if (onlineAdapter != null) {
            // The grid drops the adapter before the adapter is released, so the grid never asks a
            // released adapter for views.
            onlineGrid.setAdapter(null);
            onlineAdapter.release();
        }
        super.onDestroy();
    }

    /** Fetches and parses the catalog (wallpapers.json under the catalog address); null on failure. */
    static final class CatalogLoadTask extends AsyncTask {
        final WallpaperTabActivity activity;

        CatalogLoadTask(WallpaperTabActivity activity) {
            this.activity = activity;
        }

        protected Object doInBackground(Object[] params) {
            String base = (String) params[0];
            try {
                // The body is decoded as UTF-8 text before parsing, and base is passed along so
                // each entry's relative paths become full addresses.
                return WallpaperItem.parseCatalog(new String(ThemeOnlineView.fetch(base + "wallpapers.json"), "UTF-8"), base);
            } catch (Exception e) {
                // Network, decoding and JSON errors all become null, which onCatalogLoaded shows
                // as a failure.
                return null;
            }
        }

        protected void onPostExecute(Object result) {
            // The activity can be destroyed while the fetch runs; this check keeps a late result
            // from touching its views.
            if (!activity.isDestroyed()) {
                activity.onCatalogLoaded((List) result);
            }
        }
    }
}
