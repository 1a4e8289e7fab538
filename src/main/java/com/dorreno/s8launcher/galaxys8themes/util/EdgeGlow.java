/*
 * Draws an overscroll glow as a filled circle whose visible height grows with pull distance and
 * whose alpha follows how hard the user pulls. onPull accumulates drag and sets alpha and
 * distance, onRelease starts a fade, and draw advances a small phase machine on each frame. On
 * each frame draw interpolates alpha and distance from start to target values over the current
 * duration. setSize should run before any pull, since the distance formula multiplies by the
 * bounds height, which is zero until then.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class EdgeGlow {
    private static final float SIN_30;
    private static final float COS_30;
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint();
    private final Interpolator interpolator;
    /**
     * Phase code: 0 means finished (see isFinished), onPull sets 1, draw moves 1 to 4 and moves 4
     * or 2 to 3, and 3 ends at 0.
     */
    private int state = 0;
    private float alpha;
    private long startTime;
    private float duration;
    private float startAlpha;
    private float offsetX = 0.5f;
    private float pullDistance;
    private float startDistance;
    private float targetAlpha;
    private float targetDistance;
    private float accumulatedPull;
    private float radius;
    private float maxScale;
    private float targetOffsetX = 0.5f;

    static {
        SIN_30 = (float) Math.sin(Math.PI / 6);
        COS_30 = (float) Math.cos(Math.PI / 6);
    }

    public EdgeGlow() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        interpolator = new DecelerateInterpolator();
    }

    public final void onPull(float delta) {
        long t = AnimationUtils.currentAnimationTimeMillis();
        targetOffsetX = 0.5f;
        // While the decay that draw starts after a pull (state 4) is still running, new pulls are
        // ignored, though the horizontal target is still reset first.
        if (state == 4 && (float) (t - startTime) < duration) {
            return;
        }

        if (state != 1) {
            pullDistance = Math.max(0, pullDistance);
        }

        state = 1;
        startTime = t;
        // Start and target values are set equal below, so for 167 ms draw holds the glow steady;
        // when that ends, draw starts the 2000 ms decay.
        duration = 167;

        accumulatedPull += delta;

        // Each pull adds 0.8 per unit of movement, capped at 0.5; for example, delta 0.1 raises
        // alpha by 0.08.
        alpha = Math.min(0.5f, alpha + Math.abs(delta) * 0.8f);
        startAlpha = alpha;
        if (accumulatedPull == 0) {
            pullDistance = 0;
            startDistance = 0;
        } else {
            // Distance rises with total pull times bounds height: pull 0.1 and height 100 give
            // sqrt(10) ≈ 3.16, then 1 - 0.316 - 0.3 = 0.384, and dividing by 0.7 gives about 0.55;
            // small products clamp to 0.
            pullDistance = startDistance = (float)
                    (Math.max(0., 1. - 1. / Math.sqrt(Math.abs(accumulatedPull) * bounds.height()) - 0.3) / 0.7);
        }
        targetAlpha = alpha;
        targetDistance = pullDistance;
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    public final void setSize(int width, int height) {
        // sin 30° is 0.5, so the radius equals the width and a 60° arc spans it; y is that arc's
        // height, about 0.134 × width.
        float r = width * 0.5f / SIN_30;
        float y = r - r * COS_30;
        float h = height * 0.75f / SIN_30;
        float or = h - h * COS_30;

        radius = r;
        // Compares the arc height for a radius of 1.5 × height with y, capped at 1; width 1000 and
        // height 100 give 20.1 / 134 ≈ 0.15.
        maxScale = y > 0 ? Math.min(or / y, 1.f) : 1.f;
        bounds.set(bounds.left, bounds.top, width, (int) Math.min(height, y));
    }

    public final boolean isFinished() {
        return state == 0;
    }

    public final boolean draw(Canvas canvas) {
        boolean readyToFinish;

        // Fraction of the current phase that has elapsed, clamped at 1 so the interpolation never
        // overshoots its target.
        float t = Math.min((AnimationUtils.currentAnimationTimeMillis() - startTime) / duration, 1.f);

        float interp = interpolator.getInterpolation(t);

        alpha = startAlpha + (targetAlpha - startAlpha) * interp;
        pullDistance = startDistance + interp * (targetDistance - startDistance);
        // Moves offsetX halfway to its target on each frame, so a gap from 0 to 0.5 closes as
        // 0.25, 0.375 and so on.
        offsetX = (offsetX + targetOffsetX) / 2.0f;

        // At a phase end, a finished pull starts a 2000 ms decay to zero, state 2 starts a 600 ms
        // fade, a finished decay hands over to state 3, and a finished fade stops.
        if (t >= 0.999f) {
            switch (state) {
                case 1:
                    state = 4;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = 2000.f;

                    startAlpha = alpha;
                    startDistance = pullDistance;
                    targetAlpha = 0.f;
                    targetDistance = 0.f;
                    break;
                case 2:
                    state = 3;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = 600.f;

                    startAlpha = alpha;
                    startDistance = pullDistance;
                    targetAlpha = 0.f;
                    targetDistance = 0.f;
                    break;
                case 3:
                    state = 0;
                    break;
                case 4:
                    state = 3;
                    break;
            }
        }

        final float centerX = bounds.centerX();
        // The centre sits one radius above the bounds bottom, so the lowest point of the circle
        // touches that edge.
        final float centerY = bounds.height() - radius;

        // Squashes the circle vertically about the top edge; with pullDistance 0.55 and maxScale
        // 0.15 it is drawn at about 8% of full height.
        canvas.scale(1, Math.min(1, pullDistance) * maxScale, centerX, 0);

        final float max = 1;
        final float min = 0;

        float o = Math.min(max, offsetX);
        o = Math.max(min, o);


        // Because o is clamped to 0..1, the circle shifts at most a quarter of the width to either
        // side of centre.
        final float displacement = (o - 0.5f) * bounds.width() / 2.0f;
        paint.setAlpha((int) (0xff * alpha));
        canvas.drawCircle(centerX + displacement, centerY, radius, paint);

        readyToFinish = (state == 3 && pullDistance == 0);
        if (readyToFinish) {
            state = 0;
        }

        // Returns true while any phase is active, and also on the frame where a fade reaches zero
        // distance.
        return state != 0 || readyToFinish;
    }

    public final void onRelease() {
        accumulatedPull = 0;

        // Only a pull or its decay becomes a 600 ms fade to zero from the current values, but
        // accumulatedPull is reset in every case.
        if (state != 1 && state != 4) {
            return;
        }

        state = 3;
        startAlpha = alpha;
        startDistance = pullDistance;
        targetAlpha = 0.f;
        targetDistance = 0.f;

        startTime = AnimationUtils.currentAnimationTimeMillis();
        duration = 600.f;
    }

}
