/*
 * Receives the fetched HTML off the UI thread and posts a DefaultLoadDataTask to the ad's
 * activity, so the WebView is touched only there; failures do nothing.
 */
package io.cyvodor.fad;

import android.webkit.WebView;

import io.cyvodor.utils.RequestCallback;

class DefaultCallback implements RequestCallback {
    final Default ad;
    final WebView webView;

    DefaultCallback(Default ad, WebView webView) {
        this.ad = ad;
        this.webView = webView;
    }

    @Override
    public void onCompleted(String response) {
        ad.activity.runOnUiThread(new DefaultLoadDataTask(this, response));
    }

    @Override
    public void onFailed() {
    }
}
