/*
 * Frames whichever view last reported gaining focus to this view's onFocusChange, so item views
 * must register it as their focus listener. Each focus change invalidates this view. onDraw then
 * maps the focused view's bounds into this view's coordinates by walking up the parents to the one
 * it shares with this view.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.s8.launcher.galaxy.samsung.R;

/** Draws a frame around the item view that has the keyboard focus; it lies over the views it frames. */
public class FocusIndicatorView extends View implements View.OnFocusChangeListener {
    private final Rect focusRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View focused;

    public FocusIndicatorView(Context context) {
        this(context, null);
    }

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke of 2 dp, for example 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.folder_focus_color, null));
        // Not focusable, so it never takes focus from the views it frames.
        setFocusable(false);
    }

    /** Takes no room of its own: it is sized to cover its siblings (match_parent in their frame). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(exact(widthMeasureSpec), exact(heightMeasureSpec));
    }

    private static int exact(int spec) {
        // AT_MOST and UNSPECIFIED give 0, so it adds no size to a wrap_content parent.
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focused = v;
        } else if (focused == v) {
            focused = null;
        }
        invalidate();
    }

    /** Bounds of v in this view's coordinates; false when v is not inside this view's parent. */
    private boolean boundsOf(View v, Rect out) {
        out.set(0, 0, v.getWidth(), v.getHeight());
        // Starting from minus this view's position makes the result relative to this view.
        float x = -getLeft(), y = -getTop();
        View view = v;
        while (true) {
            x += view.getLeft() + view.getTranslationX();
            y += view.getTop() + view.getTranslationY();
            ViewParent parent = view.getParent();
            if (parent == getParent()) {
                break;
            }
            if (!(parent instanceof View)) {
                return false;
            }
            view = (View) parent;
            // The scroll of each ancestor shifts its content, so it is subtracted.
            x -= view.getScrollX();
            y -= view.getScrollY();
        }
        out.offset(Math.round(x), Math.round(y));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focused != null && focused.isAttachedToWindow() && boundsOf(focused, focusRect)) {
            canvas.drawRect(focusRect, paint);
        }
    }
}
