/*
 * Loads the fetched HTML into the ad's WebView as a Runnable posted to the UI thread. Two decoded
 * strings serve as the MIME type and encoding arguments of loadData.
 */
package io.cyvodor.fad;

import android.webkit.WebView;

class DefaultLoadDataTask implements Runnable {
    /**
     * Filled once at class load; index 1 goes to loadData as the MIME type and index 0 as the
     * encoding.
     */
    private static final String[] parts;
    final DefaultCallback callback;
    final String html;

    // Decodes the XOR-encoded strings; each part after the first is prefixed by its length
    static {
        String[] array = new String[2];
        String encoded = "";
        int length = encoded.length();
        int start = 0;
        // Only the first part's length is fixed here. Each later length is read from the character
        // right after the previous part, and decoding stops once that position reaches the end of
        // the string.
        int partLength = 5;
        int index = 0;
        while (true) {
            char[] chars = encoded.substring(start, start + partLength).toCharArray();
            int pos = 0;
            do {
                int key;
                // Pos restarts at zero for every part, so each part's key cycle begins again at
                // the first key.
                switch (pos % 7) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 105;
                        break;
                    case 4:
                        key = 63;
                        break;
                    case 5:
                        key = 61;
                        break;
                    default:
                        key = 11;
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

    DefaultLoadDataTask(DefaultCallback callback, String html) {
        this.callback = callback;
        this.html = html;
    }

    @Override
    public void run() {
        WebView webView = callback.webView;
        // This runs on the UI thread because DefaultCallback posts it through runOnUiThread.
        webView.loadData(html, parts[1], parts[0]);
    }
}
