/*
 * Releases a list of app widget ids from the given host on a background thread.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.appwidget.AppWidgetHost;
import android.os.AsyncTask;

import java.util.List;

final class DeleteWidgetsTask extends AsyncTask {
    final List widgetIds;
    final AppWidgetHost appWidgetHost;

    DeleteWidgetsTask(List widgetIds, AppWidgetHost appWidgetHost) {
        this.widgetIds = widgetIds;
        this.appWidgetHost = appWidgetHost;
    }

    public final Object doInBackground(Object... params) {
        // The raw list is cast to Integer, so each element must be an Integer id; the task returns
        // null as it has no result.
        for (Integer appWidgetId : (List<Integer>) this.widgetIds) {
            this.appWidgetHost.deleteAppWidgetId(appWidgetId.intValue());
            new StringBuilder("Widget no longer present, appWidgetId=").append(appWidgetId);
        }
        return null;
    }
}
