/*
 * Refreshes every instance of this widget provider from one shared configuration. Both onReceive
 * and onUpdate end in updateWidgets. updateWidgets loads the configuration once through
 * WidgetHelper and then builds and pushes RemoteViews for each id. onReceive looks up all ids of
 * the provider itself, and onUpdate uses the ids it is given.
 */
package xyz.bribeto.note.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import xyz.bribeto.note.ui.activity.WidgetConfig;
import xyz.bribeto.note.ui.activity.WidgetHelper;

public class DesktopWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Most broadcasts carry no widget ids, so all ids of this provider are resolved here; an
        // update broadcast is therefore handled both here and by onUpdate through super.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, DesktopWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // Loaded once before the loop, so every id in one pass is built from the same
            // configuration; an exception here or for any id ends the pass and is only printed.
            WidgetConfig config = WidgetHelper.INSTANCE.loadConfig();
            for (int appWidgetId : appWidgetIds) {
                RemoteViews remoteViews = WidgetHelper.INSTANCE.createRemoteViews(context, appWidgetId, appWidgetManager, config);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
