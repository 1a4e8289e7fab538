/*
 * Builds zoomable PhotoView pages for the wallpaper viewer, either one page for an online
 * wallpaper or one per local wallpaper file held by the activity. Each page carries an ImageTag
 * with its image path and loaded flag. When DeviceInfo.memorySize is under 1000000, images are
 * decoded with BitmapFactory and downsampled to the screen. Otherwise they load through Picasso
 * with a placeholder. An online image is cached at a file path derived from its URL, written by
 * ImageLoadTask or by ImageLoadCallback.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.photoview.PhotoView;
import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.report.crash.CrashReporter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

final class WallpaperPagerAdapter extends PagerAdapter {

    final WallpaperViewPagerActivity activity;

    WallpaperPagerAdapter(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    private View createPage(ViewGroup container, int position) {
        // The activity is used as the context when the container supplies none.
        Context context = container == null ? null : container.getContext();
        if (context == null) {
            context = this.activity;
        }
        PhotoView photoView = new PhotoView(context);
        try {
            ImageTag tag = new ImageTag(this.activity, (byte) 0);
            photoView.setTag(tag);
            Uri uri;
            // Online mode has one page, so the position is not used on this branch.
            if (this.activity.isOnline) {
                uri = Uri.parse(this.activity.wallpaper.url);
                String imageName = StreamOpener.getCachePath(uri);
                // A zero memorySize triggers DeviceInfo.init before the threshold comparison
                // below.
                if (DeviceInfo.memorySize == 0) {
                    DeviceInfo.init(context);
                }
                if (DeviceInfo.memorySize < 1000000) {
                    // The thumbnail shows at once while ImageLoadTask fetches the full image into
                    // the cache path and replaces it.
                    photoView.setImageBitmap(BitmapFactory.decodeFile(this.activity.wallpaper.thumbnailPath));
                    ImageLoadTask imageLoadTask = new ImageLoadTask(this.activity, (byte) 0);
                    imageLoadTask.setImageView(photoView);
                    imageLoadTask.execute(new String[]{imageName});
                } else {
                    boolean exists = new File(imageName).exists();
                    // A cached file is loaded from disk instead of the URL. The exists flag tells
                    // ImageLoadCallback whether it still has to save the image after loading.
                    if (exists) {
                        uri = Uri.fromFile(new File(imageName));
                    }
                    tag.path = imageName;
                    Drawable thumbnail = BitmapDrawable.createFromPath(this.activity.wallpaper.thumbnailPath);
                    if (this.activity.wallpaper.description != null) {
                        ((TextView) this.activity.findViewById(R.id.description)).setText(this.activity.wallpaper.description);
                    }
                    RequestCreator request = Picasso.with(container.getContext()).load(uri);
                    // When the thumbnail cannot be decoded, a generic tile drawable is used as the
                    // placeholder.
                    if (thumbnail == null) {
                        request.placeholder(com.facebook.R.drawable.notification_tile_bg);
                    } else {
                        request.placeholder(thumbnail);
                    }
                    request.into(photoView, new ImageLoadCallback(this, exists, imageName, tag));
                }
            } else {
                // Local files are marked loaded at once because nothing has to be downloaded.
                tag.path = (String) this.activity.wallpaperPaths.get(position);
                tag.loaded = true;
                if (DeviceInfo.memorySize < 1000000) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tag.path, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // Example: a 1440x2560 file on a 1080x1920 screen gives max(1, 1) = 1 through
                    // integer division, so it is decoded at full size, while 3000x4000 gives
                    // max(2, 2) = 2.
                    if (width <= DeviceInfo.screenWidth && height <= DeviceInfo.screenHeight) {
                        options.inSampleSize = 1;
                    } else {
                        options.inSampleSize = Math.max(width / DeviceInfo.screenWidth, height / DeviceInfo.screenHeight);
                    }
                    options.inJustDecodeBounds = false;
                    photoView.setImageBitmap(BitmapFactory.decodeFile(tag.path, options));
                } else {
                    Picasso.with(container.getContext()).load(Uri.fromFile(new File(tag.path))).placeholder(com.facebook.R.drawable.notification_tile_bg).into(photoView);
                }
            }
            // The page fills the pager and is returned as its own key, which is what
            // isViewFromObject expects.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        } catch (Exception e) {
            // The error is reported, and the page is attached if it is not already, so the pager
            // still gets a view for this position.
            CrashReporter.report(this.activity.getApplicationContext(), e);
            if (photoView.getParent() == null) {
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        return photoView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        if (this.activity.isOnline) {
            return 1;
        }
        // Local mode shows one page per path; with no list there are no pages.
        return this.activity.wallpaperPaths == null ? 0 : this.activity.wallpaperPaths.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE: notifyDataSetChanged makes the pager recreate every page.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
