/*
 * Receives a request's outcome: the response text or a failure.
 */
package io.cyvodor.utils;

public interface RequestCallback {
    void onCompleted(String response);

    void onFailed();
}
