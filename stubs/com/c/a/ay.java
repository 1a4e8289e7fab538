// Stand-in for the image loader's request builder (Picasso's RequestCreator, obfuscated name): hands on to Picasso 2.5.2.
package com.c.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class ay {
    private final RequestCreator request;

    ay(RequestCreator request) {
        this.request = request;
    }

    /** resize(width, height). */
    public ay a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    /** centerCrop(). */
    public ay b() {
        request.centerCrop();
        return this;
    }

    /** placeholder(resId). */
    public ay a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    /** placeholder(drawable). */
    public ay a(Drawable placeholder) {
        request.placeholder(placeholder);
        return this;
    }

    /** into(view). */
    public void a(ImageView view) {
        request.into(view);
    }

    /** into(view, callback): m.b() on success, m.a() on error. */
    public void a(ImageView view, final m callback) {
        request.into(view, new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.b();
            }

            @Override
            public void onError() {
                if (callback != null) callback.a();
            }
        });
    }
}
