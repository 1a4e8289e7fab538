/*
 * Sets up a TabHost from a layout and fills its tabs from content factories: either a promotion
 * view or the window of an activity run inside this one by embed. Embedded activities have this
 * activity as parent, so the activities they start go through startActivityFromChild, and results
 * return through onActivityResult to the requester when it is the wallpaper tab. showCurrentTab
 * keeps only the current tab visible in the content frame, and onDestroy tears down the receiver
 * and the embedded activities.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toolbar;

import com.batmobi.AdError;
import com.batmobi.BatmobiLib;
import com.batmobi.IAdListener;
import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;

/**
 * The store: Theme, Apps, Locker and Wallpaper tabs under a toolbar, picked by a row of tab buttons
 * (TabCheckedListener). The Theme and Wallpaper tabs show ThemeTabActivity and WallpaperTabActivity, each run
 * embedded in its tab; Apps and Locker are promotions served by the ad SDK.
 */
public class LOStoreTabHostActivity extends Activity {
    /** Boolean extra: the store was opened from a theme. */
    public static final String EXTRA_FROM_THEME = "from_theme";

    Toolbar toolbar;
    TabHost tabHost;
    RadioGroup tabGroup;
    RadioButton appsTabButton;
    boolean fromTheme;
    PromotionView appsPromotion;
    PromotionView lockerPromotion;
    private AppPicksReceiver appPicksReceiver;
    /**
     * Drives the embedded activities' lifecycle calls by hand.
     */
    private final Instrumentation instrumentation = new Instrumentation();
    /** The tab activity that started the activity whose result is awaited. */
    private Activity resultChild;
    /** Activities run inside tabs. */
    final ArrayList embedded = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lostore_tab_host);
        fromTheme = getIntent().getBooleanExtra(EXTRA_FROM_THEME, false);
        toolbar = (Toolbar) findViewById(R.id.store_toolbar);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Required before adding tabs, since this TabHost comes from findViewById and not from a
        // TabActivity.
        tabHost.setup();
        // Built once here and handed back by their factories, so each promotion keeps its state
        // across tab switches.
        appsPromotion = new PromotionView(this, "store_apps");
        lockerPromotion = new PromotionView(this, "store_locker");
        addTab("THEME", new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return embed(ThemeTabActivity.class);
            }
        });
        addTab("APPS", new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return appsPromotion;
            }
        });
        addTab("LOCKER", new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return lockerPromotion;
            }
        });
        addTab("WALLPAPER", new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return embed(WallpaperTabActivity.class);
            }
        });
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tag) {
                showCurrentTab();
            }
        });
        // Run once for the tab that was already current when the listener was attached.
        showCurrentTab();
        tabGroup = (RadioGroup) findViewById(R.id.store_tab_group);
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        // Checked after the listener is attached, so the listener is called if this changes the
        // checked button.
        tabGroup.check(R.id.theme_tab);

        appPicksReceiver = new AppPicksReceiver(this);
        // Registered here and unregistered first in onDestroy, so the two calls must stay paired.
        registerReceiver(appPicksReceiver, new IntentFilter(getPackageName() + ".ACTION_APP_PICKS_IS_NEW"), Context.RECEIVER_NOT_EXPORTED);
    }

    private void addTab(String tag, TabHost.TabContentFactory content) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(content));
    }

    /** Makes sure the current tab's content is the one shown in the tab content frame (also where TabHost does not place it). */
    void showCurrentTab() {
        View current = tabHost.getCurrentView();
        FrameLayout frame = tabHost.getTabContentView();
        // A view already attached elsewhere is left in place; only an unattached one is added,
        // filling the frame.
        if (current != null && current.getParent() == null) {
            frame.addView(current, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Every other child is hidden: switching from THEME to APPS leaves the theme window
            // GONE and the promotion VISIBLE.
            frame.getChildAt(i).setVisibility(frame.getChildAt(i) == current ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs the activity inside its tab and returns its window's view: created with this activity as its parent
     * and context, then started and resumed; it is destroyed with this one.
     */
    View embed(Class activityClass) {
        try {
            ComponentName component = new ComponentName(this, activityClass);
            // Throws NameNotFoundException when the class is not declared as an activity in the
            // manifest; the catch below turns that into a RuntimeException.
            ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
            // Passing this as parent routes the child's startActivity calls to
            // startActivityFromChild; the token is null, and the class name serves as the child's
            // id.
            Activity child = instrumentation.newActivity(activityClass, this, null, getApplication(),
                    new Intent().setComponent(component), info, getTitle(), this, activityClass.getName(), null);
            // Create, start and resume run in this order before the window is read; onDestroy
            // later runs pause, stop and destroy.
            instrumentation.callActivityOnCreate(child, null);
            instrumentation.callActivityOnStart(child);
            instrumentation.callActivityOnResume(child);
            embedded.add(child);
            // The child's whole window view becomes the tab content.
            View content = child.getWindow().getDecorView();
            content.setVisibility(View.VISIBLE);
            return content;
        } catch (Exception e) {
            // The failure escapes from createTabContent, so a tab that cannot be built stops the
            // store.
            throw new RuntimeException("Cannot show " + activityClass.getName() + " in its tab", e);
        }
    }

    /** A tab's activity starts activities through this one: their result goes back to it (onActivityResult). */
    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        // Only the latest requester is remembered; a second request made before the first result
        // arrives replaces it.
        resultChild = child;
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a WallpaperTabActivity gets the result forwarded; super is not called, so this
        // activity handles no results itself.
        if (resultChild instanceof WallpaperTabActivity) {
            ((WallpaperTabActivity) resultChild).onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Called after each tab change; the apps promotion asks for its ads each time it is shown. */
    void onTabSelected(boolean isAppsTab) {
        if (isAppsTab) {
            appsPromotion.load();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(appPicksReceiver);
        // Each embedded child is paused, stopped and destroyed in creation order, and the list is
        // cleared before this activity's own destroy.
        for (Object child : embedded) {
            Activity activity = (Activity) child;
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        embedded.clear();
        super.onDestroy();
    }

    /** A promotion tab: the ads the ad SDK serves for its placement, else its plain empty state. */
    static final class PromotionView extends TextView implements IAdListener {
        final String placement;

        PromotionView(Context context, String placement) {
            super(context);
            this.placement = placement;
            setGravity(Gravity.CENTER);
            setText(R.string.store_promotion_empty);
        }

        void load() {
            // The promotion view itself is the listener, so the SDK's callbacks update this tab's
            // text.
            BatmobiLib.load(getContext(), placement, 10, this);
        }

        public void onAdClicked() {
        }

        public void onAdClosed() {
        }

        /** No ads came: the empty state stays. */
        public void onAdError(AdError adError) {
            setText(R.string.store_promotion_empty);
        }

        /** The stand-in SDK never serves promotions, so there is nothing to list. */
        public void onAdLoadFinish(Object ads) {
        }

        public void onAdShowed() {
        }
    }
}
