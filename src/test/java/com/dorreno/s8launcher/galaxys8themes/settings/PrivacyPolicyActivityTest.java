/*
 * Starts PrivacyPolicyActivity with and without the show_or_hide_title extra and checks that its
 * WebView loads licenses.html from the app assets, and that the value 100 asks for the no-title
 * window feature.
 */
package com.dorreno.s8launcher.galaxys8themes.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the bundled page loads in the WebView; extra 100 hides the title. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    @Test
    public void loadsBundledPageWithTitle() throws Exception {
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/licenses.html", shadowOf(a.webView).getLastLoadedUrl());
        // Without the extra, the window keeps its title.
        assertFalse(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The asset is read directly to confirm it is bundled and is the policy page, since the
        // shadow WebView records only the URL.
        String page = new String(a.getAssets().open("licenses.html").readAllBytes(), "UTF-8");
        assertTrue(page.contains("Privacy policy"));
    }

    @Test
    public void extra100HidesTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("show_or_hide_title", 100);
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The same page loads either way; the extra changes only the window.
        assertEquals("file:///android_asset/licenses.html", shadowOf(a.webView).getLastLoadedUrl());
    }
}
