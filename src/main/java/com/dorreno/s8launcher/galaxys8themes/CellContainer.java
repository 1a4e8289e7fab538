/*
 * Inner view group of a CellLayout that measures and places the item views. Sizes and positions
 * come from the owning layout's cell size, gaps, cellLeft and cellTop. The CellLayout computes its
 * cell sizes before it measures this container, so those values are fresh here. Children without
 * CellLayout.LayoutParams get converted ones with a 1 by 1 span.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Holds the item views of a CellLayout and places each at the cells of its CellLayout.LayoutParams. */
public class CellContainer extends ViewGroup {
    private final CellLayout cellLayout;

    public CellContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    /** The child whose cells cover (x, y), or null. */
    public View getChildAt(int x, int y) {
        // Linear scan in child order; where spans overlap, the first child added wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.spanX && y >= lp.cellY && y < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CellLayout c = cellLayout;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // The width covers the spanned cells and the gaps between them, minus margins. For
            // example, spanX 2, cellWidth 100, widthGap 10 and no margins give 2*100 + 1*10 = 210.
            // A negative result is clamped to 0.
            int w = lp.spanX * c.cellWidth + (lp.spanX - 1) * c.widthGap - lp.leftMargin - lp.rightMargin;
            int h = lp.spanY * c.cellHeight + (lp.spanY - 1) * c.heightGap - lp.topMargin - lp.bottomMargin;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // cellLeft mirrors columns in RTL, which is why it takes the span as well as the
            // column.
            int left = cellLayout.cellLeft(lp.cellX, lp.spanX) + lp.leftMargin;
            int top = cellLayout.cellTop(lp.cellY) + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayout.LayoutParams(0, 0, 1, 1);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
