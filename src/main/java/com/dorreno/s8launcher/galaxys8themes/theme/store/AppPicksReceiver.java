/*
 * Listens for the app-picks-is-new broadcast for this app's own package and, when it arrives,
 * looks up the host activity's apps tab radio button and caches it on the activity.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.s8.launcher.galaxy.samsung.R;

final class AppPicksReceiver extends BroadcastReceiver {

    final LOStoreTabHostActivity activity;

    AppPicksReceiver(LOStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action name is built from the receiving context's package name. A null intent, or
        // any other action, does nothing.
        if (intent != null && TextUtils.equals(intent.getAction(), context.getPackageName() + ".ACTION_APP_PICKS_IS_NEW")) {
            if (this.activity.appsTabButton == null) {
                this.activity.appsTabButton = (RadioButton) this.activity.findViewById(R.id.apps_tab);
            }
        }
    }
}
