/*
 * Carries one ad entry for the online theme list. It extends ThemeInfo so it can sit in the same
 * list as themes, and fillFrom copies an offer's fields into it.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store.model;

import com.batmobi.Ad;
import com.charging.model.OfferInfo;
import com.facebook.ads.NativeAd;
import com.s8.launcher.galaxy.samsung.R;

import org.json.JSONException;

/**
 * An ad slot in the online theme list: an SDK ad (type 1), an offer, or a full-row native ad
 * placeholder (type 1000).
 */
public class ThemeAdItem extends ThemeInfo {
    public int type;
    public Ad ad;
    public String adPackageName;
    public String iconUrl;
    public String campId;
    public String summary;
    public NativeAd nativeAd;
    /** Colour shown where a theme preview would be. */
    public int colorRes = R.color.theme_ad_item_background;

    /**
     * name and pkg are required and throw JSONException when absent, possibly after name has
     * already been set; icon falls back to null and desc to an empty string.
     */
    public void fillFrom(OfferInfo offer) throws JSONException {
        name = offer.json.getString("name");
        adPackageName = offer.json.getString("pkg");
        iconUrl = offer.json.optString("icon", null);
        summary = offer.json.optString("desc", "");
    }
}
