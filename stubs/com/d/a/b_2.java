// Stand-in for an error-reporting SDK (obfuscated name com.d.a.b): reports nothing anywhere, only logs the error.
package com.d.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void a(Context context, Throwable error) {
        Log.w("b_2", "reported error", error);
    }
}
