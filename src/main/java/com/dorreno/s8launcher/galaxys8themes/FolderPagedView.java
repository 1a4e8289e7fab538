/*
 * Lays out a folder's item views across a row of paged CellLayout grids, mapping each item's rank
 * to a page (rank / itemsPerPage) and a cell (slot % countX, slot / countX). setFolder must run
 * first, because item creation and page rebuilding read the folder, its focus indicator, key
 * listener and page indicator. createViewsFor, relayoutItems and addPlaceholder all go through
 * rebuildPages, which resizes the grid with setItemCount and places views in order. moveItem
 * shifts neighbouring items when an item changes rank, and keeps running translate animations in
 * pendingAnimations so a later move can finish them first.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.settings.PreferenceUtils;
import com.stats.agent.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FolderPagedView extends PagedView {

    /**
     * Shared scratch array for every instance. findNearestPosition stores a cell (x, y) in it and
     * onScrollSettled stores the first and last visible page, so its contents only hold right
     * after the call that filled them.
     */
    private static final int[] tempCoords = new int[2];

    private Folder folder;

    /**
     * Upper grid bounds from the grid profile. countX and countY hold the current grid, which
     * setItemCount grows or shrinks within these bounds, starting from their previous values.
     */
    private final int maxCountX;
    private final int maxCountY;
    private int countX;
    private int countY;

    /**
     * Fixed at maxCountX * maxCountY, so rank-to-page math always uses full-page capacity even
     * when the current grid is smaller. With a 4 x 4 maximum, rank 18 falls on page 1.
     */
    private final int itemsPerPage;
    /**
     * The count passed to the last rebuild, including empty placeholder slots, whereas
     * getItemCount counts only views actually attached.
     */
    private int itemCount;
    private final LayoutInflater layoutInflater;
    private final IconCache iconCache;
    private FocusIndicatorView focusIndicator;
    private FolderKeyListener keyListener;
    private PageIndicator pageIndicator;

    public final boolean isRtl;


    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LauncherApp app = LauncherApp.getInstance();
        final GridProfile gridProfile = app.getGridProfile();
        maxCountX = gridProfile.folderColumns;
        maxCountY = gridProfile.folderRows;
        itemsPerPage = maxCountX * maxCountY;

        layoutInflater = LayoutInflater.from(context);
        iconCache = app.getIconCache();

        isRtl = DeviceUtils.isRtl(getResources());

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setEdgeGlowColor(getResources().getColor(R.color.folder_edge_effect_color));
    }

    public static boolean isReorderEnabled() {
        return false;
    }


    @Override
    protected final int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    public final int getTotalItemCount() {
        return itemCount;
    }

    public final int getItemsPerPage() {
        return itemsPerPage;
    }

    /**
     * Returns the content width of the first page, including the padding
     */
    public final int getContentWidth() {
        int width = 0;
        if (getChildCount() > 0) {
            CellLayout layout = getCellLayout(0);
            // Width is the cells, the gaps between them and both paddings. For example, 3 columns
            // of 200 px, a 10 px gap, page padding 8 + 8 and view padding 16 + 16 give 616 + 20 +
            // 32 = 668. With no pages the result is 0.
            int cellsWidth = layout.getPaddingLeft() + layout.getPaddingRight() + layout.countX * layout.cellWidth;
            width = Math.max(layout.countX - 1, 0) * layout.widthGap + cellsWidth + getPaddingLeft()
                    + getPaddingRight();
        }
        return width;
    }

    /**
     * Sets the desired item count and grid size
     */
    private void setItemCount(int itemCount) {
        this.itemCount = itemCount;

        // A count that fills a page takes the maximum grid at once. Otherwise the loop below
        // changes one dimension per pass until a pass changes nothing.
        boolean done = false;
        if (itemCount >= itemsPerPage) {
            countX = maxCountX;
            countY = maxCountY;
            done = true;
        }
        // While the cells are too few, the narrower side grows first, or columns once rows are
        // maxed. While a row, or else a column, can be dropped and the rest still hold every item,
        // it is dropped. From 0 x 0 with 5 items and a 4 x 4 maximum, this goes 1x1, 2x1, 2x2, 3x2
        // and stops, since dropping a row leaves 3 cells and dropping a column leaves 4.
        while (!done) {
            int oldX = countX;
            int oldY = countY;
            if (countX * countY < itemCount) {
                // The grid is too small for the items, grow it.
                if ((countX <= countY || countY == maxCountY) && countX < maxCountX) {
                    countX++;
                } else if (countY < maxCountY) {
                    countY++;
                }
                // Gives the grid a row as soon as it has a column, so the first growth step from 0
                // x 0 yields 1 x 1.
                if (countY == 0) {
                    countY++;
                }
            } else if ((countY - 1) * countX >= itemCount && countY >= countX) {
                countY = Math.max(0, countY - 1);
            } else if ((countX - 1) * countY >= itemCount) {
                countX = Math.max(0, countX - 1);
            }
            done = countX == oldX && countY == oldY;
        }

        // Existing pages take the new size now, while pages created later in rebuildPages get it
        // when they are built.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            getCellLayout(i).setGridSize(countX, countY);
        }
    }

    /**
     * Places count ranks in order, filling each page up to itemsPerPage before moving to the next.
     * A rank whose list entry is null, or beyond the list's end, stays an empty cell. When
     * saveToDatabase is set, moved items are persisted.
     */
    @SuppressLint("RtlHardcoded")
    private void rebuildPages(ArrayList itemQueue, int count, boolean saveToDatabase) {

        // Save the current pages to recycle them wherever possible.
        final ArrayList currentPages = new ArrayList<CellLayout>();
        // Every page is emptied first, so each item can be re-added to whichever page its new rank
        // selects.
        for (int i = 0; i < getChildCount(); ++i) {
            CellLayout currentPage = (CellLayout) getChildAt(i);
            currentPage.removeAllViews();
            currentPages.add(currentPage);
        }

        setItemCount(count);
        Iterator pageIterator = currentPages.iterator();
        CellLayout currentPage = null;
        int position = 0;
        int localPosition = 0;

        while (position < count) {
            View item = null;
            if (itemQueue.size() > position) {
                item = (View) itemQueue.get(position);
            }
            // A page is taken for the first rank and again after every itemsPerPage ranks, empty
            // ones included, so placeholders still use up slots.
            if (currentPage == null || localPosition >= itemsPerPage) {
                if (pageIterator.hasNext()) {
                    currentPage = (CellLayout) pageIterator.next();
                } else {
                    // New pages take their cell size from the Launcher's device profile. The cast
                    // throws if the context is not a Launcher.
                    DeviceProfile profile = ((Launcher) getContext()).getDeviceProfile();
                    currentPage = new CellLayout(getContext());
                    currentPage.setCellDimensions(profile.folderCellWidthPx, profile.folderCellHeightPx);
                    currentPage.getCellContainer().setMotionEventSplittingEnabled(false);
                    currentPage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    currentPage.enableInvertIfRtl();
                    currentPage.setGridSize(countX, countY);
                    addView(currentPage, -1, createPageLayoutParams());
                }
                localPosition = 0;
            }
            if (item != null) {
                CellLayout.LayoutParams cellLp = (CellLayout.LayoutParams) item.getLayoutParams();
                // For example, countX 3 and localPosition 7 give cell (1, 2).
                int newX = localPosition % countX;
                int newY = localPosition / countX;

                // Update item's metadata
                WorkspaceItemInfo itemInfo = (WorkspaceItemInfo) item.getTag();
                // Item data is only written when the item moved. The database is only updated when
                // saveToDatabase is true, which only relayoutItems passes.
                boolean needsRelayout = itemInfo.cellX != newX || itemInfo.cellY != newY || itemInfo.rank != position;
                if (needsRelayout) {
                    itemInfo.cellX = newX;
                    itemInfo.cellY = newY;
                    itemInfo.rank = position;
                    if (saveToDatabase) {
                        LauncherModel.moveItemInDatabase(getContext(), itemInfo, folder.info.id, 0L,
                                itemInfo.cellX, itemInfo.cellY);
                    }
                }
                cellLp.cellX = itemInfo.cellX;
                cellLp.cellY = itemInfo.cellY;

                currentPage.addViewToCellLayout(item, -1, folder.launcher.getViewIdForItem(itemInfo), cellLp, true);

                // Refresh the icons of the first four items right away.
                if (position < 4 && item instanceof BubbleTextView) {
                    ((BubbleTextView) item).verifyHighRes();
                }
            }
            position++;
            localPosition++;
        }

        // Pages beyond what count needs are dropped, and the view then returns to page 0 because
        // the old current page may be gone.
        boolean removed = false;
        while (pageIterator.hasNext()) {
            removed = true;
            removeView((View) pageIterator.next());
        }
        if (removed) {
            setCurrentPage(0);
        }
        // Overscroll, the page indicator and a side-aligned folder title apply only with more than
        // one page. A single page centres the title.
        setEnableOverscroll(getChildCount() > 1);
        pageIndicator.setVisibility(getChildCount() > 1 ? View.VISIBLE : View.GONE);
        folder.folderName.setGravity(getChildCount() > 1 ? (isRtl ? Gravity.RIGHT : Gravity.LEFT) : Gravity.CENTER_HORIZONTAL);
    }

    public final int addPlaceholder() {
        // Inserts an empty slot at rank getItemCount(), rebuilds without saving, then shows the
        // page that holds it. For example, two pages of 16 with 3 views on the second give rank 19
        // on page 1. The index must not exceed the size of the folder's reading-order list, or the
        // add throws.
        int i = getItemCount();
        ArrayList<View> items = new ArrayList<View>(folder.getItemsInReadingOrder());
        items.add(i, null);
        rebuildPages(items, items.size(), false);
        setCurrentPage(i / itemsPerPage);
        return i;
    }


    public final int findNearestPosition(int x, int y) {
        // Uses the page being scrolled to, mirrors the column for a right-to-left folder, and
        // clamps to the last rank. For example, page 1, 16 per page, countX 4 and cell (2, 1) give
        // 16 + 4 + 2 = 22, or itemCount - 1 if that is smaller. When the page is missing, an error
        // is reported and whatever tempCoords last held is used.
        int page = getNextPage();
        CellLayout layout = getCellLayout(page);
        if (layout != null) {
            layout.findNearestArea(x, y, 1, 1, tempCoords);
        } else {
            StatsAgent.reportError(getContext(), "findNearestArea " + page + " mNextPage:" + nextPage + " count:" + getChildCount());
        }
        if (folder.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            tempCoords[0] = countX - tempCoords[0] - 1;
        }
        return Math.min(itemCount - 1,
                (page * itemsPerPage) + (tempCoords[1] * countX) + tempCoords[0]);
    }

    public final String getGridDescription() {
        Context context = getContext();
        String format = context.getString(io.cyvodor.R.color.ripple_material_dark);
        return String.format(format, countX, countY);
    }

    /**
     * Click, long-click, focus and key handling all point to folder-side objects, so setFolder
     * must already have run. Label visibility follows the show-icon-labels preference. The layout
     * params start from the info's stored cell and span, which bindViewToIndex or rebuildPages
     * overwrite.
     */
    @SuppressLint("InflateParams")
    public final View createItemView(ShortcutInfo info) {
        BubbleTextView textView = (BubbleTextView) layoutInflater.inflate(
                R.layout.folder_application,
                null, false);
        textView.applyFromShortcutInfo(info, iconCache);
        textView.setOnClickListener(folder);
        textView.setOnLongClickListener(folder);
        textView.setOnFocusChangeListener(focusIndicator);
        if (PreferenceUtils.getBoolean(folder.launcher, "ui_homescreen_general_show_icon_labels",
                R.bool.preferences_interface_homescreen_show_icon_labels_default)) {
            textView.setTextVisibility(true);
        } else {
            textView.setTextVisibility(false);
        }
        textView.setOnKeyListener(keyListener);

        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(
                info.cellX, info.cellY, info.spanX, info.spanY);
        textView.setLayoutParams(lp);
        return textView;
    }

    public final View addItemAt(ShortcutInfo info, int index) {
        View view = createItemView(info);
        bindViewToIndex(view, info, index);
        return view;
    }

    public final void bindViewToIndex(View view, ShortcutInfo info, int index) {
        // Also rewrites the info's rank and cell. For example, index 18 with 16 per page and
        // countX 4 puts the view on page 1 at cell (2, 0). The target page must already exist,
        // since getChildAt returns null past the last page.
        int modIndex = index % itemsPerPage;
        int pageIndex = index / itemsPerPage;
        info.rank = index;
        info.cellX = modIndex % countX;
        info.cellY = modIndex / countX;

        CellLayout.LayoutParams clp = (CellLayout.LayoutParams) view.getLayoutParams();
        clp.cellX = info.cellX;
        clp.cellY = info.cellY;

        getCellLayout(pageIndex).addViewToCellLayout(
                view, -1, folder.launcher.getViewIdForItem(info), clp, true);
    }

    /**
     * Returns null when the page for rank does not exist.
     */
    public final View getViewAt(int rank) {
        // Uses the same rank mapping as bindViewToIndex, so it finds only items placed with the
        // current countX.
        int index = rank % itemsPerPage;
        int pageIndex = rank / itemsPerPage;
        int cellX = index % countX;
        int cellY = index / countX;

        CellLayout layout = getCellLayout(pageIndex);
        if (layout != null) {
            return layout.getChildAt(cellX, cellY);
        }
        return null;
    }

    public final CellLayout getCellLayout(int pageIndex) {
        return (CellLayout) getChildAt(pageIndex);
    }


    public final void setFolder(Folder folder) {
        this.folder = folder;
        focusIndicator = (FocusIndicatorView)
                folder.findViewById(R.id.focus_indicator);
        keyListener = new FolderKeyListener(folder);
        pageIndicator = (PageIndicator)
                folder.findViewById(R.id.folder_page_indicator);
    }

    /**
     * Builds a view for every item and lays them out in list order, with no database writes.
     */
    public final ArrayList createViewsFor(ArrayList itemsInReadingOrder) {
        // Load the list of items.
        ArrayList<View> itemsOnPage = new ArrayList<View>(itemsInReadingOrder.size());
        ArrayList<Integer> ranks = new ArrayList<Integer>(itemsInReadingOrder.size());
        for (Object item : itemsInReadingOrder) {
            ShortcutInfo info = (ShortcutInfo) item;
            itemsOnPage.add(createItemView(info));
        }
        rebuildPages(itemsOnPage, itemsOnPage.size(), false);
        return ranks;
    }

    public final void removeFromAllPages(View view) {
        // Asks every page to remove the view, so it works whichever page holds it.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            getCellLayout(i).removeView(view);
        }
    }

    public final void relayoutItems(ArrayList views, int count) {
        // The only rebuild path that writes moved items to the database.
        rebuildPages(views, count, true);
    }

    /**
     * Any running dot animation is cancelled before the scale is set, so a pending animateIconsIn
     * cannot override it.
     */
    public final void setIndicatorScale(float scale) {
        int count = pageIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = pageIndicator.getChildAt(i);
            v.animate().cancel();
            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    }

    public final void animateIconsIn() {
        int count = pageIndicator.getChildCount();
        // Dots spring back to full size one after another: dot i starts after 300 + 150 * i ms.
        // The third dot (i = 2) therefore starts at 600 ms and ends at 1000 ms.
        OvershootInterpolator interpolator = new OvershootInterpolator(4.9F);
        for (int i = 0; i < count; i++) {
            View v = pageIndicator.getChildAt(i);
            v.animate().scaleX(1.0F).scaleY(1.0F)
                    .setInterpolator(interpolator)
                    .setDuration(400L)
                    .setStartDelay((i * 150) + 300);
        }
    }

    public final void realignToCurrentPage() {
        // Scrolls only when the current scroll differs from the target page's scroll.
        if (getScrollX() != getScrollForPage(getNextPage())) {
            scrollToPage(getNextPage());
        }
    }

    public final void snapToPage(int page) {
        // The target scroll comes from getNextPage(), and the page argument only picks the
        // direction. The scroll overshoots that page's rest position by 7% of the width: toward
        // the start for page 0, toward the end otherwise, swapped under RTL. For example, a 1000
        // px wide LTR view asked for page 0 aims 70 px before the page. Nothing starts if the view
        // is already there.
        final int sign;
        int x = getScrollX();
        if (page == 0) {
            sign = isRtl ? 1 : -1;
        } else {
            sign = isRtl ? -1 : 1;
        }
        float scale = .07F;
        int width = getWidth();
        int offset = (int) (scale * width * sign);
        int pageScroll = getScrollForPage(getNextPage());
        int delta = pageScroll + offset - x;
        if (delta != 0) {
            scroller.setInterpolator(new DecelerateInterpolator());
            scroller.startScroll(x, delta, 500);
            invalidate();
        }
    }

    @Override
    protected final void getPageRange(int[] range) {
        range[0] = 0;
        range[1] = getViewportHeight();
    }

    @Override
    public final View getPageView(int index) {
        return getCellLayout(index);
    }

    public final CellLayout getCurrentPageLayout() {
        return getCellLayout(getNextPage());
    }

    @Override
    public final void onPageSwitch(int oldPage, boolean immediate) {
    }

    public final int getItemCount() {
        // Counts attached views, assuming every page before the last is full. For example, 3 pages
        // of 16 with 5 on the last give 37.
        int childCount = getChildCount() - 1;
        return childCount < 0 ? 0 : (childCount * itemsPerPage) +
                getCellLayout(childCount).getCellContainer().getChildCount();
    }

    @Override
    protected final PageIndicatorIcons getPageIndicatorIcons(int pageIndex) {
        return new PageIndicatorIcons(R.drawable.ic_pageindicator_current_folder, R.drawable
                .ic_pageindicator_default_folder);
    }

    public final boolean isOnCurrentPage(int rank) {
        return ((rank / itemsPerPage) == getNextPage());
    }

    public final View getLastItemView() {
        // Looks up the cell for the current page's child count minus one, which is the last item
        // only when that page is filled in reading order. For example, 7 children with countX 3
        // look up cell (0, 2).
        View child = null;
        int childCount = getChildCount();
        if (childCount > 0) {
            CellContainer cellContainer =
                    getCurrentPageLayout().getCellContainer();
            int lastItemPos = cellContainer.getChildCount() - 1;
            if (this.countX > 0) {
                child = cellContainer.getChildAt(
                        lastItemPos % countX,
                        lastItemPos / countX);
            } else {
                child = cellContainer.getChildAt(lastItemPos);
            }
        }
        return child;
    }

    @Override
    public final void onPageSizeChanged() {
        getContext();
        updatePageScrolls();
    }

    @Override
    protected final void onScrollSettled() {
        // Once scrolling stops, high-resolution icons are loaded for every page in the visible
        // range.
        super.onScrollSettled();
        getVisiblePages(tempCoords);
        for (int i = tempCoords[0]; i <= tempCoords[1]; i++) {
            refreshPageTextViews(i);
        }
    }

    public final void refreshPageTextViews(int page) {
        CellLayout layout = getCellLayout(page);
        if (layout != null) {
            CellContainer cellContainer = layout.getCellContainer();
            // Each child is cast to BubbleTextView, so pages must hold only such views.
            for (int i = cellContainer.getChildCount() - 1; i >= 0; --i) {
                ((BubbleTextView) cellContainer.getChildAt(i)).verifyHighRes();
            }
        }
    }

    @Override
    protected final void onPagesReset() {
        super.onPagesReset();
        if (folder != null) {
            folder.updateFocus();
        }
    }


    /**
     * Maps each view with a running move animation to the action that finishes that move.
     * cancelPendingAnimations runs these actions early.
     */
    final HashMap pendingAnimations = new HashMap<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size to the last measured page plus this view's padding.
        View child = null;
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Every page is measured with the same specs, and the last one sets the size, which is
        // also stored in the viewport.
        for (int i = 0; i < getChildCount(); ++i) {
            child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = getPaddingLeft() + child.getMeasuredWidth() + getPaddingRight();
        int paddingTop = getPaddingTop();
        int height = child.getMeasuredHeight() + paddingTop +
                getPaddingBottom();
        viewport.set(0, 0, width, height);
        setMeasuredDimension(width, height);
    }

    public final void cancelPendingAnimations() {
        // Stops each animation and runs its end action at once, so views settle where the move
        // left them. Iterating over a copy keeps the loop valid even if an action changes the map.
        if (!pendingAnimations.isEmpty()) {
            @SuppressWarnings("unchecked")
            HashMap<View, Runnable> clone = new HashMap<View, Runnable>(pendingAnimations);
            Iterator<Map.Entry<View, Runnable>> iterator = clone.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<View, Runnable> e = iterator.next();
                e.getKey().animate().cancel();
                e.getValue().run();
            }
        }
    }

    public final void moveItem(int oldPosition, int newPosition) {
        // Running moves are completed first, so the views looked up by cell below are already in
        // their final places.
        cancelPendingAnimations();

        int delay = 0;
        float delayAmount = 30;
        int shownPage = getNextPage();
        int newSlot = newPosition % itemsPerPage;
        int emptySlot = oldPosition % itemsPerPage;
        int oldPage = oldPosition / itemsPerPage;

        if (newPosition != oldPosition) {
            final int increment;
            int end;
            int emptyRank = oldPosition;

            // Moving forward from an earlier page: items are walked from oldPosition up to the
            // first slot of the page being shown. Otherwise end equals emptyRank (-1), so the walk is
            // skipped.
            if (newPosition > oldPosition) {
                // For example, with 16 per page, showing page 1 and moving rank 3 to 20: the walk
                // runs from rank 3 up to 16, and the gap ends at slot 0 of page 1.
                if (oldPage < shownPage) {
                    end = shownPage * itemsPerPage;
                    emptySlot = 0;
                } else {
                    end = -1;
                    emptyRank = -1;
                }
                increment = 1;
            } else {
                if (oldPage > shownPage) {
                    end = (shownPage + 1) * itemsPerPage - 1;
                    emptySlot = itemsPerPage - 1;
                } else {
                    end = -1;
                    emptyRank = -1;
                }
                increment = -1;
            }

            // Re-order the items
            while (emptyRank != end) {
                // Each step pulls the item at emptyRank + increment into emptyRank. Continuing the
                // example, ranks 4 to 16 each move down one: those on page 0 are rebound at once,
                // and rank 16 slides on screen.
                int movingRank = emptyRank + increment;

                int movingPage = movingRank / itemsPerPage;
                int movingSlot = movingRank % itemsPerPage;
                int moduloX = movingSlot % countX;
                int moduloY = movingSlot / countX;
                CellLayout layout = getCellLayout(movingPage);
                View view = layout.getChildAt(moduloX, moduloY);

                if (view != null) {
                    if (shownPage != movingPage) {
                        // Items on other pages are moved without animation.
                        layout.removeView(view);
                        bindViewToIndex(view, (ShortcutInfo) view.getTag(), emptyRank);
                    } else {

                        final float fromX = view.getTranslationX();

                        // Visually move the item
                        TranslateEndAction endAction = new TranslateEndAction(this, view, fromX, emptyRank);
                        // Slides by one cell width, toward the start when moving to a lower rank
                        // in LTR and the other way in RTL. The end action receives the starting
                        // translation and the target rank.
                        view.animate().translationXBy((increment > 0) ^ isRtl ? (float) -view.getWidth() : view.getWidth())
                                .setDuration(230L).setStartDelay(0L).withEndAction(endAction);
                        pendingAnimations.put(view, endAction);

                    }
                }

                emptyRank = movingRank;

            }

            // The gap then walks from emptySlot to newSlot on the shown page, but only if newSlot
            // lies in the move's direction. Continuing the example, slots 1 to 4 shift into 0 to
            // 3. A same-page move from rank 2 to 5 skips the walk above and shifts slots 3, 4 and
            // 5 into 2, 3 and 4.
            int difference = newSlot - emptySlot;
            if (difference * increment > 0) {
                // Move the items on the current page
                CellLayout layout = getCellLayout(shownPage);
                while (emptySlot != newSlot) {
                    int testModulo = emptySlot + increment;
                    int testX = testModulo % countX;
                    int testY = testModulo / countX;

                    View finalView = layout.getChildAt(testX, testY);
                    if (finalView != null) {
                        WorkspaceItemInfo info = (WorkspaceItemInfo) finalView.getTag();
                        // Only the rank is adjusted here, by one step. The cell change comes from
                        // the animated repositioning below.
                        info.rank = info.rank - increment;
                    }
                    int x = emptySlot % countX;
                    int y = emptySlot / countX;
                    boolean animated = true;
                    // Delays grow only when a view actually animated, giving 0, 30, 57 and 81 ms
                    // for the first four. delayAmount shrinks by 10% each time, and the sum is
                    // truncated to int.
                    if (layout.animateChildToPosition(finalView, x, y, 230, delay, animated, true)) {
                        delay += delayAmount;
                        delayAmount *= 0.9f;
                    }
                    emptySlot += increment;
                }
            }
        }
    }
}
