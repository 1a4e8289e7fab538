// Stand-in for the Facebook AdChoices view (obfuscated name, renamed package): an empty view, no ads served.
package com._facebook_.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {
    public a_2(Context context, p nativeAd) {
        super(context);
    }
}
