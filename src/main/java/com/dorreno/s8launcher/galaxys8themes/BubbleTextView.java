/*
 * Renders one home-screen app as a label with its icon above, and keeps the ShortcutInfo as the
 * view tag. applyFromShortcutInfo binds the text and the icon, trying the icon cache when the item
 * has no bitmap and otherwise falling back to the launcher icon. When no bitmap was found, the
 * view marks itself low-res so that a later verifyHighRes can ask the cache again and swap the
 * real icon in.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

/** An app icon with its label below, bound to a ShortcutInfo (kept as the tag). */
public class BubbleTextView extends TextView {
    private ColorStateList labelColors;
    private IconCache iconCache;
    private boolean lowResIcon;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The original label colours are kept because setTextVisibility hides the label by turning
        // it transparent and needs them to show it again.
        labelColors = getTextColors();
        // A shadow keeps the label readable on light and dark wallpapers alike.
        setShadowLayer(4f, 0f, 1f, 0xCC000000);
    }

    /** Title as text, the item's icon (else the cached icon of its component) on top, info as the tag. */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache cache) {
        iconCache = cache;
        setTag(info);
        setText(info.title);
        setContentDescription(info.title);
        Bitmap icon = info.iconBitmap;
        // The cache result is written back into info so later binds of the same item skip the
        // lookup; it may still be null.
        if (icon == null && cache != null && info.getComponent() != null) {
            icon = cache.getIcon(info.getComponent());
            info.iconBitmap = icon;
        }
        // Only a missing bitmap counts as low-res; any bitmap found here is taken as final.
        lowResIcon = icon == null;
        setIcon(icon);
    }

    private void setIcon(Bitmap icon) {
        Drawable d = icon != null ? new BitmapDrawable(getResources(), icon)
                : getResources().getDrawable(R.drawable.ic_launcher, null);
        int size = iconSize();
        // setCompoundDrawables uses the bounds as given, so every icon is drawn at the same square
        // size whatever its bitmap size.
        d.setBounds(0, 0, size, size);
        setCompoundDrawables(null, d, null, null);
    }

    private int iconSize() {
        return getResources().getDimensionPixelSize(R.dimen.home_icon_size);
    }

    /** Shows or hides the label; a hidden label keeps its text for accessibility. */
    public void setTextVisibility(boolean visible) {
        if (visible) {
            setTextColor(labelColors);
        } else {
            setTextColor(Color.TRANSPARENT);
        }
    }

    /** Replaces a placeholder icon with the app's icon once the icon cache has it. */
    public void verifyHighRes() {
        if (!lowResIcon || iconCache == null || !(getTag() instanceof ShortcutInfo)) {
            return;
        }
        ShortcutInfo info = (ShortcutInfo) getTag();
        Bitmap icon = info.getComponent() != null ? iconCache.getIcon(info.getComponent()) : null;
        if (icon != null) {
            info.iconBitmap = icon;
            lowResIcon = false;
            setIcon(icon);
        }
    }
}
