/*
 * Plain mutable record of launch details with no behavior of its own.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Intent;

final class LaunchInfo {
    int type;
    Intent intent;
    long startTime;
    long endTime;
    int spanCount;
    int x;
    int y;
}
