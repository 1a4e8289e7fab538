/*
 * Lays out a fixed grid of cells and holds every item view in one CellContainer, its only direct
 * child, which is added in the constructor. The cell size is either fixed through
 * setCellDimensions or derived in onMeasure from the offered space, the padding and the gaps.
 * cellLeft and cellTop turn cell coordinates into pixels for the container's layout and for
 * animateChildToPosition, mirroring columns when RTL inversion is on. Items enter through
 * addViewToCellLayout, and removeView and removeAllViews are redirected to the container.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of countX by countY cells of cellWidth by cellHeight. Item views live in its CellContainer, each at the cell
 * (and span) of its CellLayout.LayoutParams.
 */
public class CellLayout extends ViewGroup {

    /** Cell position and span of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // The int fields default to 0, so converted params start at cell (0, 0) with a 1 by 1
            // span.
            spanX = spanY = 1;
        }
    }

    public int countX;
    public int countY;
    public int cellWidth;
    public int cellHeight;
    public int widthGap;
    public int heightGap;
    /**
     * A positive fixed size wins on every measure pass, because onMeasure rewrites cellWidth and
     * cellHeight each time; 0 means the size is derived.
     */
    private int fixedCellWidth;
    private int fixedCellHeight;
    boolean invertIfRtl;
    private final CellContainer container;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new CellContainer(context, this);
        super.addView(container, -1, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CellContainer getCellContainer() {
        return container;
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    /** Fixed cell size in px; 0 or less leaves the cells at the measured size divided by the grid. */
    public void setCellDimensions(int width, int height) {
        // Negative sizes become 0, which onMeasure treats as not fixed.
        fixedCellWidth = cellWidth = Math.max(0, width);
        fixedCellHeight = cellHeight = Math.max(0, height);
        requestLayout();
    }

    /** Mirrors the columns when the layout direction is right to left. */
    public void enableInvertIfRtl() {
        invertIfRtl = true;
    }

    boolean isInverted() {
        return invertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Adds child at its lp cell; false (and nothing added) when the cell lies outside the grid. */
    public boolean addViewToCellLayout(View child, int index, int viewId, LayoutParams lp, boolean markCells) {
        // Only the start cell is checked against the grid; spans are not.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX >= countX || lp.cellY >= countY) {
            return false;
        }
        if (lp.spanX < 1) {
            lp.spanX = 1;
        }
        if (lp.spanY < 1) {
            lp.spanY = 1;
        }
        // The child is detached from any earlier parent first, because ViewGroup.addView throws
        // for a view that already has a parent.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setId(viewId);
        container.addView(child, index, lp);
        return true;
    }

    /** The item view covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        return container.getChildAt(x, y);
    }

    @Override
    public void removeView(View view) {
        // Only the container is ever removed from this group directly; item views are removed from
        // the container.
        if (view == container) {
            super.removeView(view);
        } else {
            container.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        container.removeAllViews();
    }

    /** Positions every item again from its layout params. */
    public void relayoutCells() {
        container.requestLayout();
        invalidate();
    }

    /** Fills out with the cell (top left of a spanX by spanY area inside the grid) nearest to pixel (x, y). */
    public void findNearestArea(int x, int y, int spanX, int spanY, int[] out) {
        // One step is a cell plus a gap, at least 1 so the division below never divides by zero
        // before the first measure.
        int stepX = Math.max(1, cellWidth + widthGap);
        int stepY = Math.max(1, cellHeight + heightGap);
        // Subtracting half the extra span width centres the area on the point. With stepX 110, no
        // padding and x 250, spanX 1 gives floor(250/110) = 2, while spanX 2 subtracts 55 and
        // gives floor(195/110) = 1.
        int cx = (int) Math.floor((x - getPaddingLeft() - (spanX - 1) * stepX / 2f) / (float) stepX);
        int cy = (int) Math.floor((y - getPaddingTop() - (spanY - 1) * stepY / 2f) / (float) stepY);
        // Clamped so the whole span fits, giving a range of 0 to countX - spanX; a span wider than
        // the grid yields 0.
        out[0] = Math.max(0, Math.min(cx, countX - spanX));
        out[1] = Math.max(0, Math.min(cy, countY - spanY));
    }

    /** Left and top in px of cell (x, y) inside the container, mirrored when inverted. */
    int cellLeft(int cellX, int spanX) {
        // In RTL the column is counted from the right and includes the span: countX 4, cellX 0 and
        // spanX 2 give column 2.
        int col = isInverted() ? countX - cellX - spanX : cellX;
        return getPaddingLeft() + col * (cellWidth + widthGap);
    }

    int cellTop(int cellY) {
        return getPaddingTop() + cellY * (cellHeight + heightGap);
    }

    /**
     * Moves child to cell (x, y), sliding it there from where it is over duration ms after delay ms. False when there is
     * no such child here or the cell is outside the grid.
     */
    public boolean animateChildToPosition(View child, int x, int y, int duration, int delay, boolean permanent,
                                          boolean adjustOccupied) {
        if (child == null || container.indexOfChild(child) < 0 || x < 0 || y < 0 || x >= countX || y >= countY) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int fromLeft = child.getLeft(), fromTop = child.getTop();
        lp.cellX = x;
        lp.cellY = y;
        int toLeft = cellLeft(x, lp.spanX), toTop = cellTop(y);
        // The child is laid out at the target at once, and its translation then carries it back to
        // the old spot before animating to zero.
        child.layout(toLeft, toTop, toLeft + child.getMeasuredWidth(), toTop + child.getMeasuredHeight());
        container.requestLayout();
        child.animate().cancel();
        // Adding the current translation keeps an interrupted slide going on from where it is,
        // without a jump.
        child.setTranslationX(fromLeft - toLeft + child.getTranslationX());
        child.setTranslationY(fromTop - toTop + child.getTranslationY());
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight(), vPad = getPaddingTop() + getPaddingBottom();
        int wMode = MeasureSpec.getMode(widthMeasureSpec), hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec), hSize = MeasureSpec.getSize(heightMeasureSpec);
        // At least one column and one row, so the divisions below never divide by zero.
        int cols = Math.max(1, countX), rows = Math.max(1, countY);
        // For example, wSize 1080, no padding, 4 columns and a gap of 20 give (1080 - 60) / 4 =
        // 255.
        cellWidth = fixedCellWidth > 0 ? fixedCellWidth : (wSize - hPad - (cols - 1) * widthGap) / cols;
        cellHeight = fixedCellHeight > 0 ? fixedCellHeight : (hSize - vPad - (rows - 1) * heightGap) / rows;
        cellWidth = Math.max(0, cellWidth);
        cellHeight = Math.max(0, cellHeight);
        int width = hPad + countX * cellWidth + Math.max(0, countX - 1) * widthGap;
        int height = vPad + countY * cellHeight + Math.max(0, countY - 1) * heightGap;
        // With derived cells, AT_MOST fills the offered width. With fixed cells, AT_MOST takes the
        // grid's own width capped by the offer. UNSPECIFIED keeps the grid's width.
        if (wMode == MeasureSpec.EXACTLY || (wMode == MeasureSpec.AT_MOST && fixedCellWidth <= 0)) {
            width = wSize;
        } else if (wMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, wSize);
        }
        if (hMode == MeasureSpec.EXACTLY || (hMode == MeasureSpec.AT_MOST && fixedCellHeight <= 0)) {
            height = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, hSize);
        }
        container.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container covers the whole group, padding included; cellLeft and cellTop add the
        // padding instead.
        container.layout(0, 0, r - l, b - t);
    }
}
