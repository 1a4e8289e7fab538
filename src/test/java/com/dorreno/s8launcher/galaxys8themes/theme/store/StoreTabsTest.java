/*
 * Switches the store host LOStoreTabHostActivity through its four radio buttons. After each click
 * it checks the current tab tag, the toolbar title and which tab content is shown. The theme and
 * wallpaper tabs embed the pages of ThemeTabActivity and WallpaperTabActivity. The test also shows
 * that an image pick started from the embedded wallpaper activity is recorded on the host and
 * answered through it, and that the answer reaches the embedded saved page.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 17: the store's four tabs; checking a tab button shows that tab and titles the toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTabsTest {

    @Test
    public void checkingATabShowsItAndSetsTheTitle() throws Exception {
        LOStoreTabHostActivity a = Robolectric.buildActivity(LOStoreTabHostActivity.class).setup().get();
        // Runs work posted during setup before the first tab is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("THEME", a.tabHost.getCurrentTabTag());
        assertEquals("Themes", a.toolbar.getTitle().toString());
        // The theme tab holds ThemeTabActivity's pages.
        View themeTab = a.tabHost.getCurrentView();
        // isShown holds only if the view and all its ancestors are visible, so this proves the
        // theme tab is the one on screen.
        assertTrue(themeTab.findViewById(R.id.theme_pager).isShown());

        ((RadioButton) a.findViewById(R.id.apps_tab)).performClick();
        assertEquals("APPS", a.tabHost.getCurrentTabTag());
        assertEquals("Apps", a.toolbar.getTitle().toString());
        // The apps tab's content is a single TextView with placeholder text.
        assertEquals("Nothing to show here yet", ((TextView) a.tabHost.getCurrentView()).getText().toString());
        assertTrue(a.tabHost.getCurrentView().isShown());
        // The theme tab's view stays attached but hidden while another tab is current.
        assertFalse(themeTab.findViewById(R.id.theme_pager).isShown());

        ((RadioButton) a.findViewById(R.id.lock_tab)).performClick();
        assertEquals("LOCKER", a.tabHost.getCurrentTabTag());
        assertEquals("Locker", a.toolbar.getTitle().toString());

        ((RadioButton) a.findViewById(R.id.wallpaper_tab)).performClick();
        // Lets the embedded wallpaper activity finish the work it posts before its pager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WALLPAPER", a.tabHost.getCurrentTabTag());
        assertEquals("Wallpapers", a.toolbar.getTitle().toString());
        // The wallpaper tab holds WallpaperTabActivity's pages.
        View wallpaperTab = a.tabHost.getCurrentView();
        assertTrue(wallpaperTab.findViewById(R.id.wallpaper_pager).isShown());
        // A tab's activity gets its results through the store: the image picked on the saved page lands there.
        final WallpaperLocalView saved = ((WallpaperTabActivity) a.embedded.get(1)).localView;
        // One child means only the choose cell, since nothing has been saved in this test.
        StoreTestSupport.waitFor("the saved page", () -> saved.getChildCount() == 1);
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        // The pick is recorded on the host, not on the embedded activity, and the result is
        // delivered to the host, which passes it on to the saved page.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(
                StoreTestSupport.image(a.getCacheDir(), "picked.png", 300, 500))));
        // Two items: the choose cell plus the picked image.
        StoreTestSupport.waitFor("the picked image", () -> saved.getAdapter().getCount() == 2);

        ((RadioButton) a.findViewById(R.id.theme_tab)).performClick();
        assertEquals("THEME", a.tabHost.getCurrentTabTag());
        // Switching back shows the same theme tab view again, not a rebuilt one.
        assertTrue(themeTab.findViewById(R.id.theme_pager).isShown());
        assertFalse(wallpaperTab.findViewById(R.id.wallpaper_pager).isShown());
    }
}
