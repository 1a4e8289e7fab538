/*
 * Drives the house-ad dialog from WebView page events. When a page finishes, it shows the dialog
 * and reports it as displayed. Links the page tries to open are handled here rather than inside
 * the WebView: a link that does not start with a decoded prefix is sent to another app through an
 * Intent whose action is the other decoded string. Default.count, read at each event, decides
 * which branch runs.
 */
package io.cyvodor.fad;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DefaultWebViewClient extends WebViewClient {
    /**
     * Index 0 is the URL prefix that stays off the external Intent path, and index 1 is the Intent
     * action.
     */
    private static final String[] parts;
    final Default ad;
    final Dialog dialog;

    // Decodes the XOR-encoded strings; each part after the first is prefixed by its length
    static {
        String[] array = new String[2];
        String encoded = "";
        int length = encoded.length();
        int start = 0;
        int partLength = 10;
        int index = 0;
        while (true) {
            char[] chars = encoded.substring(start, start + partLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 109;
                        break;
                    case 4:
                        key = 126;
                        break;
                    case 5:
                        key = 66;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            array[index++] = new String(chars).intern();
            int end = start + partLength;
            if (end >= length) {
                break;
            }
            partLength = encoded.charAt(end);
            start = end + 1;
        }
        parts = array;
    }

    DefaultWebViewClient(Default ad, Dialog dialog) {
        this.ad = ad;
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        int i = Default.count;
        super.onPageFinished(webView, url);
        // The dialog is shown only here, so it stays hidden until the HTML has loaded.
        dialog.show();
        if (i != 0 || ad.listener != null)
            ad.listener.onInterstitialDisplayed();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        int i = Default.count;
        // With the counter at zero, a link outside the prefix closes the dialog and opens in
        // another activity, while a link inside it only closes the dialog. Every path returns
        // true, so the WebView itself never navigates.
        if (i == 0) {
            if (!(url.startsWith(parts[0]))) {
                Intent intent = new Intent(parts[1], Uri.parse(url));
                dialog.dismiss();
                ad.activity.startActivity(intent);
                return true;
            }
            dialog.dismiss();
        }
        // Dismissal is reported on the prefix branch and when the counter is nonzero; the
        // external-link branch returns before reaching this line.
        if (i != 0 || ad.listener != null)
            ad.listener.onInterstitialDismissed();
        return true;
    }
}
