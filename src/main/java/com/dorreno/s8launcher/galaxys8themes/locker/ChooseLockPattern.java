/*
 * Shows the pattern pad with a prompt and handles each drawn pattern in two steps, kept in
 * firstPattern. A pattern with too few dots is turned down. A long enough first pattern is held
 * while the user is asked to confirm it. A matching second pattern is saved through
 * AppSettingsHelper, then the activity ends with RESULT_OK. A mismatch clears the held pattern, so
 * the user starts over from the first step.
 */
package com.dorreno.s8launcher.galaxys8themes.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

/**
 * Asks for a new unlock pattern twice; when both agree it is stored (AppSettingsHelper) and the
 * activity ends with RESULT_OK.
 */
public class ChooseLockPattern extends PatternPadActivity {
    String firstPattern;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooseLockPattern.class), requestCode);
    }

    /** Called with the settings screen's activity (SecurityPreferences.context). */
    public static void launch(Context context, int requestCode) {
        // The context must be an Activity, or the cast throws, because the result is returned
        // through startActivityForResult.
        startForResult((Activity) context, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText(R.string.lock_pattern_draw_new);
    }

    @Override
    void onPatternEntered(String pattern) {
        if (firstPattern == null) {
            // Only the first pattern is checked for length; the confirmation only has to equal it.
            if (dotCount(pattern) < MIN_DOTS) {
                message.setText(R.string.lock_pattern_too_short);
                return;
            }
            firstPattern = pattern;
            message.setText(R.string.lock_pattern_confirm);
        } else if (firstPattern.equals(pattern)) {
            AppSettingsHelper.setUnlockPattern(this, pattern);
            setResult(RESULT_OK);
            finish();
        } else {
            // After a mismatch both patterns must be drawn again, since the held one is dropped.
            firstPattern = null;
            message.setText(R.string.lock_pattern_mismatch);
        }
    }
}
