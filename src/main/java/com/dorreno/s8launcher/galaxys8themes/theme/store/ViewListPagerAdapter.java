/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, added
 * to the pager on instantiate and removed on destroy, so isViewFromObject is a plain identity
 * check.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

    List views = new ArrayList();

    /**
     * The given list replaces the default empty list and is used as is, so later changes to it
     * show up here.
     */
    public ViewListPagerAdapter(ArrayList arrayList) {
        this.views = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int index, Object any) {
        ((ViewPager) container).removeView((View) this.views.get(index));
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final Object instantiateItem(View v, int index) {
        ((ViewPager) v).addView((View) this.views.get(index));
        return this.views.get(index);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    /**
     * No pager state is saved, and restoreState ignores what it is given.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View view) {
    }
}
