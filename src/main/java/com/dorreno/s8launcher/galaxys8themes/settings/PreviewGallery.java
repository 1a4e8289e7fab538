/*
 * A Gallery that moves one item per fling and ignores key presses. onInterceptTouchEvent records
 * the down position and the active pointer. It marks a drag once a horizontal move passes half the
 * touch slop and then claims later move events. onScroll consumes the dragStarted flag this sets
 * and turns the first scroll of that drag into a fresh down event.
 */
package com.dorreno.s8launcher.galaxys8themes.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;
import android.widget.Scroller;

class PreviewGallery extends Gallery {
    private boolean dragStarted = false;
    private float lastMotionX;
    private int activePointerId = -1;
    private Scroller scroller;
    private int touchState = 0;
    private int touchSlop;

    public PreviewGallery(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Full alpha draws the items beside the selection as opaque as the selected one.
        setUnselectedAlpha(1.0f);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scroller = new Scroller(context);
    }

    public PreviewGallery(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        setUnselectedAlpha(1.0f);
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Calls the parent's onKeyDown directly because this class's override ignores keys. 21 and
        // 22 are the left and right D-pad codes, so a positive velocity steps to the previous item
        // and any other velocity steps to the next.
        return f > 0.0f ? super.onKeyDown(21, null) : super.onKeyDown(22, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 2 && this.touchState != 0) {
            return true;
        }
        float x;
        // Masking with 255 drops the pointer index bits so the action is compared by type alone: 0
        // down, 2 move, 3 cancel.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.lastMotionX = motionEvent.getX();
                this.activePointerId = motionEvent.getPointerId(0);
                if (!this.scroller.isFinished()) {
                    this.touchState = 1;
                    break;
                }
                this.touchState = 0;
                break;
            case 2:
                int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                // The index is -1 when the tracked pointer is not in this event, and the move is
                // then ignored.
                if (findPointerIndex != -1) {
                    x = motionEvent.getX(findPointerIndex);
                    // With a touch slop of 16 the threshold is 8, so a 9 pixel move starts a drag
                    // and a 6 pixel move does not.
                    int abs = (int) Math.abs(x - this.lastMotionX);
                    // A horizontal move past half the touch slop starts a drag
                    if (abs > this.touchSlop / 2) {
                        this.dragStarted = true;
                        this.touchState = 1;
                        this.lastMotionX = x;
                    }
                }
                break;
            case 3:
                this.touchState = 0;
                this.activePointerId = -1;
                break;
        }
        // Returning false lets child views keep receiving the event; only the move check at the
        // top of the method claims it.
        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Returns false for every key, so keys are not consumed and never move the selection;
        // onFling reaches the parent's key handling directly.
        return false;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (this.dragStarted) {
            this.dragStarted = false;
            // The first scroll after a drag starts is passed to onDown with the current event, so
            // scrolling is measured from this point on.
            return super.onDown(motionEvent2);
        }
        return super.onScroll(motionEvent, motionEvent2, f, f2);
    }
}
