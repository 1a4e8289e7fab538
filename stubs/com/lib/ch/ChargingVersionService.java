// Stand-in for the charging library's version/config service: offers stay off.
package com.lib.ch;

import android.content.Context;

public class ChargingVersionService {

    public static boolean isOfferEnabled(Context context) {
        return false;
    }
}
