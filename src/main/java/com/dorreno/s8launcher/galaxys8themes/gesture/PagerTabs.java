/*
 * Acts as the ViewPager's adapter and page listener and as the click listener for every tab. Each
 * addTab call adds a page view and a matching tab at the same index, so tab i and page i always
 * agree. Clicking a tab sets the pager to its page, and onPageSelected marks the shown page's tab.
 * Pages are kept attached and alive for the adapter's whole life.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Turns views already inside a ViewPager (looked up by id) into its pages, and fills a tab strip
 * with one title per page: tapping a title shows its page, and the shown page's title is marked.
 */
final class PagerTabs extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final Context context;
    private final ViewGroup tabs;
    private final ViewPager pager;
    private final ArrayList<View> pages = new ArrayList<View>();

    PagerTabs(Context context, ViewGroup tabs, ViewPager pager) {
        this.context = context;
        this.tabs = tabs;
        this.pager = pager;
        // The constructor registers this object with the pager, so building it is all that is
        // needed before calling addTab.
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    /** Adds the pager's child with id pageViewId as the next page, titled titleRes. */
    void addTab(int titleRes, int pageViewId) {
        // The page must be found inside the pager itself; the lookup is by id below the pager.
        pages.add(pager.findViewById(pageViewId));
        TextView tab = new TextView(context);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        // The tag is the page index that onClick passes to setCurrentItem.
        tab.setTag(pages.size() - 1);
        tab.setOnClickListener(this);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // The offscreen limit is kept at the page count minus one, at least 1, so every page stays
        // created, e.g. 2 for three pages.
        pager.setOffscreenPageLimit(Math.max(1, pages.size() - 1));
        notifyDataSetChanged();
        // Called again so the new tab is colored correctly for the page already shown.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onClick(View tab) {
        pager.setCurrentItem((Integer) tab.getTag());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page is added only when it has no parent, because destroyItem never detaches it and a
        // page asked for again is still attached.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages stay in the pager: they are the activity's lists.
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, so ViewPager matches it by identity.
        return view == object;
    }

    @Override
    public void onPageSelected(int position) {
        // Every tab is set or cleared on each change, so exactly one tab is selected when the
        // position is in range.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == position ? 0xFF2196F3 : Color.GRAY);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
