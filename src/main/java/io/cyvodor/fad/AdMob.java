/*
 * Shows a Google Mobile Ads interstitial as one fullscreen network under BaseFullscreenAd. The
 * constructor registers a test device with Facebook's AdSettings. showAd builds a fresh
 * InterstitialAd and attaches callbacks that show the ad as soon as it loads and pass failure,
 * opening and closing on to the waterfall and app listeners. It then posts the load request to the
 * UI thread. The shared Default.count counter and the shared shown flag decide which of those
 * callbacks fire.
 */
package io.cyvodor.fad;

import android.app.Activity;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.cyvodor.ad.OnAdListener;
import io.cyvodor.utils.UtilsX;

import java.util.ArrayList;
import java.util.List;

public class AdMob extends BaseFullscreenAd {
    /**
     * Handed to the base class so getNetwork reports it; decoded once when the class loads.
     */
    private static final String network;

    private InterstitialAd interstitialAd;

    // Decodes the XOR-encoded network name
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            // The key repeats every seven characters, so position 8 uses the same key as position
            // 1.
            switch (pos % 7) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 20;
                    break;
                case 4:
                    key = 18;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
            pos++;
        } while (pos < chars.length);
        network = new String(chars).intern();
    }

    public AdMob(Activity activity, String adMobUnitID, String adMobAppID, OnAdListener adListener) {
        super(activity, adMobUnitID, adMobAppID, network, adListener);

        // The single ID from UtilsX is wrapped in a list because addTestDevices takes a
        // collection.
        List<String> testDevices = new ArrayList<>();
        testDevices.add(UtilsX.getFacebookTestDeviceV2(activity));
        AdSettings.addTestDevices(testDevices);
    }

    @Override
    public void showAd() {
        // A new InterstitialAd is built on each call, so the field holds the latest request and
        // show() in onAdLoaded acts on it.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing from onAdLoaded makes the ad appear as soon as it is ready, with no
                // separate show step for callers.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The counter is read before the super call; onFailed reaches the waterfall when
                // it is nonzero or a waterfall listener is set.
                int count = Default.count;
                super.onAdFailedToLoad(errorCode);
                if (count != 0 || waterfallListener != null)
                    waterfallListener.onFailed();
            }

            @Override
            public void onAdOpened() {
                int count = Default.count;
                super.onAdOpened();
                // onShow goes to the waterfall only while the counter is still zero; the app
                // listener's displayed event uses the same either-or test as the failure path.
                if (count == 0 && waterfallListener != null)
                    waterfallListener.onShow();
                if (count != 0 || listener != null)
                    listener.onInterstitialDisplayed();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null)
                    listener.onInterstitialDismissed();
            }
        });
        interstitialAd.setAdUnitId(adUnitId);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The test-device lookup runs twice; an empty result adds no test device, so the request
        // goes out without one.
        if (!UtilsX.getAdmobTestDeviceV2(activity).isEmpty())
            adRequestBuilder.addTestDevice(UtilsX.getAdmobTestDeviceV2(activity));
        final AdRequest adRequest = adRequestBuilder.build();

        // The load is queued on the activity's UI thread, and showAd returns without waiting for
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(adRequest);
            }
        });

        // While the shared shown flag is set, each call raises Default.count, which these
        // callbacks and the Default classes read.
        if (shown)
            Default.count++;
    }
}
