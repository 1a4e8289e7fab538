// Stand-in for the Facebook Audience Network SDK's native ad: serves no ads, lets the app's code run.
package com.facebook.ads;

import android.view.View;

public class NativeAd {
    /** The ad's image (cover); getUrl() is its URL. */
    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    /** Title. */
    public String getAdTitle() {
        return "";
    }

    /** Body. */
    public String getAdBody() {
        return "";
    }

    /** Call to action. */
    public String getAdCallToAction() {
        return "";
    }

    /** Cover image. */
    public Image getAdCoverImage() {
        return new Image();
    }

    /** Registers the view for clicks. */
    public void registerViewForInteraction(View view) {
    }
}
