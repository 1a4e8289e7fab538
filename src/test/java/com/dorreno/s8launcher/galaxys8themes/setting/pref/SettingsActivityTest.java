/*
 * Exercises SettingsActivity, which shows one PreferenceFragment at a time under the tag
 * SETTINGS_FRAGMENT and titles itself after the screen shown. The static helpers start, current
 * and tap are shared with the fragment tests: current drains the main looper first so pending
 * fragment changes are committed, and tap clicks the list row whose adapter item is the preference
 * itself. The security screens are gated: with no stored pattern a notice leads to
 * ChooseLockPattern, with one stored UnlockPatternActivity starts, and only a RESULT_OK result
 * shows SecurityPreferences. Results are handed back by hand with receiveResult, because the
 * started activity is built separately.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorreno.s8launcher.galaxys8themes.ChoseAppsActivity;
import com.dorreno.s8launcher.galaxys8themes.HomeScreenTest;
import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.locker.ChooseLockPattern;
import com.dorreno.s8launcher.galaxys8themes.locker.LockPatternTest;
import com.dorreno.s8launcher.galaxys8themes.locker.UnlockPatternActivity;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.AboutPreferences;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.CommonPreferences;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.DesktopPreferences;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.DrawerPreferences;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.GesturePreferences;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.LauncherSettingsFragment;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.SecurityPreferences;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 9, 12 and 13: the settings screens, the unlock pattern gate and the selected apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    public static SettingsActivity start() {
        // setup runs the activity through create, start and resume, so the root fragment is
        // attached before current reads it.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The screen shown now (the fragment under SETTINGS_FRAGMENT). */
    public static PreferenceFragment current(Activity a) {
        // Fragment transactions run from the main looper; without this idle, findFragmentByTag can
        // return the previous screen or null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) a.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    /** Taps the row of the preference with this key in the screen's list. */
    public static void tap(PreferenceFragment f, String key) {
        // An unknown key gives null here; no adapter item then matches and the loop ends in the
        // AssertionError below.
        Preference p = f.findPreference(key);
        ListView list = (ListView) f.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The comparison is by reference: the adapter's items are the Preference objects, so
            // the row is found by identity and not by title.
            if (adapter.getItem(i) == p) {
                // performItemClick goes through the list's item click listener, as a real tap
                // would; only the position and id are needed, so the view is null.
                list.performItemClick(null, i, adapter.getItemId(i));
                // Drains the screen change or dialog the click posted before the caller inspects
                // it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void rootListsScreensEachOpensAndTitleFollows() {
        // The controller is kept so the activity can be recreated at the end.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = controller.get();
        PreferenceFragment root = current(a);
        assertTrue(root instanceof LauncherSettingsFragment);
        assertEquals("Launcher settings", a.getTitle().toString());
        PreferenceScreen screen = root.getPreferenceScreen();
        String[] titles = {"Common", "Desktop", "Drawer", "Gestures", "Security and privacy", "About"};
        // Six rows, in this order, including Security; the keys below leave Security out because
        // opening it goes through the pattern gate tested later.
        assertEquals(titles.length, screen.getPreferenceCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], screen.getPreference(i).getTitle().toString());

        String[] keys = {"settings_common", "settings_desktop", "settings_drawer", "settings_gestures", "settings_about"};
        Class<?>[] screens = {CommonPreferences.class, DesktopPreferences.class, DrawerPreferences.class,
                GesturePreferences.class, AboutPreferences.class};
        for (int i = 0; i < keys.length; i++) {
            tap(current(a), keys[i]);
            assertEquals(screens[i], current(a).getClass());
            // Each sub-screen must extend BasePreferenceFragment for this cast; the activity title
            // must equal the fragment's own title.
            assertEquals(((com.kk.preferencelib.fragment.BasePreferenceFragment) current(a)).getTitle(), a.getTitle().toString());
            // Back returns to the root screen and its title each time, so every loop pass starts
            // from the same state.
            a.onBackPressed();
            assertTrue(current(a) instanceof LauncherSettingsFragment);
            assertEquals("Launcher settings", a.getTitle().toString());
        }
        // Turned on a sub-screen: the recreated activity shows that screen under its title.
        tap(current(a), "settings_drawer");
        // recreate returns a new activity, so a is reassigned; the old reference points at the
        // destroyed one.
        a = controller.recreate().get();
        assertTrue(current(a) instanceof DrawerPreferences);
        assertEquals("Drawer", a.getTitle().toString());
    }

    @Test
    public void noPatternNoticeLeadsToChooseLockPatternThenSecurity() {
        // Fresh settings hold no pattern, so the Common security row shows an AlertDialog notice
        // instead of starting a pad.
        SettingsActivity a = start();
        tap(current(a), "settings_common");
        tap(current(a), "pref_common_security_and_privacy");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The same request code as the unlock path in the next test.
        assertEquals(1102, r.requestCode);
        assertEquals(ChooseLockPattern.class.getName(), r.intent.getComponent().getClassName());

        // The chooser is built from the exact intent settings started, so any extras it carries
        // reach it.
        Activity choose = Robolectric.buildActivity(ChooseLockPattern.class, r.intent).setup().get();
        LockPatternTest.enter(choose, 0, 4, 8);
        LockPatternTest.enter(choose, 0, 4, 8);
        // Two equal entries store the pattern even though the chooser was started from settings.
        assertEquals("0,4,8", AppSettingsHelper.getUnlockPattern(a));
        // The chooser's own result code and intent are passed back; that RESULT_OK is what opens
        // SecurityPreferences.
        shadowOf(a).receiveResult(r.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(current(a) instanceof SecurityPreferences);
        assertEquals("Security and privacy", a.getTitle().toString());
    }

    @Test
    public void storedPatternIsAskedBeforeSecurityAndCanBeChanged() {
        // With a pattern stored before start, the Security row starts UnlockPatternActivity
        // instead of showing the notice.
        AppSettingsHelper.setUnlockPattern(RuntimeEnvironment.getApplication(), "2,4,6");
        SettingsActivity a = start();
        tap(current(a), "settings_security");
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1102, r.requestCode);
        assertEquals(UnlockPatternActivity.class.getName(), r.intent.getComponent().getClassName());
        // The screen does not change while the pad is open.
        assertFalse(current(a) instanceof SecurityPreferences);

        Activity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, r.intent).setup().get();
        LockPatternTest.enter(unlock, 0, 4, 8);
        assertFalse(unlock.isFinishing());
        // A cancelled result leaves settings where it was.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertFalse(current(a) instanceof SecurityPreferences);
        LockPatternTest.enter(unlock, 2, 4, 6);
        // Only now, with the pad's RESULT_OK delivered, does the security screen open.
        shadowOf(a).receiveResult(r.intent, shadowOf(unlock).getResultCode(), shadowOf(unlock).getResultIntent());
        assertTrue(current(a) instanceof SecurityPreferences);

        // The Common entry asks for the same pattern.
        a.onBackPressed();
        // The Common screen's security row goes through the same gate.
        tap(current(a), "settings_common");
        tap(current(a), "pref_common_security_and_privacy");
        assertEquals(UnlockPatternActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // "Change unlock pattern" asks for a new one (1100).
        a.onBackPressed();
        tap(current(a), "settings_security");
        // RESULT_OK with no data is enough to pass the gate, so the settings side looks only at
        // the result code here.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        tap(current(a), "pref_common_change_unlock_pattern");
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1100, r.requestCode);
        assertEquals(ChooseLockPattern.class.getName(), r.intent.getComponent().getClassName());
    }

    @Test
    public void selectedAppsAreSavedAndAskForThePatternOnTheLauncher() {
        // The launcher is started first and shares AppSettingsHelper state with settings, so the
        // saved selection reaches its icons.
        Launcher launcher = HomeScreenTest.start().get();
        SettingsActivity a = start();
        // showFragment opens the security screen directly, skipping the gate, since no pattern is
        // stored yet.
        a.showFragment(new SecurityPreferences());
        tap(current(a), "pref_common_select_application");
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // 68 is the request code of the app picker.
        assertEquals(68, r.requestCode);

        // The picker offers the installed apps but not the launcher itself; Maps is chosen and saved.
        ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, r.intent).setup().get();
        ListView list = picker.findViewById(R.id.chose_apps_list);
        ArrayList<Object> offered = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            offered.add(list.getAdapter().getItem(i));
        // The count depends on the packages HomeScreenTest.start sets up; the launcher's own
        // component is not offered.
        assertEquals(5, offered.size());
        assertFalse(offered.contains(new ComponentName(a, Launcher.class)));
        // Clicks the row holding HomeScreenTest.app(1), the app labelled Maps on the home screen.
        list.performItemClick(null, offered.indexOf(HomeScreenTest.app(1)), 0);
        picker.findViewById(R.id.chose_apps_done).performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Selected apps are stored as flattened component names, each followed by ";", so one app
        // gives its flattened name plus ";".
        assertEquals(HomeScreenTest.app(1).flattenToString() + ";", AppSettingsHelper.getSelectedApps(a));
        // Backing out of the picker keeps the saved choice.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertEquals(HomeScreenTest.app(1).flattenToString() + ";", AppSettingsHelper.getSelectedApps(a));

        // With a pattern stored, tapping Maps on the home screen asks for it first.
        AppSettingsHelper.setUnlockPattern(a, "0,1,2");
        // Clears earlier starts so the next check sees only what this tap started.
        shadowOf(launcher).clearNextStartedActivities();
        HomeScreenTest.icon(launcher, "Maps").performClick();
        Intent ask = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), ask.getComponent().getClassName());
        UnlockPatternActivity pad = Robolectric.buildActivity(UnlockPatternActivity.class, ask).setup().get();
        // The reversed pattern keeps the pad open.
        LockPatternTest.enter(pad, 2, 1, 0);
        assertFalse(pad.isFinishing());
        // Nothing is launched while the pad waits.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        LockPatternTest.enter(pad, 0, 1, 2);
        // The launcher starts the chosen app only once the pad's OK result comes back to it.
        shadowOf(launcher).receiveResult(ask, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertEquals(HomeScreenTest.app(1), shadowOf(launcher).getNextStartedActivity().getComponent());
        // Apps not selected start at once.
        HomeScreenTest.icon(launcher, "Mail").performClick();
        // app(0), labelled Mail, is not selected, so its tap launches it without a pad.
        assertEquals(HomeScreenTest.app(0), shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
