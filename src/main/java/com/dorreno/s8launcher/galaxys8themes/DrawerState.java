/*
 * Three-method contract: query opened state, ask whether it may open, close.
 */
package com.dorreno.s8launcher.galaxys8themes;

public interface DrawerState {
    boolean isOpened();

    boolean canOpen();

    void close();
}
