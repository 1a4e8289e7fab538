package com.dorreno.s8launcher.galaxys8themes.settings;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PrivacyPolicyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity owner;

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only a default load shows the dialog, so the cached retry set in onReceivedError does not
        // show the dialog again.
        if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            // One dialog is created and then reused for every later page load.
            if (this.owner.progressDialog == null) {
                this.owner.progressDialog = new ProgressDialog(this.owner);
                this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.owner.progressDialog.setMessage("loading…");
                this.owner.progressDialog.setCancelable(true);
            }
            this.owner.progressDialog.show();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Retry from cache once when the default load fails
        if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            // Prefer the cache. The mode is no longer LOAD_DEFAULT, so this retry runs only
            // once and a failing retry cannot loop.
            view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            view.loadUrl(failingUrl);
        }
        // The dialog is also dismissed on error, because the failed load may not reach
        // onPageFinished.
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
        }
    }
}
