/*
 * Shows its image with FIT_CENTER, which keeps the aspect ratio so the whole image fits inside the
 * view, centred.
 */
package com.dorreno.s8launcher.galaxys8themes.photoview;

import android.content.Context;
import android.widget.ImageView;

/** The viewer's page: an ImageView that shows the whole image centred in the page. */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
