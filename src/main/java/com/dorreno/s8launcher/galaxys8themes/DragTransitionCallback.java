/*
 * Abstract hooks for the drag arrow's transitions; subclasses supply each animation.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * Plays the drag arrow's transition when the drawer opens (forward) or closes (reverse).
 */
public abstract class DragTransitionCallback {
    public abstract void playReverse();

    public abstract void playForward();

    public abstract void playReverseHint();
}
