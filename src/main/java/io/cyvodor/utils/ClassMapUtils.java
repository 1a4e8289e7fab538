/*
 * Returns a fully qualified class name chosen from an ad network name.
 */
package io.cyvodor.utils;

/**
 * Maps an ad network name to the fullscreen ad class that serves it.
 */
public class ClassMapUtils {

    public static String getBannerClass(String network) {
        // Case-insensitive substring match: "AdMob-Interstitial" matches, while null or any other
        // name gets the default class name.
        if (network != null && network.toLowerCase().contains("admob")) {
            return "io.cyvodor.fad.AdMob";
        }
        return "io.cyvodor.fad.Default";
    }
}
