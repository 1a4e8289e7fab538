/*
 * Hosts the two theme pages in a ViewPager and keeps the tab buttons' look in step with the page
 * shown, whether the page changes by a tab click (switchTab) or by a swipe (onPageSelected). The
 * activity owns both page views: it builds them in onCreate, refreshes them when a package
 * broadcast schedules TabRefreshTask, and releases them in onDestroy together with its receiver
 * and handler.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;

/**
 * The store's theme tab: the installed themes (ThemeInstalledView) and the online catalog (ThemeOnlineView), paged
 * by ViewListPagerAdapter under two tab buttons.
 */
public class ThemeTabActivity extends Activity {
    /** Narrow screens get the small theme cells (ThemeListAdapter). */
    public static boolean isSmallScreen;

    ViewPager viewPager;
    TextView[] tabs;
    ThemeInstalledView installedView;
    ThemeOnlineView onlineView;
    PackageChangeReceiver packageReceiver;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Compares the width in dp with 360: a 1080-pixel screen at density 3 is 360 dp and is not
        // small, while 720 pixels at density 2.25 is 320 dp and is. The flag is set before the
        // page views are built.
        isSmallScreen = dm.widthPixels / dm.density < 360;
        setContentView(R.layout.theme_tab);
        tabs = new TextView[]{(TextView) findViewById(R.id.theme_tab_installed), (TextView) findViewById(R.id.theme_tab_online)};
        tabs[0].setOnClickListener(new ThemeInstalledTabClickListener(this));
        tabs[1].setOnClickListener(new ThemeOnlineTabClickListener(this));

        // Both pages are built up front and each starts loading in its constructor, so the catalog
        // request goes out before the online tab is shown.
        installedView = new ThemeInstalledView(this);
        onlineView = new ThemeOnlineView(this);
        ArrayList pages = new ArrayList();
        pages.add(installedView);
        pages.add(onlineView);
        viewPager = (ViewPager) findViewById(R.id.theme_pager);
        viewPager.setAdapter(new ViewListPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // The first tab is marked at start to match the pager's first page.
        markTab(0);

        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // The package scheme is needed for these broadcasts to match, because they carry a
        // package: data URI.
        filter.addDataScheme("package");
        // Exported, because the package broadcasts come from the system.
        registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** Shows page index (0 installed, 1 online). */
    public void switchTab(int index) {
        viewPager.setCurrentItem(index);
        markTab(index);
    }

    private void markTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    /** Reloads both pages: the installed themes and the catalog. */
    public void refreshTabs() {
        installedView.reloadThemes();
        onlineView.refreshThemes();
    }

    /** A theme package changed: the pages refresh once the change has settled (TabRefreshTask). */
    static void scheduleRefresh(ThemeTabActivity activity) {
        // Earlier refreshes still queued are removed first, so package events that arrive before
        // the queued refresh runs collapse into one refresh.
        activity.handler.removeCallbacksAndMessages(null);
        activity.handler.post(new TabRefreshTask(activity));
    }

    @Override
    protected void onDestroy() {
        // Pending refreshes are dropped before the pages are released, so no queued refresh runs
        // against released pages.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(packageReceiver);
        installedView.release();
        onlineView.release();
        super.onDestroy();
    }
}
