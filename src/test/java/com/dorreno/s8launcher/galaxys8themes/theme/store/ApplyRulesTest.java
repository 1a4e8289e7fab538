/*
 * Tests the rules ThemeInstalledView keeps when a theme is tapped in its grid. Each test first
 * stores the native theme so it is marked applied, then counts ACTION_APPLY_THEME broadcasts
 * through StoreTestSupport.sent. The loading flag is static in ThemeInstalledView, so clearLoading
 * resets it after every test to keep it from carrying into the next.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Applying a theme (ApplyThemeRunnable): the same theme, a theme still loading (another theme: InstalledThemesTest). */
@RunWith(RobolectricTestRunner.class)
public class ApplyRulesTest {
    static final String APPLY = "com.dorreno.s8launcher.galaxys8themes.ACTION_APPLY_THEME";
    /**
     * Positions in the installed list: 0 is Native, 2 is Android L.
     */
    static final int NATIVE = 0, ANDROID_L = 2;
    ThemeInstalledView v;

    @Before
    public void start() {
        // Stored before the activity is built, so the list marks Native as applied when it loads.
        AppSettingsHelper.setThemePackage(RuntimeEnvironment.getApplication(), "native");
        v = Robolectric.buildActivity(ThemeTabActivity.class).setup().get().installedView;
        assertTrue(applied(NATIVE));
    }

    @After
    public void clearLoading() {
        ThemeInstalledView.setThemeLoading(ThemeInstalledView.ANDROID_L_PACKAGE, false);
    }

    boolean applied(int position) {
        return ((ThemeInfo) v.themes.get(position)).applied;
    }

    @Test
    public void theSameThemeSendsNothing() {
        // Position and id are both the list index.
        v.gridView.performItemClick(null, NATIVE, NATIVE);
        assertEquals(0, StoreTestSupport.sent(APPLY).size());
        assertTrue(applied(NATIVE));
        assertFalse(v.waitingToApply);
    }

    @Test
    public void aLoadingThemeWaitsUntilLoaded() {
        ThemeInstalledView.setThemeLoading(ThemeInstalledView.ANDROID_L_PACKAGE, true);
        v.gridView.performItemClick(null, ANDROID_L, ANDROID_L);
        assertTrue(v.waitingToApply);
        // A full second later the theme is still loading, and the apply is still pending: nothing
        // sent, Native still applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, StoreTestSupport.sent(APPLY).size());
        assertTrue(applied(NATIVE));

        ThemeInstalledView.setThemeLoading(ThemeInstalledView.ANDROID_L_PACKAGE, false);
        // Within half a second of the flag clearing, the pending apply goes out once, the mark
        // moves and waiting ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(v.waitingToApply);
        assertEquals(1, StoreTestSupport.sent(APPLY).size());
        assertTrue(applied(ANDROID_L));
        assertFalse(applied(NATIVE));
    }
}
