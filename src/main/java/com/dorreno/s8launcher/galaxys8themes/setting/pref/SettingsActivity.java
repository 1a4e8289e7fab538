/*
 * Runs the settings as one activity that swaps PreferenceFragments into the content area. The root
 * screen is committed without a back-stack entry, so Back pops sub-screens and leaves only from
 * the root. Opening the security screen is gated: onPreferenceStartFragment sends the user to
 * confirm or choose a pattern, and onActivityResult pushes SecurityPreferences once that returns
 * RESULT_OK.
 */
package com.dorreno.s8launcher.galaxys8themes.setting.pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.locker.ChooseLockPattern;
import com.dorreno.s8launcher.galaxys8themes.locker.UnlockPatternActivity;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.LauncherSettingsFragment;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments.SecurityPreferences;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

/**
 * Hosts the settings screens: the root LauncherSettingsFragment, and each sub-screen on the back
 * stack under the same tag, so BackStackChangeListener can title the one shown. Results the screens
 * ask for through getActivity() arrive here.
 */
public class SettingsActivity extends Activity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    static final String TAG = "SETTINGS_FRAGMENT";
    /**
     * Request codes must stay distinct because onActivityResult switches on them;
     * REQUEST_CHANGE_PATTERN and REQUEST_PATTERN share one branch.
     */
    public static final int REQUEST_SELECT_APPS = 68;
    public static final int REQUEST_CHANGE_PATTERN = 1100;
    public static final int REQUEST_PATTERN = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackStackChangeListener titleListener = new BackStackChangeListener(this);
        // Registered before any commit, so every later back-stack change retitles the activity.
        getFragmentManager().addOnBackStackChangedListener(titleListener);
        // On recreation the fragment manager restores the shown screens itself, so the root is
        // committed only on first creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LauncherSettingsFragment(), TAG).commit();
            setActivityTitle(getString(R.string.launcher_setting));
        } else {
            // Recreated (e.g. turned): the title follows the restored screen.
            titleListener.onBackStackChanged();
        }
    }

    /** Back returns to the previous screen before it leaves settings. */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when no sub-screen is on the stack, and only then
        // does Back finish the activity.
        if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed();
    }

    void setActivityTitle(String title) {
        setTitle(title);
    }

    void showFragment(Fragment fragment) {
        // commitAllowingStateLoss does not throw when called after the state was saved, as can
        // happen from onActivityResult; such a change may be lost if the activity is then
        // recreated.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, TAG)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** Root entries name their screen with android:fragment; Security asks for the pattern first. */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // pref.getFragment() is the class name from the entry; comparing names catches the
        // Security entry before the generic path below would instantiate it.
        if (SecurityPreferences.class.getName().equals(pref.getFragment())) {
            if (!TextUtils.isEmpty(AppSettingsHelper.getUnlockPattern(this))) {
                UnlockPatternActivity.startForResult(this, REQUEST_PATTERN, null);
            } else {
                new AlertDialog.Builder(this).setTitle(R.string.notice)
                        .setMessage(R.string.dialog_security_and_privacy_message)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ChooseLockPattern.startForResult(SettingsActivity.this, REQUEST_PATTERN);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();
            }
            // True tells the PreferenceFragment the start was handled, so it opens no screen
            // itself; Security appears later from onActivityResult.
            return true;
        }
        // The entry's extras become the new fragment's arguments.
        showFragment(Fragment.instantiate(this, pref.getFragment(), pref.getExtras()));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_APPS:
                // A missing extra yields null, and putString with null removes the key, after
                // which getSelectedApps returns the empty string.
                if (resultCode == RESULT_OK && data != null)
                    AppSettingsHelper.saveSelectedApps(this, data.getStringExtra("intent_key_apps"));
                break;
            case REQUEST_CHANGE_PATTERN:
            case REQUEST_PATTERN:
                // A pattern was set or confirmed: the security screen opens (once).
                if (resultCode == RESULT_OK
                        && !(getFragmentManager().findFragmentByTag(TAG) instanceof SecurityPreferences))
                    showFragment(new SecurityPreferences());
                break;
        }
    }
}
