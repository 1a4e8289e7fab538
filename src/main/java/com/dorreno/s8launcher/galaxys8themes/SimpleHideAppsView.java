/*
 * Lays the bound apps out as TextViews, one per grid cell, with each page one content width plus
 * pageSpacing to the right of the one before, all inside this single view. The view is scrolled
 * horizontally to show one page. bindApps builds the children and appList, computeGrid picks rows
 * and columns from the screen, and onMeasure and onLayout size and place the children from that
 * grid. snapToPage and the touch handlers change currentPage and the scroll offset. The layout
 * works correctly only after layoutPages has set the grid for the current screen, and then
 * pagesNeeded agrees with the page count HideAppsShowActivity uses.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;

/**
 * Shows the apps it is bound to (icon and label) in pages of a rows x columns grid, the same grid
 * HideAppsShowActivity counts its pages with. A horizontal swipe turns the page.
 */
public class SimpleHideAppsView extends ViewGroup {
    /**
     * Kept separately from getContext so that computeGrid can cast it to an Activity and read the
     * display from it.
     */
    Context activityContext;
    /** Set by HideAppsShowActivity from appList and the grid. */
    int pageCount;
    /** The ComponentNames shown, in order. */
    ArrayList appList = new ArrayList();
    /**
     * Extra horizontal gap between pages, added both in onLayout and in every scroll offset, so
     * page n starts at n * (page width + pageSpacing).
     */
    private int pageSpacing;
    private int rows = 3;
    private int columns = 4;
    private int currentPage;
    /**
     * Touch state: downX and downScrollX are the finger x and the scroll offset at ACTION_DOWN,
     * and dragging turns on once the finger has moved more than touchSlop.
     */
    private float downX;
    private int downScrollX;
    private boolean dragging;
    private final int touchSlop;

    public SimpleHideAppsView(Context context) {
        this(context, null);
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activityContext = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Binds flattened component names ("pkg/cls"). */
    public void bindAppNames(ArrayList names) {
        ArrayList apps = new ArrayList();
        for (Object name : names) {
            // Strings that do not unflatten give null and are skipped, so a malformed entry drops
            // out of the list without an error.
            ComponentName cn = ComponentName.unflattenFromString(String.valueOf(name));
            if (cn != null) {
                apps.add(cn);
            }
        }
        bindApps(apps);
    }

    /** Binds ComponentNames; apps that are no longer installed are left out. */
    public void bindApps(ArrayList apps) {
        // Every bind replaces the children and appList together, so child i and appList entry i
        // always name the same app.
        removeAllViews();
        this.appList = new ArrayList();
        PackageManager pm = getContext().getPackageManager();
        int iconSize = getResources().getDimensionPixelSize(R.dimen.hide_app_icon_size);
        for (Object o : apps) {
            ComponentName cn = (ComponentName) o;
            ActivityInfo info;
            try {
                info = pm.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A component whose activity can no longer be found gets no cell and no appList
                // entry.
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(info.loadLabel(pm));
            Drawable icon = info.loadIcon(pm);
            if (icon != null) {
                // Bounds are set by hand because setCompoundDrawables uses the drawable as it is
                // without sizing it, and an icon with no bounds would not show.
                icon.setBounds(0, 0, iconSize, iconSize);
                item.setCompoundDrawables(null, icon, null, null);
            }
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            // The tag keeps the ComponentName on the view, so code that gets a tapped cell can
            // tell which app it shows.
            item.setTag(cn);
            this.appList.add(cn);
            addView(item);
        }
    }

    public void setPageSpacing(int spacing) {
        this.pageSpacing = spacing;
    }

    /** Takes the grid for this screen and lays the pages out again (DeferredLayoutRunnable). */
    void layoutPages() {
        computeGrid();
        snapToPage(this.currentPage);
        requestLayout();
    }

    /** The rule HideAppsShowActivity.refreshView uses: screen diagonal (inches) and orientation. */
    private void computeGrid() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float diagonal = 4.1F;
        try {
            // If the context is not an Activity, the cast throws and the catch keeps the diagonal
            // at 4.1, which is not below the threshold, so the grid is 4x3 in landscape and 4x4 in
            // portrait.
            Display display = ((Activity) this.activityContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Diagonal in inches is the pixel diagonal divided by densityDpi; for example
            // 1080x1920 at 480 dpi gives about 2203 / 480 = 4.59, so a portrait screen gets 4 rows
            // by 4 columns.
            diagonal = (float) Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels) / dm.densityDpi;
        } catch (Exception e) {
            // keep the default screen size
        }
        // Reset to 3x4 first, so each branch below changes only what differs from that grid.
        this.rows = 3;
        this.columns = 4;
        if (diagonal < 4.1F) {
            if (landscape) {
                this.rows = 2;
            } else {
                this.columns = 3;
            }
        } else if (landscape) {
            this.rows = 4;
            this.columns = 3;
        } else {
            this.rows = 4;
        }
    }

    private int pagesNeeded() {
        // Ceiling of children per page, never below 1 or below pageCount; with a 3x4 grid, 13 apps
        // give (13 + 11) / 12 = 2 pages, and no apps give 0, which is raised to 1.
        return Math.max(Math.max(this.pageCount, 1), (getChildCount() + this.rows * this.columns - 1) / (this.rows * this.columns));
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    void snapToPage(int page) {
        // Clamps to the range 0 to pagesNeeded() - 1, so a swipe past the first or last page stays
        // where it is.
        this.currentPage = Math.max(0, Math.min(page, pagesNeeded() - 1));
        scrollTo(this.currentPage * (pageWidth() + this.pageSpacing), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured to exactly one cell, with Math.max keeping the size at zero or
        // more when the padding is wider than the view.
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / this.columns);
        int cellHeight = Math.max(0, (height - getPaddingTop() - getPaddingBottom()) / this.rows);
        int ws = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l - getPaddingLeft() - getPaddingRight();
        int cellWidth = pageWidth / this.columns;
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / this.rows;
        int perPage = this.rows * this.columns;
        for (int i = 0; i < getChildCount(); i++) {
            int page = i / perPage;
            int cell = i % perPage;
            // Example with 3 rows and 4 columns: child 13 is on page 1, cell 1, so it goes one
            // page width plus pageSpacing right, then one cellWidth right, in row 0.
            int x = getPaddingLeft() + page * (pageWidth + this.pageSpacing) + (cell % this.columns) * cellWidth;
            int y = getPaddingTop() + (cell / this.columns) * cellHeight;
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        // The scroll is applied again after every layout so a size change keeps the current page
        // in view.
        scrollTo(this.currentPage * (pageWidth + this.pageSpacing), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.downScrollX = getScrollX();
            this.dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - this.downX) > this.touchSlop) {
            this.dragging = true;
        }
        // Once this returns true the child gets a cancel and the rest of the gesture comes to
        // onTouchEvent here.
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This is computed before the switch, so it uses the downX saved on ACTION_DOWN, whether
        // onInterceptTouchEvent or this method saved it.
        float dx = ev.getX() - this.downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The pages follow the finger from the offset they had at touch-down, with no
                // clamping until the finger lifts.
                scrollTo(this.downScrollX - (int) dx, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int page = this.currentPage;
                // The page turns only after a drag longer than a quarter of the view width, e.g.
                // more than 270 px on a 1080 px view; a shorter drag springs back to the same
                // page.
                if (dx < -getWidth() / 4f) {
                    page++;
                } else if (dx > getWidth() / 4f) {
                    page--;
                }
                this.dragging = false;
                snapToPage(page);
                return true;
            default:
                return true;
        }
    }
}
