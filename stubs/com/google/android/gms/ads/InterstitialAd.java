// Stand-in for Google Mobile Ads (play-services-ads 19): serves no ads, lets the app's code run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the library throws from loadAd when no unit id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever comes: the listener hears "no fill". */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Nothing loaded, nothing to show. */
    public void show() {
    }
}
