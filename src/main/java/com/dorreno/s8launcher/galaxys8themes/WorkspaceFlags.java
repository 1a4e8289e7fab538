/*
 * Holds a launcher reference with two flags and two counters, all starting false or zero.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class WorkspaceFlags {
    final Launcher launcher;
    private boolean flagA;
    private boolean flagB;
    private int countA;
    private int countB;

    WorkspaceFlags(Launcher launcher) {
        this.launcher = launcher;
        this.flagA = false;
        this.flagB = false;
        this.countA = 0;
        this.countB = 0;
    }
}
