/*
 * Shows a list of AppEntry items in a grid and starts the one tapped. setApps swaps the list and
 * refreshes the grid through the adapter, which builds each cell from the entry's title and icon
 * bitmap. onItemClick reads the same list by position and hands the hosting Launcher a
 * main-activity intent for the entry's component. The grid is found only in onFinishInflate, so
 * the view must be inflated from a layout holding R.id.apps_grid before setApps is called or a
 * click arrives.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;

/**
 * The app drawer (Launcher.drawerView): a grid of the apps it is given; a tap starts the app.
 * It follows the open/close animation through onProgress.
 */
public class AllAppsView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Raw list of AppEntry. setApps stores the caller's list itself, so the adapter and clicks
     * read that same object; changes to it show only after notifyDataSetChanged.
     */
    ArrayList apps = new ArrayList();
    GridView grid;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return apps.size();
        }

        public Object getItem(int position) {
            return apps.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView; otherwise a new one is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            AppEntry entry = (AppEntry) apps.get(position);
            view.setText(entry.title);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            // The icon is placed above the label, wrapped in a new BitmapDrawable on every bind.
            view.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), entry.iconBitmap), null, null);
            return view;
        }
    };

    public AllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        grid = (GridView) findViewById(R.id.apps_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    void setApps(ArrayList apps) {
        this.apps = apps;
        adapter.notifyDataSetChanged();
    }

    public void setOpen(boolean open) {
        setVisibility(open ? VISIBLE : GONE);
    }

    /** 0 closed (faded, slid down) to 1 open. */
    public void onProgress(float progress) {
        setAlpha(progress);
        // At progress 0 the view sits a quarter of its height lower, and at 1 it has no offset;
        // for example, height 800 at progress 0.5 gives 0.5 * 800 / 4 = 100 px.
        setTranslationY((1 - progress) * getHeight() / 4);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host context is cast to Launcher, so a tap works only when this view lives in that
        // activity.
        AppEntry entry = (AppEntry) apps.get(position);
        ((Launcher) getContext()).startActivitySafely(view, Intent.makeMainActivity(entry.componentName), entry);
    }
}
