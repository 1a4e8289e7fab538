// Stand-in for the app-offer service: serves no offers, lets the app's code run.
package com.charging.model;

import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;

public class MobiOfferService {

    /** The offers on hand; none are served. */
    public static ArrayList getOffers(Context context) throws JSONException {
        return new ArrayList();
    }
}
