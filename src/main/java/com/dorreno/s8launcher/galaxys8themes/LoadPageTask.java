/*
 * Runs one page load off the main thread, then hands the request to its callback on the main
 * thread.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.os.AsyncTask;

final class LoadPageTask extends AsyncTask {
    int width;
    int flags;
    int height;

    LoadPageTask(int width, int height) {
        this.width = width;
        this.flags = 0;
        this.height = height;
    }

    protected final Object doInBackground(Object... params) {
        PageLoadRequest[] requests = (PageLoadRequest[]) params;
        PageLoadRequest request;
        // Only a single request is loaded; any other count yields a null result. The loader
        // receives this task, giving it width, height and flags.
        if (requests.length != 1) {
            request = null;
        } else {
            requests[0].loader.load(this, requests[0]);
            request = requests[0];
        }
        return request;
    }

    protected final void onPostExecute(Object result) {
        PageLoadRequest request = (PageLoadRequest) result;
        request.callback.onLoaded(this, request);
    }
}
