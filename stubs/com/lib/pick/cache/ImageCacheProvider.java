// Stand-in for the picks library's image cache provider: hands out the shared LruCache-backed ImageCache.
package com.lib.pick.cache;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

public class ImageCacheProvider {

    public static ImageLoader.ImageCache get(Context context) {
        return BitmapCache.getInstance(context);
    }
}
