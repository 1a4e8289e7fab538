/*
 * Holds what every fullscreen ad network needs: the activity, unit and app IDs, the network name
 * and the app listener, plus an optional waterfall listener set after construction. Subclasses
 * supply showAd.
 */
package io.cyvodor.fad;

import android.app.Activity;

import io.cyvodor.ad.OnAdListener;
import io.cyvodor.utils.InternalAdListerner;

public abstract class BaseFullscreenAd {

    protected Activity activity;
    protected String adUnitId;
    protected String appId;
    protected OnAdListener listener;
    protected String networkName;
    protected InternalAdListerner waterfallListener;
    /**
     * Static, so one value is shared by every ad instance across networks.
     */
    public static boolean shown;
    public static boolean g;

    public BaseFullscreenAd(Activity activity, String adUnitId, String appId, String network,
                            OnAdListener adListener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.appId = appId;
        this.networkName = network;
        this.listener = adListener;
    }

    public abstract void showAd();

    public String getNetwork() {
        return networkName;
    }

    public void setWaterFallAdListener(InternalAdListerner waterFallAdListener) {
        this.waterfallListener = waterFallAdListener;
    }
}
