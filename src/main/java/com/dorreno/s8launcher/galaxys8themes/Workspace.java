/*
 * Puts the home screen pages side by side in one horizontal strip the width of this view and
 * scrolls to show currentPage. dispatchTouchEvent feeds every event to trackGesture before normal
 * dispatch, and trackGesture records start points, the movement past touch slop and the two-finger
 * start state. On the final ACTION_UP or ACTION_POINTER_UP it picks a page turn, a tap, a double
 * tap, or a swipe, pinch or rotate gesture. Each gesture runs through GestureActionHelper only
 * while its static flag is on, and loadGestureFlags sets those flags from the stored settings, so
 * it must run before the flags can be trusted. Pages are made on demand by getPage, and
 * setUpdating holds back layout while many items are added.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.util.GestureActionHelper;

/**
 * The home screen pages (CellLayouts side by side, one shown at a time). A horizontal swipe turns
 * the page; the desktop gestures run their chosen action while their flag is on.
 */
public class Workspace extends ViewGroup {
    /**
     * These flags are static, so every Workspace instance shares them, and they stay false until
     * loadGestureFlags or other code sets them.
     */
    public static boolean swipeGestureEnabled;
    public static boolean pinchGestureEnabled;
    public static boolean doubleTapGestureEnabled;
    public static boolean twoFingerGestureEnabled;
    public static boolean rotateGestureEnabled;

    final Launcher launcher;
    int currentPage;
    private boolean updating;
    private boolean overview;
    private final int touchSlop;
    private final int minDistance;
    private float downX, downY, startDistance, startAngle, startMidY, lastTapX, lastTapY;
    private long lastTapTime;
    private boolean moved, multiTouch;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = context instanceof Launcher ? (Launcher) context : null;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minDistance = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** Turns each gesture's flag on when an action is stored for it (as the gesture chooser does). */
    static void loadGestureFlags(Context c) {
        // A pair of gestures counts as enabled when either direction has a stored action other
        // than 0.
        swipeGestureEnabled = AppSettingsHelper.getSwipeUpAction(c) != 0 || AppSettingsHelper.getSwipeDownAction(c) != 0;
        pinchGestureEnabled = AppSettingsHelper.getPinchInAction(c) != 0 || AppSettingsHelper.getPinchOutAction(c) != 0;
        doubleTapGestureEnabled = AppSettingsHelper.getDoubleTapAction(c) != 0 || AppSettingsHelper.isDoubleTapLockEnabled(c);
        twoFingerGestureEnabled = AppSettingsHelper.getTwoFingersUpAction(c) != 0 || AppSettingsHelper.getTwoFingersDownAction(c) != 0;
        rotateGestureEnabled = AppSettingsHelper.getRotateCcwAction(c) != 0 || AppSettingsHelper.getRotateCwAction(c) != 0;
    }

    /** The page for a screen id, adding empty pages up to it. */
    CellLayout getPage(int screen) {
        // For example, screen 3 on a workspace with one page adds three empty pages, each sized
        // from the current grid profile.
        while (getChildCount() <= screen) {
            CellLayout page = new CellLayout(getContext());
            GridProfile grid = LauncherApp.getInstance().getGridProfile();
            page.setGridSize(grid.numColumns, grid.numRows);
            addView(page);
        }
        return (CellLayout) getChildAt(screen);
    }

    void addInScreen(View child, WorkspaceItemInfo info) {
        // info.screen is cast to int and used directly as the page index, and the cell and span
        // come from the item's fields.
        getPage((int) info.screen).addViewToCellLayout(child, -1, launcher.getViewIdForItem(info),
                new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
    }

    void removeViewForItem(WorkspaceItemInfo info) {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            ViewGroup icons = page.getCellContainer();
            // The loop runs backward so that removing a view does not shift the views still to be
            // checked, and every match on every page is removed.
            for (int j = icons.getChildCount() - 1; j >= 0; j--) {
                View view = icons.getChildAt(j);
                if (view.getTag() instanceof WorkspaceItemInfo && ((WorkspaceItemInfo) view.getTag()).id == info.id) {
                    page.removeView(view);
                }
            }
        }
    }

    boolean isPageEmpty(int index) {
        return ((CellLayout) getChildAt(index)).getCellContainer().getChildCount() == 0;
    }

    public void removeScreen(long screenId) {
        // Screen 0 and out-of-range ids are ignored, and snapToPage then clamps currentPage in
        // case the last page was removed.
        if (screenId > 0 && screenId < getChildCount()) {
            removeViewAt((int) screenId);
            snapToPage(currentPage);
        }
    }

    /** While updating, layout requests wait; they are made once when updating ends. */
    public void setUpdating(boolean updating) {
        this.updating = updating;
        if (!updating) {
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        // Requests made while updating are dropped rather than queued; setUpdating(false) makes
        // one request that covers them all.
        if (!updating) {
            super.requestLayout();
        }
    }

    /** Shows the pages scaled down; a tap or back returns to the normal view. */
    public void showOverview(boolean animate) {
        overview = true;
        scaleTo(0.8f, animate);
    }

    void exitOverview() {
        overview = false;
        scaleTo(1f, true);
    }

    boolean isInOverview() {
        return overview;
    }

    private void scaleTo(float scale, boolean animate) {
        if (animate) {
            animate().scaleX(scale).scaleY(scale).setDuration(200);
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    void snapToPage(int page) {
        // Clamps to the existing pages; with no children the result is max(0, -1) = 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is offset by a full view width, and the scroll in the next step,
            // currentPage * width, brings that page into view.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollTo(currentPage * width, 0);
    }

    /** Every event passes the gesture tracker once, then goes on to the icons as usual. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is recorded before the children see the event, and true is always returned,
        // so this view keeps getting the whole stream, including ACTION_UP, even when no icon
        // takes it.
        trackGesture(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** Once a finger moves or a second one lands, the gesture is the workspace's, not an icon tap. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses flags that trackGesture has already updated for this event, because dispatch runs
        // the tracker first.
        return moved || multiTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Taking every event keeps the stream flowing here after an intercept, so the finger-up
        // still reaches the tracker.
        return true;
    }

    private void trackGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The distance, angle and middle height are recorded only when the second finger
                // lands; a third finger changes nothing.
                if (ev.getPointerCount() == 2) {
                    multiTouch = true;
                    startDistance = distance(ev);
                    startAngle = angle(ev);
                    startMidY = (ev.getY(0) + ev.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The |= makes moved stay true for the rest of the gesture once the finger has
                // left the touch slop circle.
                moved |= Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the lifting finger, so this fires as one of two
                // fingers lifts, while both positions can still be read.
                if (multiTouch && ev.getPointerCount() == 2) {
                    onTwoFingerGesture(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that ever had two fingers is never counted as a tap or one-finger
                // swipe.
                if (!multiTouch) {
                    onOneFingerGesture(ev);
                }
                break;
            default:
                break;
        }
    }

    private void onOneFingerGesture(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (moved) {
            // A moved gesture clears the tap time, so a swipe followed by a tap is not read as a
            // double tap.
            lastTapTime = 0;
            // A vertical swipe must be longer than it is wide and longer than minDistance, which
            // is 48 dp; otherwise a horizontal one past minDistance turns the page.
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > minDistance) {
                if (swipeGestureEnabled) {
                    perform(dy < 0 ? 3 : 4);
                }
            } else if (Math.abs(dx) > minDistance) {
                // Finger moving left (dx < 0) goes to the next page, and snapToPage clamps at
                // either end.
                snapToPage(currentPage + (dx < 0 ? 1 : -1));
            }
        } else if (overview) {
            exitOverview();
        } else if (ev.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()
                && Math.hypot(ev.getX() - lastTapX, ev.getY() - lastTapY) < minDistance) {
            // After a double tap the tap time is cleared, so a third tap starts a new pair instead
            // of firing again.
            lastTapTime = 0;
            if (doubleTapGestureEnabled) {
                perform(7);
            }
        } else {
            lastTapTime = ev.getEventTime();
            lastTapX = ev.getX();
            lastTapY = ev.getY();
        }
    }

    /** Rotation beats pinch, pinch beats a two-finger swipe. */
    private void onTwoFingerGesture(MotionEvent ev) {
        // The start distance is floored at 1 so two fingers that landed on the same spot do not
        // divide by zero.
        float scale = distance(ev) / Math.max(1f, startDistance);
        float turn = angle(ev) - startAngle;
        // The angle is wrapped into the range -180 to 180, e.g. a start at 170 and an end at -170
        // give -340, which becomes +20.
        turn = turn > 180 ? turn - 360 : turn < -180 ? turn + 360 : turn;
        float dy = (ev.getY(0) + ev.getY(1)) / 2 - startMidY;
        // More than 30 degrees of turn wins even when the distance changed too, and a pinch needs
        // the finger distance to shrink below 0.7 or grow beyond 1.4 times the start.
        if (Math.abs(turn) > 30) {
            if (rotateGestureEnabled) {
                perform(turn > 0 ? 13 : 12);
            }
        } else if (scale < 0.7f || scale > 1.4f) {
            if (pinchGestureEnabled) {
                perform(scale < 1 ? 5 : 6);
            }
        } else if (Math.abs(dy) > minDistance && twoFingerGestureEnabled) {
            perform(dy < 0 ? 10 : 11);
        }
    }

    private void perform(int gestureType) {
        // launcher is null when the view was built with a context that is not a Launcher, and then
        // gestures do nothing.
        if (launcher != null) {
            GestureActionHelper.performGestureAction(gestureType, launcher);
        }
    }

    private static float distance(MotionEvent ev) {
        // Uses pointer indexes 0 and 1, so it must only be called while the event has at least two
        // pointers.
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    /** Degrees, growing clockwise on the screen. */
    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
