package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the store's four tabs; checking a tab button shows that tab and titles the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {

    @Test
    public void checkingATabShowsItAndSetsTheTitle() {
        LOStoreTabHostActivity a = Robolectric.buildActivity(LOStoreTabHostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("THEME", a.tabHost.getCurrentTabTag());
        assertEquals("Themes", a.toolbar.getTitle().toString());
        // The theme tab holds ThemeTabActivity's pages.
        View themeTab = a.tabHost.getCurrentView();
        assertTrue(themeTab.findViewById(R.id.theme_pager).isShown());

        ((RadioButton) a.findViewById(R.id.apps_tab)).performClick();
        assertEquals("APPS", a.tabHost.getCurrentTabTag());
        assertEquals("Apps", a.toolbar.getTitle().toString());
        assertEquals("Nothing to show here yet", ((TextView) a.tabHost.getCurrentView()).getText().toString());
        assertTrue(a.tabHost.getCurrentView().isShown());
        assertFalse(themeTab.findViewById(R.id.theme_pager).isShown());

        ((RadioButton) a.findViewById(R.id.lock_tab)).performClick();
        assertEquals("LOCKER", a.tabHost.getCurrentTabTag());
        assertEquals("Locker", a.toolbar.getTitle().toString());

        ((RadioButton) a.findViewById(R.id.wallpaper_tab)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WALLPAPER", a.tabHost.getCurrentTabTag());
        assertEquals("Wallpapers", a.toolbar.getTitle().toString());
        // The wallpaper tab holds WallpaperTabActivity's pages.
        View wallpaperTab = a.tabHost.getCurrentView();
        assertTrue(wallpaperTab.findViewById(R.id.wallpaper_pager).isShown());

        ((RadioButton) a.findViewById(R.id.theme_tab)).performClick();
        assertEquals("THEME", a.tabHost.getCurrentTabTag());
        assertTrue(themeTab.findViewById(R.id.theme_pager).isShown());
        assertFalse(wallpaperTab.findViewById(R.id.wallpaper_pager).isShown());
    }
}
