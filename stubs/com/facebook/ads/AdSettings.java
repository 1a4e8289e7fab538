// Stand-in for the Facebook Audience Network SDK's settings: serves no ads, lets the app's code run.
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {

    /**
     * Ignores devices; the Audience Network SDK's version registers them as test devices.
     */
    public static void addTestDevices(Collection<String> devices) {
    }
}
