/*
 * Drives ChoseAppsActivity the way a caller would. open() calls its static launch, captures the
 * intent and request code it starts, and builds the picker from that intent. The tests then check
 * which installed apps appear, which are pre-checked, and what result form the picker returns for
 * request codes 69 and 33.
 */
package com.dorreno.s8launcher.galaxys8themes;

import static com.dorreno.s8launcher.galaxys8themes.HideAppsShowActivityTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.s8.launcher.galaxy.samsung.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The app picker: what it lists, what it checks, and the result form per request code. */
@RunWith(RobolectricTestRunner.class)
public class ChoseAppsActivityTest {
    @Before
    public void setUp() {
        // Shares the package-manager setup of HideAppsShowActivityTest, so app("alpha") names a
        // launchable activity labelled alpha.
        HideAppsShowActivityTest.install("alpha", "beta", "gamma");
    }

    /** Starts the picker the way a caller does and returns it. */
    private ChoseAppsActivity open(int requestCode) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // beta is passed as already selected. The exclusion string holds package names, so gamma's
        // package and the test app's own package are left out entirely.
        ChoseAppsActivity.launch(caller, new ArrayList<ComponentName>(Arrays.asList(app("beta"))),
                "com.example.gamma;" + caller.getPackageName() + ";", "Pick", requestCode);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Building from the captured intent gives the picker exactly the extras launch wrote.
        return Robolectric.buildActivity(ChoseAppsActivity.class, started.intent).setup().get();
    }

    @Test
    public void listsLaunchableAppsMinusExcluded_selectedChecked() {
        ChoseAppsActivity picker = open(68);
        assertEquals("Pick", picker.getTitle().toString());
        // Only alpha and beta remain once gamma and the own package are excluded.
        assertEquals(Arrays.asList(app("alpha"), app("beta")), picker.apps);
        ListView list = picker.findViewById(R.id.chose_apps_list);
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
    }

    @Test
    public void request68And69_returnOneString() {
        ChoseAppsActivity picker = open(69);
        ListView list = picker.findViewById(R.id.chose_apps_list);
        // Position 0 is alpha, and beta stays checked from the selection, so both are returned.
        list.performItemClick(null, 0, 0); // check alpha
        picker.findViewById(R.id.chose_apps_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // One string of flattened names, each followed by ";", in list order.
        assertEquals(app("alpha").flattenToString() + ";" + app("beta").flattenToString() + ";",
                shadowOf(picker).getResultIntent().getStringExtra("intent_key_apps"));
    }

    @Test
    public void request33_returnsStringList() {
        ChoseAppsActivity picker = open(33);
        ListView list = picker.findViewById(R.id.chose_apps_list);
        // Clicks toggle the check: beta starts checked, so this click clears it and only alpha is
        // left in the string list.
        list.performItemClick(null, 1, 1); // uncheck beta
        list.performItemClick(null, 0, 0); // check alpha
        picker.findViewById(R.id.chose_apps_done).performClick();
        assertEquals(Arrays.asList(app("alpha").flattenToString()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("intent_key_apps"));
    }
}
