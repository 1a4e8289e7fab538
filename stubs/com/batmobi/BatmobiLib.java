// Stand-in for the Batmobi ad SDK's loader: serves no ads, lets the app's code run.
package com.batmobi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BatmobiLib {

    /** Requests count native ads for placementId; no ad ever comes, so the listener hears onAdError on the main thread. */
    public static void load(Context context, String placementId, int count, final IAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(new AdError(AdError.NO_FILL));
            }
        });
    }
}
