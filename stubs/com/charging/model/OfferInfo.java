// Stand-in for the offer service's offer record (none are served here).
package com.charging.model;

import org.json.JSONObject;

public class OfferInfo {
    /** The offer as the service sent it: name, pkg, icon, desc. */
    public JSONObject json;
}
