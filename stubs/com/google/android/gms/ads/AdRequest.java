// Stand-in for Google Mobile Ads (play-services-ads 19): serves no ads, lets the app's code run.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * Ignores device; the real builder adds it to the request's test devices.
         */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
