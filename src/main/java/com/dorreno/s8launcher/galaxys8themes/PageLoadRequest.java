/*
 * Holds two callbacks that both receive the LoadPageTask and this request: a Loader that does the
 * loading and a Callback that gets the result.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * One page load handed to LoadPageTask: who loads it in the background and who gets the result.
 */
final class PageLoadRequest {
    Loader loader;
    Callback callback;

    interface Loader {
        void load(LoadPageTask task, PageLoadRequest request);
    }

    interface Callback {
        void onLoaded(LoadPageTask task, PageLoadRequest request);
    }
}
