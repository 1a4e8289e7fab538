/*
 * Checks where AdLoadListener puts ThemeAdItem slots into ThemeOnlineView's list and how the
 * adapter draws an empty slot. emptyOnlineView waits until the catalog load has failed so the list
 * starts empty, fill adds plain ThemeInfo entries, and kinds writes the list as a string, A for an
 * ad slot and t for a theme, so a whole layout is checked in one comparison. The error and finish
 * callbacks are called directly.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.batmobi.AdError;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeAdItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;
import com.s8.launcher.galaxy.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where AdLoadListener puts the ad slots when no ads come, and how an empty slot is drawn. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    static ThemeOnlineView emptyOnlineView() throws Exception {
        final ThemeOnlineView v = Robolectric.buildActivity(ThemeTabActivity.class).setup().get().onlineView;
        // No catalog server runs here: wait until the load has failed, leaving an empty list.
        StoreTestSupport.waitFor("the failed load", () -> v.statusView.getText().toString().equals("Could not load the theme catalog"));
        return v;
    }

    static void fill(ThemeOnlineView v, int count) {
        for (int i = 0; i < count; i++) {
            ThemeInfo t = new ThemeInfo();
            t.name = "T" + i;
            // Each entry gets its own package name so the themes stay distinct.
            t.packageName = "com.dorreno.s8launcher.galaxys8themes.theme.t" + i;
            v.themeItems.add(t);
        }
    }

    static String kinds(ThemeOnlineView v) {
        StringBuilder s = new StringBuilder();
        for (Object t : v.themeItems) {
            s.append(t instanceof ThemeAdItem ? "A" : "t");
        }
        return s.toString();
    }

    @Test
    public void placeholderPairsGoAtTenAndTwentyTwo() throws Exception {
        ThemeOnlineView v = emptyOnlineView();
        fill(v, 20);
        // With 20 themes, a pair goes after the tenth, at indexes 10 and 11, and a second pair
        // after the next ten, at 22 and 23.
        new AdLoadListener(v).onAdError(new AdError("no fill"));
        assertEquals("tttttttttt" + "AA" + "tttttttttt" + "AA", kinds(v));

        // An empty placeholder pair takes no room: the odd cell no width, both no height, no theme shown.
        View odd = v.adapter.getView(11, null, v.gridView);
        assertEquals(0, odd.getLayoutParams().width);
        assertEquals(0, odd.getLayoutParams().height);
        View even = v.adapter.getView(10, null, v.gridView);
        assertEquals(0, even.getLayoutParams().height);
        // The even cell, not yet measured, spans both columns.
        assertEquals(2 * v.gridView.getColumnWidth(), even.getLayoutParams().width);
        // The even cell hides the theme image.
        assertEquals(View.GONE, even.findViewById(R.id.image_zone).getVisibility());
        // The ad container still exists in that cell.
        assertTrue(even.findViewById(R.id.theme_fb_ad_container) != null);
    }

    @Test
    public void shortListsGetNoSlots() throws Exception {
        ThemeOnlineView v = emptyOnlineView();
        fill(v, 9);
        // Nine themes, fewer than ten, get no slots even from a finished load with no ads.
        new AdLoadListener(v).onAdLoadFinish(null);
        assertEquals("ttttttttt", kinds(v));
    }
}
