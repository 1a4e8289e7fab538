/*
 * Lets cleanup code close a stream without a try block of its own, because an IOException from
 * close is swallowed.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams without throwing; null is allowed. */
public final class StreamCloser {
    private StreamCloser() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is caught; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
