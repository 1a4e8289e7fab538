package com.dorreno.s8launcher.galaxys8themes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The viewer's page: an ImageView that shows the whole image centred in the page. */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
