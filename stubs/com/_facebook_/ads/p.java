// Stand-in for the Facebook native ad (obfuscated name, renamed package): serves no ads, lets the app's code run.
package com._facebook_.ads;

import android.content.Context;
import android.view.View;

public class p {
    /** The ad's image (cover); a() is its URL. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }

    private final Context context;
    private final String placementId;
    private View registered;

    public p(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Title. */
    public String f() {
        return "";
    }

    /** Body. */
    public String g() {
        return "";
    }

    /** Call to action. */
    public String h() {
        return "";
    }

    /** Cover image. */
    public Image e() {
        return new Image(null);
    }

    /** Registers the view for clicks. */
    public void a(View view) {
        registered = view;
    }
}
