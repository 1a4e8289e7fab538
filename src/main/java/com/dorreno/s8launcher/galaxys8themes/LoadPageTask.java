package com.dorreno.s8launcher.galaxys8themes;

import android.os.AsyncTask;

final class LoadPageTask extends AsyncTask {
    int width;
    int flags;
    int height;

    /**
     * Width and height come from the arguments in that order. Flags always start at zero.
     */
    LoadPageTask(int i, int i2) {
        this.width = i;
        this.flags = 0;
        this.height = i2;
    }

    protected final Object doInBackground(Object... objArr) {
        PageLoadRequest[] requests = (PageLoadRequest[]) objArr;
        PageLoadRequest request;
        // Exactly one request is loaded. Any other count yields null.
        if (requests.length != 1) {
            request = null;
        } else {
            requests[0].loader.load(this, requests[0]);
            request = requests[0];
        }
        return request;
    }

    protected final void onPostExecute(Object obj) {
        PageLoadRequest request = (PageLoadRequest) obj;
        request.callback.onLoaded(this, request);
    }
}
