/*
 * Opens the Common and About screens through the SettingsActivityTest helpers and checks what
 * their rows change outside the preferences. The default-launcher switch follows whether this
 * app's Launcher component is enabled, asks in a MaterialDialog, then starts a HOME chooser for
 * result and turns itself back off when the app is still not home. The charging switch writes
 * ChargingSettings, and the About rows start pages whose data names this package. openCommon is
 * the single way in to the Common screen.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import static com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivityTest.current;
import static com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivityTest.start;
import static com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.charging.model.ChargingSettings;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.HomeReset;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 and 14: the Common switches and the About rows. */
@RunWith(RobolectricTestRunner.class)
public class CommonAndAboutTest {
    static CommonPreferences openCommon(Activity a) {
        // tap drains the looper, so current already returns the new screen; the cast fails if the
        // row opened anything else.
        tap(current(a), "settings_common");
        return (CommonPreferences) current(a);
    }

    @Test
    public void defaultLauncherSwitchShowsOnWhenThisAppIsHome() {
        Activity a = start();
        // With nothing disabled, the app's Launcher counts as home, so the switch starts checked.
        assertTrue(openCommon(a).defaultLauncherPreference.isChecked());
    }

    @Test
    public void defaultLauncherSwitchAsksThenOpensHomeChooser() {
        // The controller is kept to drive pause, stop, restart and resume around the chooser.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity a = controller.get();
        PackageManager pm = a.getPackageManager();
        // Another app is home: this launcher's HOME activity is off.
        pm.setComponentEnabledSetting(new ComponentName(a, "com.dorreno.s8launcher.galaxys8themes.Launcher"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Common is opened only after the component is disabled, so the switch reads the changed
        // state.
        CommonPreferences common = openCommon(a);
        assertFalse(common.defaultLauncherPreference.isChecked());

        tap(common, "pref_set_default_launcher");
        // The tap turns the switch on at once, before the dialog is answered.
        assertTrue(common.defaultLauncherPreference.isChecked());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof MaterialDialog && asked.isShowing());
        ((MaterialDialog) asked).positive.performClick();
        // The positive button dismisses the dialog as well as going on.
        assertFalse(asked.isShowing());

        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // 2101 is the request code the chooser is started with.
        assertEquals(2101, r.requestCode);
        assertTrue(r.intent.hasCategory(Intent.CATEGORY_HOME));
        // HomeReset was on only while the chooser was asked for.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(a, HomeReset.class)));
        // Back from the chooser without choosing this app: the switch goes off again.
        controller.pause().stop();
        // The result arrives between stop and restart, as when coming back from another activity;
        // after resume the switch is off, since the component is still disabled.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        assertFalse(common.defaultLauncherPreference.isChecked());
    }

    @Test
    public void chargingSwitchTurnsChargingScreenOnAndOff() {
        Activity a = start();
        CommonPreferences common = openCommon(a);
        // Starting from off, the first tap turns the switch and ChargingSettings on.
        tap(common, "pref_charging_screen");
        assertTrue(common.chargingPreference.isChecked());
        assertTrue(ChargingSettings.isEnabled(a));
        tap(common, "pref_charging_screen");
        // The second tap turns both off again.
        assertFalse(ChargingSettings.isEnabled(a));
    }

    @Test
    public void aboutShowsVersionAndOpensMarketPage() {
        Activity a = start();
        tap(current(a), "settings_about");
        AboutPreferences about = (AboutPreferences) current(a);
        assertEquals("Version 1.0", about.versionPreference.getTitle().toString());
        tap(about, "setting_about_rate");
        Intent market = shadowOf(a).getNextStartedActivity();
        // The rate row opens a page whose data names this package.
        assertTrue(market.getDataString().contains(a.getPackageName()));
        tap(about, "setting_about_version");
        // The version row opens such a page too.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains(a.getPackageName()));
    }
}
