/*
 * A horizontal pager that lays out every child as one page, each one full view width apart and
 * mirrored in right-to-left layouts. It keeps a table of each page's scroll offset and moves
 * between pages with its own time-based PageScroller, which computeScroll drives frame by frame.
 * currentPage changes only when an animated scroll comes to rest; until then nextPage holds the
 * target. The touch methods turn a drag into direct scrolling and the release into animateToPage.
 * Edge glows are drawn over the pages, and the optional PageIndicator is refreshed whenever pages
 * or the target page change.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dorreno.s8launcher.galaxys8themes.util.EdgeGlow;

/**
 * A row of pages, one page shown at a time. A horizontal swipe or fling moves to the next or previous page; pulling
 * past the first or last page shows an edge glow when overscroll is enabled. A PageIndicator, when set, shows one dot
 * per page with the current one active.
 */
public abstract class PagedView extends ViewGroup {

    /** Scrolls x from startX by dx over duration ms, through an interpolator. */
    public static final class PageScroller {
        /**
         * Default curve 1-(1-t)^2, so at half time the scroll has covered three quarters of dx.
         */
        private Interpolator interpolator = new DecelerateInterpolator();
        private int startX, dx, currX, duration;
        private long startTime;
        private boolean finished = true;

        public void setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        public void startScroll(int startX, int dx, int duration) {
            this.startX = currX = startX;
            this.dx = dx;
            // A duration of at least 1 ms keeps the division in computeScrollOffset from being by
            // zero.
            this.duration = Math.max(1, duration);
            startTime = AnimationUtils.currentAnimationTimeMillis();
            finished = false;
        }

        /** Advances to the current time; false once the scroll has ended. */
        public boolean computeScrollOffset() {
            if (finished) {
                return false;
            }
            // Example: dx 300 over 550 ms, read 275 ms in: t = 0.5, decelerate gives 0.75, so
            // currX = startX + 225.
            float t = (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) duration;
            // The frame that reaches the end still returns true with currX exactly on the target,
            // so the caller scrolls there; only the next call returns false.
            if (t >= 1f) {
                currX = startX + dx;
                finished = true;
            } else {
                currX = startX + Math.round(dx * interpolator.getInterpolation(t));
            }
            return true;
        }

        public void abortAnimation() {
            // Jumps currX to the end but moves no view; callers must scroll themselves.
            currX = startX + dx;
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }

        public int getCurrX() {
            return currX;
        }
    }

    /**
     * Value of nextPage when no animated page change is pending.
     */
    protected static final int INVALID_PAGE = -1;
    private static final int PAGE_SNAP_DURATION = 550;

    protected int currentPage;
    protected int nextPage = INVALID_PAGE;
    protected final PageScroller scroller = new PageScroller();
    protected final Rect viewport = new Rect();

    /**
     * Scroll x for each page; rebuilt by updatePageScrolls on layout and on size change.
     */
    private int[] pageScrolls = new int[0];
    private boolean overscrollEnabled;
    private final EdgeGlow leftGlow = new EdgeGlow();
    private final EdgeGlow rightGlow = new EdgeGlow();
    private PageIndicator pageIndicator;
    /**
     * Starts at -1 so the first layout always calls onPagesReset, even with no pages.
     */
    private int laidOutPages = -1;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * Reused buffer for getPageRange during touch handling.
     */
    private final int[] range = new int[2];

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Four times the system minimum, so only a clear fling skips to the next page instead of
        // snapping to the nearest one.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        setWillNotDraw(false);
    }

    public void setEdgeGlowColor(int color) {
        leftGlow.setColor(color);
        rightGlow.setColor(color);
    }

    public void setEnableOverscroll(boolean enable) {
        overscrollEnabled = enable;
    }

    /** The indicator that follows the pages (one dot per page from getPageIndicatorIcons). */
    public void setPageIndicator(PageIndicator indicator) {
        pageIndicator = indicator;
        updateIndicator();
    }

    protected ViewGroup.LayoutParams createPageLayoutParams() {
        return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    /** The vertical range (in this view's coordinates) where a horizontal swipe turns pages. */
    protected void getPageRange(int[] out) {
        out[0] = 0;
        out[1] = getHeight();
    }

    public View getPageView(int index) {
        return getChildAt(index);
    }

    /** Called when the current page changes. */
    public void onPageSwitch(int oldPage, boolean immediate) {
    }

    /** Icons for the indicator dot of a page; null shows no indicator. */
    protected PageIndicatorIcons getPageIndicatorIcons(int pageIndex) {
        return null;
    }

    public void onPageSizeChanged() {
        updatePageScrolls();
    }

    /** Called when a page scroll has come to rest. */
    protected void onScrollSettled() {
        updateIndicator();
    }

    /** Called after the set of pages has changed and was laid out again. */
    protected void onPagesReset() {
        updateIndicator();
    }

    public int getNextPage() {
        // Where the pager is heading: the animation target while one runs, otherwise the page
        // shown.
        return nextPage != INVALID_PAGE ? nextPage : currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getViewportHeight() {
        return viewport.height();
    }

    public int getScrollForPage(int index) {
        // Indexes outside the table, including while it is empty before the first layout, give 0.
        return index >= 0 && index < pageScrolls.length ? pageScrolls[index] : 0;
    }

    /** Shows page at once, with no animation. */
    public void setCurrentPage(int page) {
        // Stopped first so a running animation's later computeScroll frames cannot move the view
        // away again.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        int old = currentPage;
        // The page is clamped into range. Example: with 3 pages, setCurrentPage(7) shows page 2.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = INVALID_PAGE;
        scrollTo(getScrollForPage(currentPage), 0);
        if (old != currentPage) {
            // immediate=true tells listeners the switch happened with no animation.
            onPageSwitch(old, true);
        }
        updateIndicator();
        invalidate();
    }

    /** Moves the view to the scroll of page without changing the current page. */
    public void scrollToPage(int page) {
        scroller.abortAnimation();
        scrollTo(getScrollForPage(page), 0);
        invalidate();
    }

    /** Scrolls to page with an animation; getNextPage() returns page until it settles. */
    public void animateToPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        // Clamped, so a fling past the first or last page just snaps back to it.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        if (page != currentPage) {
            // Listeners hear the change when the animation starts, with the old page still
            // current; currentPage itself moves only in computeScroll.
            onPageSwitch(currentPage, false);
        }
        scroller.setInterpolator(new DecelerateInterpolator());
        // Starts from the present scroll, so an animation begun mid-drag or mid-animation carries
        // on from where the pages are.
        scroller.startScroll(getScrollX(), getScrollForPage(page) - getScrollX(), PAGE_SNAP_DURATION);
        updateIndicator();
        invalidate();
    }

    public void updatePageScrolls() {
        int count = getChildCount();
        pageScrolls = new int[count];
        for (int i = 0; i < count; i++) {
            // Taken from layout positions, so in right-to-left order page 0 has the largest
            // scroll.
            pageScrolls[i] = getChildAt(i).getLeft() - getPaddingLeft();
        }
    }

    /** out[0] = first and out[1] = last page that the viewport shows. */
    public void getVisiblePages(int[] out) {
        int count = getChildCount();
        // -1/-2 make a loop from out[0] to out[1] run zero times when no page is visible.
        out[0] = -1;
        out[1] = -2;
        int left = getScrollX(), right = left + getWidth();
        for (int i = 0; i < count; i++) {
            View page = getPageView(i);
            // Page bounds are in content coordinates; the window is the scrolled width of the
            // view.
            if (page != null && page.getRight() > left && page.getLeft() < right) {
                if (out[0] < 0) {
                    out[0] = i;
                }
                out[1] = i;
            }
        }
    }

    private void updateIndicator() {
        if (pageIndicator != null) {
            // Every dot uses page 0's icons, and with no pages the icons are null, so the
            // indicator has no dots.
            pageIndicator.setPages(getChildCount(), getChildCount() > 0 ? getPageIndicatorIcons(0) : null);
            pageIndicator.setActivePage(getNextPage());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateIndicator();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateIndicator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each page is measured exactly to the view size minus padding, whatever it asks for.
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getHorizontalPadding()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        // The viewport is the full view, padding included.
        viewport.set(0, 0, width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Pages are spaced by the whole view width. In RTL they are placed right to left: at width
        // 1080 with 3 pages, page 0's left is padding + 2160.
        int step = r - l;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (rtl ? count - 1 - i : i) * step;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        updatePageScrolls();
        // After pages are removed, the current page is pulled back to the last page left.
        if (currentPage >= count) {
            currentPage = Math.max(0, count - 1);
        }
        // Snapping the scroll only when no animation runs keeps a relayout from cutting an
        // animation short.
        if (scroller.isFinished()) {
            scrollTo(getScrollForPage(getNextPage()), 0);
        }
        // onPagesReset, and with it the indicator refresh, runs only when the page count has
        // changed since the last layout.
        if (laidOutPages != count) {
            laidOutPages = count;
            onPagesReset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onPageSizeChanged();
    }

    @Override
    public void computeScroll() {
        // Called once per frame while drawing. Each animated frame scrolls and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (nextPage != INVALID_PAGE) {
            currentPage = nextPage;
            nextPage = INVALID_PAGE;
            onScrollSettled();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch that lands while pages are still animating is taken at once, so the user
                // can catch a moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                getPageRange(range);
                float dx = Math.abs(ev.getX() - downX);
                // A drag starts only when the move is past the slop, more horizontal than
                // vertical, and started inside getPageRange, and only when there is more than one
                // page or overscroll can show a glow.
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)
                        && downY >= range[0] && downY <= range[1]
                        && (getChildCount() > 1 || overscrollEnabled)) {
                    dragging = true;
                    // lastX is reset here so the first scroll step does not jump by the slop
                    // distance.
                    lastX = ev.getX();
                    // Stops ancestors such as a vertical scroller from taking the rest of this
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Events seen here feed the velocity tracker too, so the fling speed at release includes
        // the moves made before the drag was taken.
        trackVelocity(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Freezes any animation without moving the view. Returning true keeps the rest of
                // the gesture coming here.
                scroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                if (dragging) {
                    // Finger moving left gives a positive delta and scrolls toward higher scroll
                    // x.
                    scrollByDrag(lastX - ev.getX());
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float v = velocityTracker.getXVelocity();
                    // Default target is the page whose scroll is closest to where the drag
                    // stopped.
                    int page = pageNearest(getScrollX());
                    if (Math.abs(v) > minFlingVelocity) {
                        // A leftward fling (negative velocity) means forward in LTR; the XOR flips
                        // this for RTL, where pages run the other way. Example: LTR, v = -3000
                        // px/s, current page 2: target 3, clamped by animateToPage.
                        boolean forward = (v < 0) ^ (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
                        page = currentPage + (forward ? 1 : -1);
                    }
                    animateToPage(page);
                }
                dragging = false;
                // Glows always fade after the gesture ends, and the tracker is recycled and nulled
                // so the next gesture gets a fresh one.
                leftGlow.onRelease();
                rightGlow.onRelease();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void scrollByDrag(float delta) {
        // min and max of the page scrolls bound dragging in either layout direction; the empty
        // check is needed because otherwise they stay at their sentinel values.
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int s : pageScrolls) {
            min = Math.min(min, s);
            max = Math.max(max, s);
        }
        if (pageScrolls.length == 0) {
            return;
        }
        int target = getScrollX() + Math.round(delta);
        // A pull past either end feeds the glow on that side with the fraction of the width moved.
        // Example: 54 px on a 1080 px view pulls 0.05. The scroll itself stays clamped.
        if ((target < min || target > max) && overscrollEnabled && getWidth() > 0) {
            (target < min ? leftGlow : rightGlow).onPull(Math.abs(delta) / getWidth());
            invalidate();
        }
        scrollTo(Math.max(min, Math.min(max, target)), 0);
    }

    private int pageNearest(int scrollX) {
        int best = 0;
        for (int i = 1; i < pageScrolls.length; i++) {
            // Strict less-than keeps the lower index on a tie; with no pages the result is 0.
            if (Math.abs(pageScrolls[i] - scrollX) < Math.abs(pageScrolls[best] - scrollX)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Glows are drawn after the children so they sit on top of the pages.
        super.dispatchDraw(canvas);
        int width = getWidth(), height = getHeight();
        boolean more = false;
        if (!leftGlow.isFinished()) {
            // The canvas is turned 270 degrees and shifted so the glow's origin sits at the
            // bottom-left of the visible area, its width along the left edge. Sizes are passed as
            // (height, width) because the axes are swapped.
            int save = canvas.save();
            canvas.rotate(270);
            canvas.translate(-height, getScrollX());
            leftGlow.setSize(height, width);
            more = leftGlow.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (!rightGlow.isFinished()) {
            // Turned 90 degrees so the origin sits at the top-right of the visible area; the
            // scroll offset is included because drawing is in scrolled coordinates.
            int save = canvas.save();
            canvas.rotate(90);
            canvas.translate(0, -(getScrollX() + width));
            rightGlow.setSize(height, width);
            more |= rightGlow.draw(canvas);
            canvas.restoreToCount(save);
        }
        // While either glow's draw returns true, another frame is requested so it keeps fading.
        if (more) {
            postInvalidateOnAnimation();
        }
    }
}
