/*
 * Checks a pattern drawn on the pad against the one AppSettingsHelper stores and, on a match,
 * returns the caller's target component to it.
 */
package com.dorreno.s8launcher.galaxys8themes.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

/**
 * Asks for the stored unlock pattern. Only the right pattern ends it with RESULT_OK; the result
 * carries the target the caller wanted to reach (extra "target"). A wrong one asks again.
 */
public class UnlockPatternActivity extends PatternPadActivity {
    public static final String EXTRA_TARGET = "target";

    public static void startForResult(Context context, int requestCode, ComponentName target) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        if (target != null) intent.putExtra(EXTRA_TARGET, target);
        // Only an Activity can receive a result; from any other context the pad opens in a new
        // task, as Android requires there, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText(R.string.lock_pattern_draw);
    }

    @Override
    void onPatternEntered(String pattern) {
        String stored = AppSettingsHelper.getUnlockPattern(this);
        // The stored value is empty when no pattern was ever set, so an empty pattern from
        // pressing Done without taps never matches it.
        if (stored != null && !stored.isEmpty() && stored.equals(pattern)) {
            Intent result = new Intent();
            ComponentName target = getIntent().getParcelableExtra(EXTRA_TARGET);
            if (target != null) result.putExtra(EXTRA_TARGET, target);
            setResult(RESULT_OK, result);
            finish();
        } else {
            // The pad was already cleared by Done, so the user just draws again; leaving with Back
            // sets no result, and the caller gets RESULT_CANCELED.
            message.setText(R.string.lock_pattern_wrong);
        }
    }
}
