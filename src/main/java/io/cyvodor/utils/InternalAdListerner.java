/*
 * Callback contract for an ad's show, click and failure events.
 */
package io.cyvodor.utils;

public interface InternalAdListerner {
    void onShow();

    void onClick();

    void onFailed();
}
