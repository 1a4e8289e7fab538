// Stand-in for the Facebook Audience Network SDK's AdChoices view: an empty view, no ads served.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
