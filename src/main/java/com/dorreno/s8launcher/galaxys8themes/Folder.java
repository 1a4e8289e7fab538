/*
 * Shows a FolderInfo's shortcuts in a FolderPagedView and lets the user reorder them by dragging.
 * bind sorts the items by rank, records each item's rank and cell, and builds the pages.
 * onLongClick takes the pressed view off the pages and floats a copy of its icon; from then on
 * dispatchTouchEvent routes every touch to onMoveOver until up or cancel calls endMove. While an
 * app moves, emptyRank tracks the open slot and content.moveItem shifts the other apps.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * An open folder over the workspace: its name and its apps in pages (FolderPagedView). A tap on an app starts it, a
 * tap outside the panel closes the folder. A long press picks an app up: while the finger moves, the apps make room at
 * the nearest position (pausing at a side edge turns the page), and on release the new order is saved.
 */
public class Folder extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private static final int SCROLL_HINT_DURATION = 500;
    private static final Comparator<ShortcutInfo> BY_RANK = new Comparator<ShortcutInfo>() {
        @Override
        public int compare(ShortcutInfo a, ShortcutInfo b) {
            return a.rank - b.rank;
        }
    };

    public FolderInfo info;
    public Launcher launcher;
    public TextView folderName;
    FolderPagedView content;
    PageIndicator pageIndicator;

    /** The app being moved (off its page while it moves), the rank kept free for it, its image under the finger. */
    View movingView;
    int emptyRank;
    private ImageView dragImage;
    private int scrollHintDir;
    /** Positions as last saved, so the drop saves every item whose position differs from them. */
    private final HashMap<ShortcutInfo, int[]> savedPositions = new HashMap<ShortcutInfo, int[]>();
    private final Rect tmpRect = new Rect();

    /**
     * Runs after the edge pause: it moves one page in scrollHintDir from the target page, then
     * clears the direction so a new edge pause posts again.
     */
    private final Runnable pageTurn = new Runnable() {
        @Override
        public void run() {
            content.animateToPage(content.getNextPage() + scrollHintDir);
            scrollHintDir = 0;
        }
    };

    public Folder(Context context) {
        this(context, null);
    }

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a context that is not a Launcher, launcher stays null until fromXml sets it, and
        // clicks and close skip the launcher calls.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    public static Folder fromXml(Launcher launcher) {
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
        folder.launcher = launcher;
        return folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        folderName = (TextView) findViewById(R.id.folder_name);
        content = (FolderPagedView) findViewById(R.id.folder_content);
        pageIndicator = (PageIndicator) findViewById(R.id.folder_page_indicator);
        content.setFolder(this);
        content.setPageIndicator(pageIndicator);
        setOnClickListener(this);
    }

    /** Shows info: its title and its apps in rank order from the first page. */
    public void bind(FolderInfo info) {
        this.info = info;
        folderName.setText(info.title);
        ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>(info.contents);
        Collections.sort(items, BY_RANK);
        // Positions are recorded before the views exist, so the first drop compares against the
        // bound order.
        rememberPositions();
        content.createViewsFor(items);
        content.setCurrentPage(0);
        content.setContentDescription(content.getGridDescription());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach resets the indicator scale and animates the icons in, so every opening
        // replays the entry animation.
        content.setIndicatorScale(0f);
        content.animateIconsIn();
    }

    public void close() {
        // Only the folder the manager holds open closes through the manager; any other instance
        // just removes itself from its parent.
        if (launcher != null && launcher.folderManager != null && launcher.folderManager.getOpenFolder() == this) {
            launcher.folderManager.close();
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** The app views of all pages by rank; while an app moves, it is counted at the rank kept for it. */
    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> list = new ArrayList<View>();
        // Walks every slot of every page, filled or not: 2 pages of 9 give ranks 0 to 17.
        int total = content.getChildCount() * content.getItemsPerPage();
        for (int rank = 0; rank < total && content.getTotalItemCount() > 0; rank++) {
            // The moving view is put before whatever sits at emptyRank, so in reading order it
            // lands in the open slot.
            if (movingView != null && rank == emptyRank) {
                list.add(movingView);
            }
            View v = content.getViewAt(rank);
            if (v != null && v != movingView) {
                list.add(v);
            }
        }
        return list;
    }

    /** Keyboard focus leaves the folder name for the last app of the page shown. */
    public void updateFocus() {
        View last = content.getLastItemView();
        if (last != null) {
            folderName.setNextFocusDownId(last.getId());
            folderName.setNextFocusRightId(last.getId());
            folderName.setNextFocusLeftId(last.getId());
            folderName.setNextFocusUpId(last.getId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            close();
        } else if (v.getTag() instanceof ShortcutInfo && movingView == null && launcher != null) {
            ShortcutInfo item = (ShortcutInfo) v.getTag();
            launcher.startActivitySafely(v, item.intent, item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v.getTag() instanceof ShortcutInfo) || movingView != null || v.getParent() == null) {
            return false;
        }
        // Pending animations are stopped so the view's bounds are read at its resting place.
        content.cancelPendingAnimations();
        ShortcutInfo item = (ShortcutInfo) v.getTag();
        tmpRect.set(0, 0, v.getWidth(), v.getHeight());
        offsetDescendantRectToMyCoords(v, tmpRect);
        movingView = v;
        emptyRank = item.rank;
        content.removeFromAllPages(v);
        // Without a bitmap nothing follows the finger, but the reordering still works.
        if (item.iconBitmap != null) {
            dragImage = new ImageView(getContext());
            dragImage.setImageBitmap(item.iconBitmap);
            dragImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(dragImage, new LayoutParams(tmpRect.width(), tmpRect.height()));
            dragImage.setX(tmpRect.left);
            dragImage.setY(tmpRect.top);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (movingView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onMoveOver(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release also goes through onMoveOver, so the slot under the final point
                // counts.
                onMoveOver(ev.getX(), ev.getY());
                endMove();
                break;
        }
        return true;
    }

    /** (x, y) in this view: turns the page at a side edge, else makes room for the moving app at the nearest rank. */
    void onMoveOver(float x, float y) {
        if (dragImage != null) {
            dragImage.setX(x - dragImage.getWidth() / 2f);
            dragImage.setY(y - dragImage.getHeight() / 2f);
        }
        tmpRect.set(0, 0, 0, 0);
        offsetDescendantRectToMyCoords(content, tmpRect);
        // offsetDescendantRectToMyCoords also subtracts content's own scroll, so adding it back
        // gives content's left and top edges in this view.
        int left = tmpRect.left + content.getScrollX(), top = tmpRect.top + content.getScrollY();
        // Each edge zone is a tenth of the width, for example 90 px at a width of 900.
        int edge = content.getWidth() / 10;
        int side = x < left + edge ? -1 : x > left + content.getWidth() - edge ? 1 : 0;
        // In RTL the left edge leads to the next page, so the direction flips.
        int dir = content.isRtl ? -side : side;
        int page = content.getNextPage() + dir;
        // An edge with no page beyond it falls through to reordering.
        if (dir != 0 && page >= 0 && page < content.getChildCount()) {
            // The same direction keeps the pending turn; a new one restarts the 500 ms wait.
            if (scrollHintDir != dir) {
                scrollHintDir = dir;
                content.snapToPage(dir < 0 ? 0 : 1);
                removeCallbacks(pageTurn);
                postDelayed(pageTurn, SCROLL_HINT_DURATION);
            }
            return;
        }
        if (scrollHintDir != 0) {
            scrollHintDir = 0;
            removeCallbacks(pageTurn);
            content.realignToCurrentPage();
        }
        int rank = content.findNearestPosition((int) x - left - content.getPaddingLeft(),
                (int) y - top - content.getPaddingTop());
        // A negative rank means no slot was found, and the same rank needs no shift.
        if (rank >= 0 && rank != emptyRank) {
            content.moveItem(emptyRank, rank);
            emptyRank = rank;
        }
    }

    /** Puts the moving app at the rank kept for it and saves the order (relayoutItems saves what changed). */
    void endMove() {
        removeCallbacks(pageTurn);
        if (scrollHintDir != 0) {
            scrollHintDir = 0;
            content.realignToCurrentPage();
        }
        content.cancelPendingAnimations();
        if (dragImage != null) {
            removeView(dragImage);
            dragImage = null;
        }
        // The order is collected while movingView is still set, so the moved view sits at
        // emptyRank; clearing movingView afterwards lets clicks launch again.
        ArrayList<View> items = getItemsInReadingOrder();
        movingView = null;
        // Items are set back to their recorded values so relayoutItems compares the final order
        // with the last saved state, not with the moves in between.
        for (ShortcutInfo item : info.contents) {
            int[] saved = savedPositions.get(item);
            if (saved != null) {
                item.rank = saved[0];
                item.cellX = saved[1];
                item.cellY = saved[2];
            }
        }
        content.relayoutItems(items, items.size());
        // The contents are re-sorted by their new ranks and recorded again for the next move.
        Collections.sort(info.contents, BY_RANK);
        rememberPositions();
    }

    private void rememberPositions() {
        savedPositions.clear();
        for (ShortcutInfo item : info.contents) {
            savedPositions.put(item, new int[]{item.rank, item.cellX, item.cellY});
        }
    }
}
