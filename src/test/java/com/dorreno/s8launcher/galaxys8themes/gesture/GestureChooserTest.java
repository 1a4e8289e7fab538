/*
 * Tests the gesture chooser end to end. A GesturePreferences fragment, hosted in a plain Activity,
 * lists the gesture rows, and tapping a row starts AppChooserActivity with that preference key.
 * The test then builds the chooser from the recorded intent and taps rows in its action, app and
 * shortcut lists. After each pick it checks the stored code, the static Workspace flag, that the
 * chooser finishes, and the summary the Gestures screen shows after pause and resume. setUp
 * registers one launchable app and one shortcut-creating activity, and starts a Launcher first so
 * the apps tab has entries.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorreno.s8launcher.galaxys8themes.AppEntry;
import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.Workspace;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.GestureAndButtonsPrefActivity;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.GesturePreferences;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.s8.launcher.galaxy.samsung.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 11: from Gestures, pick an action, an app or a shortcut for a gesture, or reset it. */
@RunWith(RobolectricTestRunner.class)
public class GestureChooserTest {
    /**
     * The order must match the rows on the Gestures screen, because tapGesture uses a key's index
     * here as the list position.
     */
    static final String[] KEYS = {"pref_guesture_swipe_down", "pref_guesture_swipe_up", "pref_guesture_pinch_in",
            "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap", "pref_guesture_two_fingers_up"};
    private ActivityController<Activity> host;
    private GesturePreferences gestures;

    @Before
    public void setUp() {
        ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        ActivityInfo info = pm.addActivityIfNotPresent(mail);
        info.nonLocalizedLabel = "Mail";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Mail is made launchable so it appears on the apps tab.
        pm.addIntentFilterForActivity(mail, launcher);
        ComponentName inbox = new ComponentName("com.example.mail", "com.example.mail.InboxShortcut");
        pm.addActivityIfNotPresent(inbox).nonLocalizedLabel = "Inbox";
        // CREATE_SHORTCUT with the DEFAULT category puts Inbox on the shortcuts tab.
        IntentFilter shortcut = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        shortcut.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(inbox, shortcut);
        // The home screen loads the app model that the chooser's apps tab lists.
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the Launcher loaded the flags from storage; they are cleared so that a later
        // assertTrue can only come from the chooser's write.
        Workspace.swipeGestureEnabled = Workspace.pinchGestureEnabled = Workspace.twoFingerGestureEnabled = false;
        host = Robolectric.buildActivity(Activity.class).setup();
        gestures = new GesturePreferences();
        // commitNow attaches the fragment synchronously, so getView and findPreference work right
        // after setUp.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, gestures).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a gesture row on the Gestures screen; returns the chooser it opens. */
    private AppChooserActivity tapGesture(String key) {
        ListView list = gestures.getView().findViewById(android.R.id.list);
        // Passes a null view and id 0, so the click must be resolved from the position alone.
        list.performItemClick(null, java.util.Arrays.asList(KEYS).indexOf(key), 0);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("preference_key"));
        // Built from the recorded intent, so the chooser receives preference_key just as a real
        // start would give it.
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    private void tapRow(AppChooserActivity chooser, int listId, int position) {
        ListView list = chooser.findViewById(listId);
        // Passes the adapter's own id for the position, in case the listener reads the id.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    private String summary(String key) {
        // Pausing and resuming the host makes the fragment reread the stored values into the
        // summaries.
        host.pause().resume();
        return String.valueOf(gestures.findPreference(key).getSummary());
    }

    private String stored(String key) {
        // Null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(host.get()).getString(key, null);
    }

    @Test
    public void pickActionAppShortcutAndReset() {
        assertEquals("None", summary("pref_guesture_swipe_up"));
        // Action: the first row after the default one is the app drawer (code 4).
        AppChooserActivity chooser = tapGesture("pref_guesture_swipe_up");
        ViewGroup tabs = chooser.findViewById(R.id.dialog_tabs);
        // Three tabs, the second labelled Apps. The actions list holds 9 rows, with the default
        // row at position 0.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Apps", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(9, ((ListView) chooser.findViewById(R.id.lo_shortcuts_list)).getAdapter().getCount());
        tapRow(chooser, R.id.lo_shortcuts_list, 1);
        assertEquals("4", stored("pref_guesture_swipe_up"));
        assertTrue(Workspace.swipeGestureEnabled);
        assertTrue(chooser.isFinishing());
        assertEquals("App drawer", summary("pref_guesture_swipe_up"));

        // App: stored as action 6 plus "pkg;cls;title;".
        chooser = tapGesture("pref_guesture_pinch_in");
        int row = -1;
        // Finds Mail's row by label; the last match wins, and row stays -1 if Mail is missing.
        for (int i = 0; i < chooser.appAdapter.getCount(); i++) {
            if ("Mail".equals(String.valueOf(((AppEntry) chooser.appAdapter.getItem(i)).title))) {
                row = i;
            }
        }
        tapRow(chooser, R.id.apps_list, row);
        assertEquals("6", stored("pref_guesture_pinch_in"));
        assertEquals("com.example.mail;com.example.mail.Main;Mail;", stored("pref_guesture_pinch_in_string"));
        assertTrue(Workspace.pinchGestureEnabled);
        assertTrue(chooser.isFinishing());
        assertEquals("Mail", summary("pref_guesture_pinch_in"));

        // Shortcut: the shortcut's activity answers with its intent and name.
        chooser = tapGesture("pref_guesture_two_fingers_up");
        // Picking a shortcut does not finish at once: it starts the shortcut activity for a
        // result, which the test then answers itself.
        tapRow(chooser, R.id.shortcuts_list, 0);
        Intent request = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals("com.example.mail.InboxShortcut", request.getComponent().getClassName());
        Intent result = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/inbox")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Inbox");
        // Delivers the answer a shortcut activity would send, with the intent to store and its
        // display name.
        shadowOf(chooser).receiveResult(request, Activity.RESULT_OK, result);
        // Code 7 marks a shortcut, and the stored URI holds the returned intent's data, so it
        // contains example.com/inbox.
        assertEquals("7", stored("pref_guesture_two_fingers_up"));
        assertTrue(AppSettingsHelper.getGestureUri(chooser, "pref_guesture_two_fingers_up").contains("example.com/inbox"));
        assertTrue(Workspace.twoFingerGestureEnabled);
        assertTrue(chooser.isFinishing());
        assertEquals("Inbox", summary("pref_guesture_two_fingers_up"));

        // Default row: resets the action and recomputes the flag from it.
        chooser = tapGesture("pref_guesture_swipe_up");
        tapRow(chooser, R.id.lo_shortcuts_list, 0);
        // The default row stores "0", and with no swipe action left the recomputed swipe flag is
        // false.
        assertEquals("0", stored("pref_guesture_swipe_up"));
        assertFalse(Workspace.swipeGestureEnabled);
        assertEquals("None", summary("pref_guesture_swipe_up"));
    }

    @Test
    public void gestureAndButtonsRowsOpenChooserForTheirKey() {
        GestureAndButtonsPrefActivity activity = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 6 on the Gesture and Buttons list is the menu-button long-press row, as the
        // asserted key confirms.
        activity.getListView().performItemClick(null, 6, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("pref_guesture_long_press_menu_button", intent.getStringExtra("preference_key"));
    }
}
