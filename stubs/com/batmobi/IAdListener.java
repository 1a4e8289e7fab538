// Stand-in for the Batmobi ad SDK: serves no ads, lets the app's code run.
package com.batmobi;

public interface IAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdError(AdError adError);

    void onAdLoadFinish(Object ads);

    void onAdShowed();
}
