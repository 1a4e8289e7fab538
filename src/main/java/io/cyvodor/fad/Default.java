/*
 * Shows a house ad: NetworkUtils fetches HTML on a background thread, and it is loaded into a
 * transparent, JavaScript-enabled WebView inside a fullscreen translucent Dialog.
 * DefaultWebViewClient shows the dialog once the page finishes. DefaultCallback hands the fetched
 * HTML to the WebView on the UI thread. The static count, also raised by AdMob, decides whether
 * the back key closes the dialog and whether listeners are told. A nonzero count flips the shared
 * shown flag on each call.
 */
package io.cyvodor.fad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import io.cyvodor.ad.OnAdListener;
import io.cyvodor.utils.NetworkUtils;
import io.cyvodor.utils.UtilsX;

public class Default extends BaseFullscreenAd {
    private static final String network;

    /**
     * Public and static, read here and by DefaultWebViewClient, and raised by AdMob.showAd.
     */
    public static int count = 0;

    // Decodes the XOR-encoded network name
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 7) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 106;
                    break;
                case 4:
                    key = 63;
                    break;
                case 5:
                    key = 93;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
            pos++;
        } while (pos < chars.length);
        network = new String(chars).intern();
    }

    public Default(Activity activity, String unitId, String appId, OnAdListener adListener) {
        super(activity, unitId, appId, network, adListener);
    }

    @Override
    public void showAd() {
        final WebView webView = new WebView(activity);
        // Wide viewport and zoom are turned off so the page keeps the WebView's width with no
        // pinch zoom. The clear background lets the translucent dialog theme show through.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        final Dialog dialog =
                new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.addContentView(webView, params);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // While count is zero, back tells the listener, dismisses the dialog, and forces
                // keyCode to 1 so every key is consumed. Otherwise the result is the key code's
                // low bit, so back (4) gives false and is not consumed.
                if (count == 0) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (count == 0)
                            if (listener != null) listener.onInterstitialDismissed();
                        dialog.dismiss();
                    }
                    keyCode = 1;
                }
                return (keyCode & 1) != 0;
            }
        });
        // The dialog is not shown here; the client's onPageFinished shows it after the HTML has
        // rendered.
        webView.setWebViewClient(new DefaultWebViewClient(this, dialog));
        // Consuming long clicks keeps the WebView's text selection and context menu from opening.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        final DefaultCallback callback = new DefaultCallback(this, webView);
        // The fetch runs on a new thread to keep network I/O off the UI thread; the callback posts
        // its result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.getEncryptContentWithCache(activity, adUnitId, UtilsX.getDefaultBannerData(activity), callback);
            }
        }).start();

        if (count != 0)
            shown = !shown;
    }
}
