/*
 * Horizontal, centered row of ImageView dots that PagedView keeps in step with its pages. setPages
 * adds or removes dots to match the page count and drawables, then applies the remembered active
 * page again. setActivePage gives the matching dot the active drawable and every other dot the
 * inactive one.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of dots, one per page of a PagedView; the dot of the page shown uses the active drawable. */
public class PageIndicator extends LinearLayout {
    private PageIndicatorIcons icons;
    private int activePage = -1;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Keeps one dot per page; with no icons there are no dots. */
    public void setPages(int count, PageIndicatorIcons icons) {
        if (icons == null) {
            count = 0;
        }
        // Returns early when the count and icon pair are unchanged, so the frequent calls from
        // PagedView do not rebuild the row.
        if (count == getChildCount() && this.icons == icons) {
            return;
        }
        this.icons = icons;
        // 4dp on each side of every dot, turned into pixels with the screen density.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        // New dots have no image yet, so the active page is applied again to draw every dot.
        int active = activePage;
        activePage = -1;
        setActivePage(active);
    }

    public void setActivePage(int page) {
        // With no icons there are no dots, and the page is not remembered either.
        if (icons == null) {
            return;
        }
        activePage = page;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == page ? icons.activeRes : icons.inactiveRes);
        }
    }
}
