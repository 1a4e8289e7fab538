// Stand-in for the Facebook native ad (obfuscated name, renamed package): serves no ads, lets the app's code run.
package com._facebook_.ads;

import android.view.View;

public class p {
    /** The ad's image (cover); a() is its URL. */
    public static class Image {
        public String a() {
            return null;
        }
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
        return new Image();
    }

    /** Registers the view for clicks. */
    public void a(View view) {
    }
}
