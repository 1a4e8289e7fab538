/*
 * Immutable pair of drawable resource ids that PageIndicator applies to its dots: activeRes for
 * the shown page, inactiveRes for the others.
 */
package com.dorreno.s8launcher.galaxys8themes;

/** The two drawables of a page indicator dot: one for the page shown, one for the others. */
public class PageIndicatorIcons {
    public final int activeRes;
    public final int inactiveRes;

    public PageIndicatorIcons(int activeRes, int inactiveRes) {
        this.activeRes = activeRes;
        this.inactiveRes = inactiveRes;
    }
}
