// Stand-in for the image loader's callback (Picasso's Callback, obfuscated name).
package com.c.a;

public interface m {
    /** The image failed to load. */
    void a();

    /** The image loaded. */
    void b();
}
