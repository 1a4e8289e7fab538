/*
 * Single query reporting whether the implementing object is ready.
 */
package com.dorreno.s8launcher.galaxys8themes;

public interface Checkable {
    boolean isReady();
}
