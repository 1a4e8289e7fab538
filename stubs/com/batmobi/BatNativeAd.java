// Stand-in for the Batmobi ad SDK: a loaded batch of native ads (never served here).
package com.batmobi;

import java.util.ArrayList;
import java.util.List;

public class BatNativeAd {
    private final List<Ad> ads = new ArrayList<>();

    public List<Ad> getAds() {
        return ads;
    }
}
