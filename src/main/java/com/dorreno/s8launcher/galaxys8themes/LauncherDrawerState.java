/*
 * Reports drawer state from the launcher's state field and drives drawerView open or closed.
 */
package com.dorreno.s8launcher.galaxys8themes;

final class LauncherDrawerState implements DrawerState {
    final Launcher launcher;

    LauncherDrawerState(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean isOpened() {
        return this.launcher.state == LauncherState.DRAWER;
    }

    @Override
    public final boolean canOpen() {
        // Checking also has a side effect: in the drawer state it marks drawerView open before
        // returning true.
        if (this.launcher.state == LauncherState.DRAWER) {
            this.launcher.drawerView.setOpen(true);
            return true;
        }
        return false;
    }

    @Override
    public final void close() {
        this.launcher.drawerView.setOpen(false);
    }
}
