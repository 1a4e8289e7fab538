/*
 * Shows a paged list of apps hidden from the launcher in one of two modes, chosen by the request
 * code extra. Mode 1001, the default, lists hidden app names kept as a ';'-separated setting. Mode
 * 1002, used by launch, lists hidden workspace apps parsed by AppInfoUtils. onCreate loads the
 * stored string for the mode, and refreshView binds it to the SimpleHideAppsView and sizes its
 * pages. When an editor returns with request code 33 or 69, onActivityResult saves the new
 * selection, sets the mode and calls applyHiddenApps, which broadcasts what to hide and restore.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.cyvodor.R;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;
import com.stats.agent.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HideAppsShowActivity extends Activity {
    private final BroadcastReceiver screenOffReceiver;
    String hiddenAppsString;
    ArrayList selectedAppList;
    private ArrayList hiddenAppNames;
    private SimpleHideAppsView hideAppsView;
    public static boolean isVisible = false;
    /**
     * The current mode, 1001 or 1002. onActivityResult may switch it before refreshing.
     */
    int requestCode;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HideAppsShowActivity.class);
        intent.putExtra("extra_request_code", 1002);
        activity.startActivity(intent);
    }

    private void applyHiddenApps(String hiddenAppsStr) {
        // Compares the new list with selectedAppList through a map: 1 marks apps only in the new
        // list, 2 marks apps in both. Selected apps missing from the new list go to the recover
        // list. For example, selected {A, B} and new {B, C} give remove [C] and recover [A].
        // Matching relies on the parsed entries' equals and hashCode.
        ArrayList hiddenAppsList = AppInfoUtils.parseAppList(hiddenAppsStr);

        ArrayList removeAppsList = new ArrayList();
        ArrayList recoverAppsList = new ArrayList();

        Map map = new HashMap(hiddenAppsList.size() + this.selectedAppList.size());
        for (int j = 0; j < hiddenAppsList.size(); j++) {
            map.put(hiddenAppsList.get(j), 1);
        }
        for (int i = 0; i < this.selectedAppList.size(); i++) {
            if (map.get(selectedAppList.get(i)) != null) {
                map.put(selectedAppList.get(i), 2);
            } else {
                recoverAppsList.add(selectedAppList.get(i));
            }
        }
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Integer) entry.getValue()).intValue() == 1) {
                removeAppsList.add(entry.getKey());
            }
        }

        // The broadcast is sent only when something changed. The stored string and the view are
        // updated either way.
        if ((removeAppsList.size() > 0) || (recoverAppsList.size() > 0)) {
            Intent hideAppsIntent = new Intent("com.dorreno.s8launcher.galaxys8themes.ACTION_HIDE_APPS_CHANGE");
            hideAppsIntent.putParcelableArrayListExtra("extra_hide_workspace_remove_items", removeAppsList);
            hideAppsIntent.putParcelableArrayListExtra("extra_hide_workspace_recover_items", recoverAppsList);
            sendBroadcast(hideAppsIntent);
        }

        this.hiddenAppsString = hiddenAppsStr;
        refreshView(false);
    }

    private void refreshView(boolean skipLayout) {
        // Defaults of 4 columns and 3 rows apply unless the screen-size check below changes them.
        int columns = 4;
        boolean landscape = false;
        int rows = 3;
        // Mode 1001 splits the string on ';' and drops empty pieces, so a trailing ';' adds
        // nothing. Mode 1002 reparses the list, which also becomes the baseline for the next
        // applyHiddenApps.
        switch (this.requestCode) {
            case 1001:
                if (hiddenAppNames == null) {
                    hiddenAppNames = new ArrayList();
                } else {
                    hiddenAppNames.clear();
                }
                if (hiddenAppsString != null) {
                    String[] names = hiddenAppsString.split(";");
                    for (int i = 0; i < names.length; i++) {
                        if (names[i] != null && !names[i].isEmpty()) {
                            hiddenAppNames.add(names[i]);
                        }
                    }
                }
                if (this.hideAppsView != null) {
                    this.hideAppsView.bindAppNames(hiddenAppNames);
                }
                break;
            case 1002:
                this.selectedAppList = AppInfoUtils.parseAppList(hiddenAppsString);
                if (this.hideAppsView != null) {
                    this.hideAppsView.bindApps(this.selectedAppList);
                }
                break;
            default:
                break;
        }
        // With skipLayout set, as refreshAll passes it, only the data is rebound, and pages,
        // padding and layout are left as they are.
        if (this.hideAppsView != null && !skipLayout) {
            SimpleHideAppsView view = this.hideAppsView;
            if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
            }
            float diagonal = 4.1F;
            try {
                Display display = ((Activity) view.activityContext).getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int densityDpi = dm.densityDpi;
                int width = display.getWidth();
                int height = display.getHeight();
                // Gives the diagonal in inches from pixels over density. For example, 720 x 1280
                // at 320 dpi gives about 1469 / 320 ≈ 4.59. If reading the display throws, 4.1
                // stays, which selects the larger grids.
                diagonal = (float) Math.sqrt(height * height + width * width) / densityDpi;
            } catch (Exception e) {
                // keep the default screen size
            }
            // Grid size depends on screen size and orientation.
            if (diagonal < 4.1F) {
                // Results in columns x rows: small landscape 4 x 2, small portrait 3 x 3, large
                // landscape 3 x 4, large portrait 4 x 4.
                if (landscape) {
                    rows = 2;
                } else {
                    columns = 3;
                }
            } else if (landscape) {
                rows = 4;
                columns = 3;
            } else {
                rows = 4;
            }
            // Pages round up, so 20 apps on a 4 x 4 grid need ceil(20 / 16) = 2 pages.
            view.pageCount = (int) Math.ceil((float) view.appList.size() / (rows * columns));
            int padding = view.getResources().getDimensionPixelSize(R.id.text2);
            view.setPadding(padding, padding, padding, padding);
            view.setPageSpacing(padding);
            // The layout step is posted to the view's message queue, so it runs after this call
            // returns.
            view.post(new DeferredLayoutRunnable(view));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.s8.launcher.galaxy.samsung.R.layout.hide_apps_show_activity_layout);
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      registerReceiver(this.screenOffReceiver, filter);

      // A missing extra means mode 1001, while launch always passes 1002.
      requestCode = getIntent().getIntExtra("extra_request_code", 1001);

        isVisible = true;

        // Small screens get a smaller title margin and content height.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int densityDpi = dm.densityDpi;
            int width = display.getWidth();
            int height = display.getHeight();
            // Applies the same diagonal test as refreshView, but only in portrait.
            if ((float) Math.sqrt(height * height + width * width) / densityDpi < 4.1f) {
                LinearLayout linearLayout = (LinearLayout) findViewById(com.s8.launcher.galaxy.samsung.R.id.hide_apps_linearlayout);
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                titleParams.topMargin = getResources().getDimensionPixelSize(com.s8.launcher.galaxy.samsung.R.dimen.hide_app_title_height_small);
                linearLayout.setLayoutParams(titleParams);

                SimpleHideAppsView simpleHideAppsView = (SimpleHideAppsView) findViewById(com.s8.launcher.galaxy.samsung.R.id.hide_app_viewgroup);
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) simpleHideAppsView.getLayoutParams();
                contentParams.height = getResources().getDimensionPixelSize(com.s8.launcher.galaxy.samsung.R.dimen.hide_app_content_port_height_small);
                simpleHideAppsView.setLayoutParams(contentParams);
            }
        }

        hideAppsView = ((SimpleHideAppsView) findViewById(com.s8.launcher.galaxy.samsung.R.id.hide_app_viewgroup));

        // Each mode reads its own stored string.
        switch (requestCode) {
            case 1001:
                hiddenAppsString = AppSettingsHelper.getHiddenApps(this);
                break;
            case 1002:
                findViewById(com.s8.launcher.galaxy.samsung.R.id.hide_apps_show_title);
                hiddenAppsString = AppSettingsHelper.getHiddenWorkspaceApps(this);
                break;
            default:
                break;
        }

        ImageView notifyButton = (ImageView)findViewById(com.s8.launcher.galaxy.samsung.R.id.hide_app_notify_button);

        // The notify button is made visible only in mode 1002, though its listener is set in both
        // modes.
        if( requestCode == 1002) {
            notifyButton.setVisibility(View.VISIBLE);
        }

        notifyButton.setOnClickListener(new NotifyClickListener(this));
        ImageView editButton = (ImageView) findViewById(com.s8.launcher.galaxy.samsung.R.id.hide_app_edit_button);
        editButton.setOnClickListener(new EditClickListener(this));

        refreshView(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that a failure there does not stop the cleanup below.
        if( screenOffReceiver!=null){
            try {this.unregisterReceiver(screenOffReceiver);} catch (Exception ignored){}
        }
        hiddenAppNames.clear();
        hiddenAppNames = null;
        selectedAppList.clear();
        selectedAppList = null;
        hideAppsView.appList.clear();
        hideAppsView.appList = null;
        hideAppsView.removeAllViewsInLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Launcher.onActivityRestarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    public final void refreshAll() {
        this.refreshView(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String tempStr2;
            // Mode 1001 joins the returned names with a trailing ';', so [a, b] becomes "a;b;",
            // which refreshView's split reads back. A failed save is printed, and the new list is
            // still applied.
            if (requestCode == 33) {
                this.requestCode = 1001;
                StringBuffer sb = new StringBuffer();
                if (data != null) {
                    ArrayList apps = data.getStringArrayListExtra("intent_key_apps");
                    Iterator stringIterator = apps.iterator();

                    while (stringIterator.hasNext()) {
                        tempStr2 = (String) stringIterator.next();
                        sb.append(tempStr2).append(";");
                    }
                }

                tempStr2 = sb.toString();

                try {
                    AppSettingsHelper.saveHiddenApps(this, tempStr2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.applyHiddenApps(tempStr2);
            } else if (requestCode == 69) {
                // Mode 1002 stores the returned string unchanged.
                this.requestCode = 1002;
                if (data != null) {
                    String apps = data.getStringExtra("intent_key_apps");
                    AppSettingsHelper.saveHiddenWorkspaceApps(this, apps);
                    this.applyHiddenApps(apps);
                }
            }
        }

    }

    /**
     * Fields start as empty lists in mode 1001, so refreshView and applyHiddenApps have lists to
     * work with before any result arrives.
     */
    public HideAppsShowActivity() {
        this.hiddenAppNames = new ArrayList();
        this.selectedAppList = new ArrayList();

        this.requestCode = 1001;
      this.screenOffReceiver = new ScreenOffReceiver(this);
    }
}
