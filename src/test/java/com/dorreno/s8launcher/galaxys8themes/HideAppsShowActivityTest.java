/*
 * Exercises HideAppsShowActivity in both its modes. With no request-code extra it shows the hidden
 * drawer apps and asks the picker with code 33; with extra 1002 it shows hidden workspace apps and
 * asks with code 69. Each test seeds the saved list through AppSettingsHelper, presses edit, feeds
 * a picker result back with receiveResult, and checks the saved string, the change broadcast and
 * the shown labels. The static helpers app, install and flat are shared with
 * ChoseAppsActivityTest, and a last test covers paging with many apps and closing on screen off.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.s8.launcher.galaxy.samsung.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 16: the hidden apps screen in both modes, with the picker's result saved and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class HideAppsShowActivityTest {
    /**
     * Action of the change broadcast, which lastBroadcast filters on.
     */
    static final String ACTION = "com.dorreno.s8launcher.galaxys8themes.ACTION_HIDE_APPS_CHANGE";

    static ComponentName app(String name) {
        // Package com.example.<name> and class com.example.<name>.Main, so the flattened form is
        // that package, a slash and that class.
        return new ComponentName("com.example." + name, "com.example." + name + ".Main");
    }

    /** Installs launchable apps labelled by their names. */
    static void install(String... names) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String n : names) {
            ComponentName cn = app(n);
            // Registers the component first; addOrUpdateActivity then replaces its info with one
            // that carries the label and the export flag.
            pm.addActivityIfNotPresent(cn);
            ActivityInfo ai = new ActivityInfo();
            ai.packageName = cn.getPackageName();
            ai.name = cn.getClassName();
            // labels() reads this text back, so each app's label is its bare name.
            ai.nonLocalizedLabel = n;
            ai.exported = true;
            pm.addOrUpdateActivity(ai);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            // MAIN with LAUNCHER makes the activity appear among launchable apps.
            pm.addIntentFilterForActivity(cn, f);
        }
    }

    /**
     * Produces the saved form: flat("alpha", "beta") is the two flattened names, each followed by
     * ";".
     */
    static String flat(String... names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) sb.append(app(n).flattenToString()).append(';');
        return sb.toString();
    }

    @Before
    public void setUp() {
        install("alpha", "beta", "gamma", "delta");
    }

    private static List<String> labels(SimpleHideAppsView view) {
        ArrayList<String> out = new ArrayList<String>();
        // Every child is taken to be a TextView, and labels come out in the view's child order.
        for (int i = 0; i < view.getChildCount(); i++) out.add(((TextView) view.getChildAt(i)).getText().toString());
        return out;
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks from newest to oldest so the latest matching broadcast wins; returns null when
        // none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) if (ACTION.equals(sent.get(i).getAction())) return sent.get(i);
        return null;
    }

    @Test
    public void drawerMode_editSavesBroadcastsAndRefreshes() {
        // Drawer mode, because the intent built here carries no request-code extra.
        AppSettingsHelper.saveHiddenApps(RuntimeEnvironment.getApplication(), flat("alpha", "beta"));
        HideAppsShowActivity activity = Robolectric.buildActivity(HideAppsShowActivity.class).setup().get();
        SimpleHideAppsView view = activity.findViewById(R.id.hide_app_viewgroup);
        assertEquals(Arrays.asList("alpha", "beta"), labels(view));
        // The notify button is shown only in workspace mode.
        assertEquals(View.GONE, activity.findViewById(R.id.hide_app_notify_button).getVisibility());

        activity.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChoseAppsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(33, started.requestCode);
        // The current hidden list goes to the picker as a string list of flattened names.
        assertEquals(Arrays.asList(app("alpha").flattenToString(), app("beta").flattenToString()),
                started.intent.getStringArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED));

        // The picker returns beta and gamma: gamma is hidden (removed), alpha comes back (recovered).
        Intent data = new Intent().putStringArrayListExtra("intent_key_apps",
                new ArrayList<String>(Arrays.asList(app("beta").flattenToString(), app("gamma").flattenToString())));
        // Delivers the result to the activity's onActivityResult as if the picker had finished.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        // Runs any work the activity posted while handling the result.
        shadowOf(Looper.getMainLooper()).idle();

        // Saved in the order the picker returned.
        assertEquals(flat("beta", "gamma"), AppSettingsHelper.getHiddenApps(activity));
        Intent sent = lastBroadcast();
        // Remove is new minus old and recover is old minus new: old {alpha, beta} and new {beta,
        // gamma} give gamma and alpha.
        assertEquals(Arrays.asList(app("gamma")), sent.getParcelableArrayListExtra("extra_hide_workspace_remove_items"));
        assertEquals(Arrays.asList(app("alpha")), sent.getParcelableArrayListExtra("extra_hide_workspace_recover_items"));
        assertEquals(Arrays.asList("beta", "gamma"), labels(view));
    }

    @Test
    public void workspaceMode_editUses69AndStringResult() {
        AppSettingsHelper.saveHiddenWorkspaceApps(RuntimeEnvironment.getApplication(), flat("alpha"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HideAppsShowActivity.launch(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // launch puts 1002 in the extra, which selects workspace mode.
        assertEquals(1002, intent.getIntExtra("extra_request_code", 0));
        HideAppsShowActivity activity = Robolectric.buildActivity(HideAppsShowActivity.class, intent).setup().get();
        SimpleHideAppsView view = activity.findViewById(R.id.hide_app_viewgroup);
        assertEquals(Arrays.asList("alpha"), labels(view));
        // Visible in workspace mode, unlike drawer mode.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_app_notify_button).getVisibility());

        activity.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, started.requestCode);

        String chosen = flat("alpha", "beta", "gamma", "delta");
        // Request 69 answers with one semicolon-terminated string, not a list.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", chosen));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(chosen, AppSettingsHelper.getHiddenWorkspaceApps(activity));
        Intent sent = lastBroadcast();
        // alpha was already hidden, so only the other three are new removals.
        assertEquals(Arrays.asList(app("beta"), app("gamma"), app("delta")),
                sortByClass(sent.<ComponentName>getParcelableArrayListExtra("extra_hide_workspace_remove_items"), chosen));
        // Nothing was dropped from the list, so nothing is recovered.
        assertTrue(sent.getParcelableArrayListExtra("extra_hide_workspace_recover_items").isEmpty());
        // The view now holds all four hidden apps.
        assertEquals(4, view.appList.size());
    }

    /** The remove list comes from a HashMap; order it as in the chosen string. */
    private static List<ComponentName> sortByClass(ArrayList<ComponentName> list, final String order) {
        java.util.Collections.sort(list, new java.util.Comparator<ComponentName>() {
            public int compare(ComponentName a, ComponentName b) {
                // Every name occurs in the string, so indexOf is never -1 here and the difference
                // sorts by position, e.g. alpha at 0 comes before beta.
                return order.indexOf(a.flattenToString()) - order.indexOf(b.flattenToString());
            }
        });
        return list;
    }

    @Test
    public void sameChoice_sendsNoBroadcast() {
        AppSettingsHelper.saveHiddenWorkspaceApps(RuntimeEnvironment.getApplication(), flat("alpha"));
        // Built directly with the workspace extra instead of going through launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HideAppsShowActivity.class).putExtra("extra_request_code", 1002);
        HideAppsShowActivity activity = Robolectric.buildActivity(HideAppsShowActivity.class, intent).setup().get();
        activity.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The returned choice equals the saved one.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", flat("alpha")));
        // An unchanged list triggers no change broadcast.
        assertEquals(null, lastBroadcast());
    }

    @Test
    public void manyApps_makeSeveralPages_andScreenOffCloses() {
        String[] names = new String[17];
        for (int i = 0; i < names.length; i++) names[i] = "app" + i;
        // Seventeen more apps join the four from setUp, and only the seventeen are saved as
        // hidden.
        install(names);
        AppSettingsHelper.saveHiddenApps(RuntimeEnvironment.getApplication(), flat(names));
        HideAppsShowActivity activity = Robolectric.buildActivity(HideAppsShowActivity.class).setup().get();
        // Lets the posted layout and paging work run.
        shadowOf(Looper.getMainLooper()).idle();
        SimpleHideAppsView view = activity.findViewById(R.id.hide_app_viewgroup);
        assertEquals(17, view.appList.size());
        assertTrue(view.pageCount >= 2);
        // The first item of page 2 lies one page to the right of the first item of page 1.
        int first = 0;
        while (first < 17 && view.getChildAt(first).getLeft() < view.getWidth()) first++;
        assertTrue(first > 0 && first < 17);
        // Page 2 starts on the same top row as page 1, so the pages are laid side by side.
        assertEquals(view.getChildAt(0).getTop(), view.getChildAt(first).getTop());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen-off broadcast makes the activity finish.
        assertTrue(activity.isFinishing());
    }
}
