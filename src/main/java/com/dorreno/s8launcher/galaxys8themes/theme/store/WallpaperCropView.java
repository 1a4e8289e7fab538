/*
 * Lets the user pick the wallpaper area of an image. The frame is kept in image pixels in crop,
 * drawn scaled to fit the view with the area outside it dimmed, and moved by drags;
 * getCroppedBitmap cuts it out. setImageBitmap and setTargetSize each recentre the frame, so
 * calling either one undoes the user's drag; the frame's size changes only with them.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image with a frame of the target's aspect ratio (as large as fits), which a drag moves; the cropped
 * bitmap is that part of the image scaled to the target size.
 */
public class WallpaperCropView extends View {
    private Bitmap source;
    private int targetWidth, targetHeight;
    /** The frame in image pixels. */
    private final RectF crop = new RectF();
    private final Paint dim = new Paint(), frame = new Paint(), bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY;

    public WallpaperCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        // The frame line is 2 dp wide, converted to pixels with the display density.
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        resetCrop();
    }

    /** The wallpaper size to cut: the frame takes its aspect ratio, centred on the image. */
    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        resetCrop();
    }

    private void resetCrop() {
        if (source == null) {
            return;
        }
        float w = source.getWidth(), h = source.getHeight();
        // With no target size set, the frame covers the whole image.
        if (targetWidth > 0 && targetHeight > 0) {
            float ratio = targetWidth / (float) targetHeight;
            // The frame keeps the target ratio and fills the image along one axis. For example, a
            // 4000x3000 image and a 1080x1920 target (ratio 0.5625) give w = 3000 x 0.5625 =
            // 1687.5 and h = 3000, centred at left = 1156.25.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (source.getWidth() - w) / 2f, top = (source.getHeight() - h) / 2f;
        crop.set(left, top, left + w, top + h);
        invalidate();
    }

    /** The framed part of the image at the target size (at its own size while no target is set); null without image. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        // The float frame is rounded to whole pixels for the source rectangle, and drawBitmap
        // scales that area to the target size with filtering.
        Rect from = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        int width = targetWidth > 0 ? targetWidth : from.width();
        int height = targetHeight > 0 ? targetHeight : from.height();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, from, new Rect(0, 0, width, height), bitmapPaint);
        return result;
    }

    private float scale() {
        // Taking the smaller of the two ratios fits the whole image inside the view; the same
        // factor converts between view and image pixels when drawing and dragging.
        return Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null || getWidth() == 0) {
            return;
        }
        float s = scale();
        // dx and dy centre the scaled image, which leaves empty margins along one axis.
        float dx = (getWidth() - source.getWidth() * s) / 2f, dy = (getHeight() - source.getHeight() * s) / 2f;
        RectF image = new RectF(dx, dy, dx + source.getWidth() * s, dy + source.getHeight() * s);
        canvas.drawBitmap(source, null, image, bitmapPaint);
        RectF f = new RectF(dx + crop.left * s, dy + crop.top * s, dx + crop.right * s, dy + crop.bottom * s);
        // Four rectangles dim the image around the frame (above, below, and the left and right
        // strips between them), so no area is dimmed twice.
        canvas.drawRect(image.left, image.top, image.right, f.top, dim);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, dim);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, dim);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, dim);
        canvas.drawRect(f, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            // Finger movement in view pixels is divided by the scale to get image pixels: at scale
            // 0.25, a 10-pixel drag moves the frame 40 image pixels.
            float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
            // Clamping keeps the frame inside the image: dx ranges from -left to the room left on
            // the right, so a drag past an edge stops the frame at that edge.
            dx = Math.max(-crop.left, Math.min(source.getWidth() - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(source.getHeight() - crop.bottom, dy));
            crop.offset(dx, dy);
            invalidate();
        }
        // The position is recorded on every event, including the down event, so the first move is
        // measured from where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the gesture, so the view keeps receiving its move events.
        return true;
    }
}
