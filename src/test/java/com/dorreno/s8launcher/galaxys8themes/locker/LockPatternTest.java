/*
 * Drives the pattern pad activities the way a user does, by clicking cell views by index and then
 * the Done button, and checks what AppSettingsHelper holds afterwards. The enter helper is shared
 * with the settings tests, which use it on both ChooseLockPattern and UnlockPatternActivity.
 * Choosing needs two matching entries in a row, and nothing is stored until the second one.
 * Unlocking finishes with RESULT_OK and the target component only when the entry matches the
 * stored pattern exactly, order included.
 */
package com.dorreno.s8launcher.galaxys8themes.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pattern pad rules: a new pattern is stored only when confirmed; unlocking needs the stored one. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {
    /** Taps the dots in order, then Done, as a user does. */
    public static void enter(Activity pad, int... dots) {
        // Any activity passed in must be a PatternPadActivity, or this cast throws
        // ClassCastException.
        PatternPadActivity p = (PatternPadActivity) pad;
        // Each index must lie within cells, or the loop throws ArrayIndexOutOfBoundsException;
        // indexes are clicked exactly in the order given.
        for (int d : dots) p.cells[d].performClick();
        p.doneButton.performClick();
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void newPatternStoredAfterConfirmation() {
        ChooseLockPattern c = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
        enter(c, 0, 4);          // too short: asked again
        // This entry is only the first of the pair, so the activity stays open and nothing is
        // stored yet.
        enter(c, 0, 4, 8);
        assertFalse(c.isFinishing());
        // emptyToNull lets the check pass whether an unset pattern reads back as null or as "".
        assertNull(emptyToNull(AppSettingsHelper.getUnlockPattern(ctx())));
        enter(c, 0, 4, 8);
        // The stored form joins the indexes with commas in tapped order: 0, 4, 8 becomes "0,4,8".
        assertEquals("0,4,8", AppSettingsHelper.getUnlockPattern(ctx()));
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    }

    @Test
    public void mismatchedConfirmationStoresNothing() {
        ChooseLockPattern c = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
        enter(c, 0, 1, 2);
        enter(c, 2, 1, 0);       // differs: starts over
        assertFalse(c.isFinishing());
        assertNull(emptyToNull(AppSettingsHelper.getUnlockPattern(ctx())));
        // After the mismatch, a fresh first entry is taken; the stored "3,4,5,8" shows the earlier
        // 0,1,2 was dropped.
        enter(c, 3, 4, 5, 8);
        enter(c, 3, 4, 5, 8);
        assertEquals("3,4,5,8", AppSettingsHelper.getUnlockPattern(ctx()));
    }

    @Test
    public void unlockPassesOnlyTheStoredPattern() {
        // The pattern is written straight into settings before the pad opens, so no choose step is
        // needed.
        AppSettingsHelper.setUnlockPattern(ctx(), "6,4,2,0");
        ComponentName target = new ComponentName("com.example.a", "com.example.a.Main");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The pad is started for result with request code 7; the target travels in the intent it
        // builds.
        UnlockPatternActivity.startForResult(caller, 7, target);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        UnlockPatternActivity u = Robolectric.buildActivity(UnlockPatternActivity.class, started).setup().get();
        // A prefix of the stored pattern does not unlock.
        enter(u, 6, 4, 2);
        assertFalse(u.isFinishing());
        // The same dots in another order do not unlock either.
        enter(u, 0, 2, 4, 6);
        assertFalse(u.isFinishing());
        enter(u, 6, 4, 2, 0);
        assertTrue(u.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        // The result intent carries the target back under the "target" extra, equal to the one
        // passed in.
        assertEquals(target, shadowOf(u).getResultIntent().getParcelableExtra("target"));
    }

    static String emptyToNull(String s) {
        // Treats an empty string the same as an unset value.
        return s == null || s.isEmpty() ? null : s;
    }
}
