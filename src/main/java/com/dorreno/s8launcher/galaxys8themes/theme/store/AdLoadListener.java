/*
 * Receives the result of a native ad request and merges ads into the online theme list held by
 * ThemeOnlineView. On success the SDK ads become ThemeAdItem entries; on error the ad list starts
 * empty. Both paths then add offers from MobiOfferService when offers are enabled, shuffle the
 * list, insert it between themes in themeItems, add full-row placeholder pairs and tell the
 * adapter to redraw. themeItems is changed in place, and its size at call time limits both how
 * many offers are taken and where ads can go. The click, close and show callbacks do nothing.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import com.batmobi.Ad;
import com.batmobi.AdError;
import com.batmobi.BatNativeAd;
import com.batmobi.IAdListener;
import com.charging.analytics.EventLogger;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferInfo;
import com.lib.ch.ChargingVersionService;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeAdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Holds only the view it updates, and each load callback builds a fresh ad list, so only
 * onlineView.batNativeAd carries over between calls.
 */
final class AdLoadListener implements IAdListener {
    final ThemeOnlineView onlineView;

    AdLoadListener(ThemeOnlineView onlineView) {
        super();
        this.onlineView = onlineView;
    }

    @Override
    public final void onAdClicked() {

    }

    @Override
    public final void onAdClosed() {

    }

    @Override
    public final void onAdError(AdError adError) {
        EventLogger.logEvent(onlineView.context, "ad_bat_sdk_request_para", "fail");
        ArrayList items = new ArrayList();
        // With no SDK ads the list is still empty here, so the offer limit equals the current
        // number of entries in themeItems.
        int maxOffers = onlineView.themeItems.size() - items.size();
        maxOffers = Math.max(0, maxOffers);
        if (ChargingVersionService.isOfferEnabled(onlineView.context)) {
            try {
                // A JSONException ends offer gathering, but offers added before it stay in items
                // and are still placed.
                ArrayList list = MobiOfferService.getOffers(onlineView.context);
                for (int offerIndex = 0; offerIndex < maxOffers; offerIndex++) {
                    if (offerIndex >= list.size()) {
                        break;
                    }
                    OfferInfo offerInfo = (OfferInfo) list.get(offerIndex);
                    ThemeAdItem adItem = new ThemeAdItem();
                    adItem.fillFrom(offerInfo);
                    items.add(adItem);
                }
                // Logs the refresh whenever the service returned any offer, even when maxOffers is
                // 0 and none were used.
                if (list.size() > 0) {
                    EventLogger.logEvent(onlineView.context, "ad_yeah_api_refresh_para", "theme");
                }
            } catch (JSONException jsonEx) {

            }
        }
        // Shuffles the first ten ads among themselves and the rest among themselves, so no ad
        // crosses position ten. With 14 ads, indices 0-9 mix and 10-13 mix; with none, both
        // sublists are empty.
        Collections.shuffle(items.subList(0, Math.min(items.size(), 10)));
        Collections.shuffle(items.subList(Math.min(items.size(), 10), items.size()));
        int index;
        ThemeAdItem adItem;
        // ads go into every second slot of the theme list
        for (index = 0; index < items.size(); index++) {
            // The bound is checked against the growing list. With themes T0-T3 and ads A0-A2, A0
            // goes to 1, A1 to 3 and A2 to 5, which gives T0 A0 T1 A1 T2 A2 T3. Once one ad does
            // not fit, every later one is skipped.
            if (index * 2 + 1 < onlineView.themeItems.size()) {
                adItem = (ThemeAdItem) items.get(index);
                onlineView.themeItems.add(index * 2 + 1, adItem);
            }
        }
        // One type 1000 object is inserted twice, so both slots share it. The adapter draws the
        // even-position copy as a wide ad and collapses the odd one.
        ThemeAdItem fullRowAd = new ThemeAdItem();
        fullRowAd.type = 1000;
        // Two inserts at 10 put the pair at 10 and 11 and push the old item 10 to 12. This happens
        // only when the list, ads included, holds at least ten entries.
        if (onlineView.themeItems.size() >= 10) {
            onlineView.themeItems.add(10, fullRowAd);
            onlineView.themeItems.add(10, fullRowAd);
        }

        // This check runs after the first pair is in, so the pair at 22 and 23 needs at least 22
        // entries counting that pair.
        if (onlineView.themeItems.size() >= 22) {
            onlineView.themeItems.add(22, fullRowAd);
            onlineView.themeItems.add(22, fullRowAd);
        }
        // With no adapter set, the list still changes but nothing is redrawn.
        if (onlineView.adapter != null) {
            onlineView.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAdLoadFinish(Object obj) {
        // Cleared first, so a result that is not a BatNativeAd leaves no earlier native ad on the
        // view.
        onlineView.batNativeAd = null;
        ArrayList list = new ArrayList();
        EventLogger.logEvent(onlineView.context, "ad_bat_sdk_request_para", "succ");
        if (obj != null) {
            if (obj instanceof BatNativeAd) {
                onlineView.batNativeAd = (BatNativeAd) obj;
                List ads = onlineView.batNativeAd.getAds();

                for (int adIndex = 0; adIndex < ads.size(); adIndex++) {
                    Ad ad = (Ad) ads.get(adIndex);

                    ThemeAdItem adItem = new ThemeAdItem();
                    adItem.ad = ad;
                    adItem.name = ad.getName();
                    adItem.adPackageName = ad.getPackageName();
                    adItem.iconUrl = ad.getIcon();
                    adItem.campId = ad.getCampId();
                    // Type 1 is not the 1000 placeholder type, so the adapter draws these as
                    // ordinary app ad cells.
                    adItem.type = 1;
                    adItem.summary = ad.getDescription();
                    list.add(adItem);
                }
                if (ads.size() > 0) {
                    EventLogger.logEvent(onlineView.context, "ad_bat_sdk_refresh_para", "theme");
                }
            }
        }

        // Offers only fill the room the SDK ads leave. With 20 themes and 3 SDK ads, up to 17
        // offers are taken; with more ads than themes, none are.
        int maxOffers = onlineView.themeItems.size() - list.size();
        maxOffers = Math.max(0, maxOffers);
        if (ChargingVersionService.isOfferEnabled(onlineView.context)) {
            try {
                ArrayList offers = MobiOfferService.getOffers(onlineView.context);
                for (int offerIndex = 0; offerIndex < maxOffers; offerIndex++) {
                    if (offerIndex >= offers.size()) {
                        break;
                    }
                    OfferInfo offerInfo = (OfferInfo) offers.get(offerIndex);
                    ThemeAdItem offerAdItem = new ThemeAdItem();
                    offerAdItem.fillFrom(offerInfo);
                    list.add(offerAdItem);
                }
                if (offers.size() > 0) {
                    EventLogger.logEvent(onlineView.context, "ad_yeah_api_refresh_para", "theme");
                }
            } catch (JSONException jsonEx) {

            }
        }
        // Same split shuffle as the error path, so SDK ads and offers mix within the first ten and
        // within the rest.
        Collections.shuffle(list.subList(0, Math.min(list.size(), 10)));
        Collections.shuffle(list.subList(Math.min(list.size(), 10), list.size()));
        int index;
        ThemeAdItem adItem;
        // ads go into every second slot of the theme list
        for (index = 0; index < list.size(); index++) {
            if (index * 2 + 1 < onlineView.themeItems.size()) {
                adItem = (ThemeAdItem) list.get(index);
                onlineView.themeItems.add(index * 2 + 1, adItem);
            }
        }

        ThemeAdItem fullRowAd = new ThemeAdItem();
        fullRowAd.type = 1000;
        if (onlineView.themeItems.size() >= 10) {
            onlineView.themeItems.add(10, fullRowAd);
            onlineView.themeItems.add(10, fullRowAd);
        }
        if (onlineView.themeItems.size() >= 22) {
            onlineView.themeItems.add(22, fullRowAd);
            onlineView.themeItems.add(22, fullRowAd);
        }
        if (onlineView.adapter != null) {
            onlineView.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onAdShowed() {

    }
}
