// Stand-in for the image loader the app calls under obfuscated names (Picasso's entry point): hands on to Picasso 2.5.2.
package com.c.a;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

public class aj {
    private final Picasso picasso;

    private aj(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with(context). */
    public static aj a(Context context) {
        return new aj(Picasso.with(context));
    }

    /** load(Uri). */
    public ay a(Uri uri) {
        return new ay(picasso.load(uri));
    }

    /** load(String). */
    public ay a(String path) {
        return new ay(picasso.load(path));
    }
}
