/*
 * Callbacks telling the app an interstitial was displayed or dismissed.
 */
package io.cyvodor.ad;

public interface OnAdListener {

    void onInterstitialDismissed();

    void onInterstitialDisplayed();
}
