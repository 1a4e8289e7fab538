/*
 * Runs the common settings screen, which has a default-launcher switch, a charging-screen switch
 * and a security-and-privacy entry. onCreate loads the preferences, checks the launcher switch if
 * this app resolves as HOME, and attaches the listeners. onResume unchecks the switch once that no
 * longer holds. Turning the switch on while it is checked shows a confirm dialog. Its callback
 * calls openDefaultLauncherSettings, which picks a device-specific way to reach the home chooser.
 * The security entry either verifies a stored unlock pattern or offers to set one through
 * showSetPatternDialog.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.kk.preferencelib.preferences.OnSwitchChangeListener;
import com.kk.preferencelib.preferences.SwitchCompatPreference;
import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.HomeReset;
import com.dorreno.s8launcher.galaxys8themes.util.Slog;
import com.afollestad.materialdialogs.MaterialDialog;

public class CommonPreferences extends TrebuchetPreferencesFragment
    implements OnSwitchChangeListener
{

    public CommonPreferences()
    {
    }

    /**
     * PatternLockClickListener calls this when no unlock pattern is stored. Confirming starts
     * pattern setup through PatternDialogClickListener, and cancel only closes the dialog.
     */
    static void showSetPatternDialog(CommonPreferences preferences, Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.dialog_security_and_privacy_message);
        builder.setPositiveButton(R.string.confirm, new PatternDialogClickListener(preferences));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Resolves a MAIN/HOME intent with no flags and reports true only when the matched activity's
     * package is this app's own. If several home apps exist and none is the default, the match is
     * the system chooser, so the result is false. This reads the context field, so it needs
     * onCreate to have run.
     */
    private boolean isDefaultLauncher()
    {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        return resolveInfo != null && TextUtils.equals(context.getPackageName(), resolveInfo.activityInfo.packageName);
    }

    /**
     * Checks by explicit component whether the platform's internal chooser activity resolves. A
     * null resolution and any exception from the lookup both leave the result false.
     */
    public static boolean isResolverAvailable(Context context)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        boolean flag = false;
        try
        {
            if (intent.resolveActivity(context.getPackageManager()) != null)
                flag = true;
        }
        catch (Exception exception) { }
        return flag;
    }

    /**
     * newValue must be a Boolean. On true with the switch already checked, a dialog confirms before its
     * callback opens the settings; on false with it unchecked, settings open directly. API 16 and
     * below get different dialog text.
     */
    public final void onSwitchChange(Object newValue)
    {
        if (((Boolean)newValue).booleanValue())
        {
            if (defaultLauncherPreference.isChecked())
            {
                Activity activity = getActivity();
                (new MaterialDialog.Builder(activity)).title(R.string.pref_set_default_launcher_title).content(android.os.Build.VERSION.SDK_INT <= 16 ? R.string.pref_set_default_launcher_dialog_on_msg_low : R.string.pref_set_default_launcher_dialog_on_msg).positiveText(R.string.pref_set_default_launcher_title).callback(new SecurityDialogCallback(this, activity)).build().show();
            }
            // Every true value returns here, so true with the switch unchecked does nothing, and
            // the check below runs only for false.
            return;
        }
        if (!defaultLauncherPreference.isChecked())
            openDefaultLauncherSettings(getActivity());
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(io.cyvodor.R.dimen.notification_main_column_padding_top);
        // isDefaultLauncher, PatternLockClickListener and the Coolpad hint dialog all read this
        // field later, so it must be set before any of them run.
        context = getActivity();
        defaultLauncherPreference = (SwitchCompatPreference)findPreference("pref_set_default_launcher");
        if (defaultLauncherPreference != null)
        {
            // This only promotes the switch to checked. A wrongly checked switch is corrected in
            // onResume. The listener is attached after this step, so this setChecked call cannot
            // reach it.
            if (isDefaultLauncher() && !defaultLauncherPreference.isChecked())
                defaultLauncherPreference.setChecked(true);
            defaultLauncherPreference.setOnSwitchChangeListener(this);
        }
        // Unlike the launcher switch, this switch and the security entry are used without a null
        // check, so the resource must define both keys.
        chargingPreference = (SwitchCompatPreference)findPreference("pref_charging_screen");
        chargingPreference.setOnSwitchChangeListener(new ChargingSwitchListener(this));
        findPreference("pref_common_security_and_privacy").setOnPreferenceClickListener(new PatternLockClickListener(this));
    }

    /**
     * Picks one of four paths from Build.BRAND and Build.MODEL: one exact brand-and-model pair,
     * the Xiaomi brand, any model containing Coolpad, or otherwise the component-toggle route.
     * Each special path returns right after its action, so only one path ever runs.
     */
    public final void openDefaultLauncherSettings(Context context1)
    {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if (TextUtils.equals("HONOR", brand) && TextUtils.equals("NEM-TL00H", model))
        {
            Intent intent = new Intent("android.intent.action.MAIN");
            // When the chooser resolves, the intent targets the settings screen for preferred
            // apps. Otherwise it stays a bare MAIN intent with no component or category.
            if (isResolverAvailable(context1))
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity"));
            // FLAG_ACTIVITY_NEW_TASK is needed when context1 is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                context1.startActivity(intent);
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                return;
            }
        }
        // String.equals is case-sensitive, so only a brand of exactly Xiaomi takes this branch.
        if (brand.equals("Xiaomi"))
        {
            Intent intent1 = new Intent("android.intent.action.MAIN");
            intent1.addCategory("android.intent.category.HOME");
            // When the chooser resolves, the HOME intent is aimed at it explicitly. Otherwise the
            // system picks a handler.
            if (isResolverAvailable(context1))
                intent1.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                context1.startActivity(intent1);
                return;
            }
            catch (Exception exception1)
            {
                // A failed start is dropped without logging, unlike the first branch, which prints
                // the stack trace.
                return;
            }
        }
        // Matches Coolpad anywhere in the model string. These devices get only a hint dialog, and
        // DefaultLauncherHintCallback handles its button with context1.
        if (model.contains("Coolpad"))
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(R.string.pref_set_default_launcher_title).content(R.string.set_default_launcher_hint).positiveText(R.string.got_it).callback(new DefaultLauncherHintCallback(this, context1));
            builder.build().show();
            return;
        }
        Slog.trace();
        // Briefly enable a second home activity so the system shows the home chooser
        PackageManager packageManager = context1.getPackageManager();
        ComponentName componentName = new ComponentName(context1, HomeReset.class);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The cast below requires context1 to be an Activity on this path. The result for request
        // code 2101 is delivered to that activity.
        Intent intent2 = new Intent("android.intent.action.MAIN");
        intent2.addCategory("android.intent.category.HOME");
        ((Activity)context1).startActivityForResult(intent2, 2101);
        // HomeReset is disabled again right after the start call; DONT_KILL_APP keeps the app
        // process running through both state changes.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Slog.trace();
    }

    public void onResume()
    {
        super.onResume();
        // If the app is no longer the default home but the switch still shows checked, the switch
        // is unchecked with its listener detached. Otherwise onSwitchChange would see false on an
        // unchecked switch and open the launcher settings again.
        if (!isDefaultLauncher() && defaultLauncherPreference.isChecked())
        {
            defaultLauncherPreference.setOnSwitchChangeListener(null);
            defaultLauncherPreference.setChecked(false);
            defaultLauncherPreference.setOnSwitchChangeListener(this);
        }
    }

    /**
     * The host activity, captured in onCreate and null before it.
     */
    Context context;
    SwitchCompatPreference defaultLauncherPreference;
    SwitchCompatPreference chargingPreference;
}
