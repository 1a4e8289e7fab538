/*
 * Shows an HTML page bundled in the app's assets in a WebView with JavaScript enabled, hiding the
 * title bar when asked. The web client it installs creates the progressDialog field, shows it
 * while a page loads and dismisses it when loading ends. onDestroy dismisses any dialog still
 * showing and destroys the WebView.
 */
package com.dorreno.s8launcher.galaxys8themes.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s8.launcher.galaxy.samsung.R;

public class PrivacyPolicyActivity extends Activity {
    ProgressDialog progressDialog;
    WebView webView = null;
    private WebViewClient webViewClient = new PrivacyPolicyWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getIntExtra("show_or_hide_title", 101) == 100) {
            // FEATURE_NO_TITLE hides the title bar. It has to be requested before the content view is
            // set, and an extra of 100 asks for it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_view);
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.loadUrl("file:///android_asset/licenses.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing after the activity is gone would stay attached to a dead window,
        // so it is dismissed here.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.webView != null) {
            // destroy releases the WebView's resources, and clearing the field keeps later code
            // from touching the destroyed view.
            this.webView.destroy();
            this.webView = null;
        }
    }
}
