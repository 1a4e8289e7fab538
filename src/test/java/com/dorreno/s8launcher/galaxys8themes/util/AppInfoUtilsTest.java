/*
 * Checks AppInfoUtils.parseAppList. Null, empty and bare-separator input give an empty list. Each
 * semicolon-separated "package/class" entry becomes a ComponentName, and a class starting with a
 * dot is completed with the package. Two parses of the same text must also give equal, equally
 * hashed ComponentName objects.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {
    @Test
    public void parseAppList_nullAndEmptyGiveEmptyList() {
        assertTrue(AppInfoUtils.parseAppList(null).isEmpty());
        assertTrue(AppInfoUtils.parseAppList("").isEmpty());
        // A lone separator yields no entry.
        assertTrue(AppInfoUtils.parseAppList(";").isEmpty());
    }

    @Test
    public void parseAppList_givesComponentNamesEqualByValue() {
        // The trailing separator adds no entry, and ".Home" is completed to "c.d.Home".
        ArrayList list = AppInfoUtils.parseAppList("a.b/a.b.Main;c.d/.Home;");
        assertEquals(Arrays.asList(new ComponentName("a.b", "a.b.Main"), new ComponentName("c.d", "c.d.Home")), list);
        // HideAppsShowActivity uses the elements as HashMap keys across two parses.
        HashMap map = new HashMap();
        map.put(list.get(0), 1);
        // A second parse of the same text must find the key stored from the first, so equals and
        // hashCode go by value.
        assertEquals(1, map.get(AppInfoUtils.parseAppList("a.b/a.b.Main").get(0)));
    }
}
