/*
 * Builds and refreshes the home-screen note list widgets from one WidgetConfig, which is stored as
 * JSON in shared preferences under "widget_config". loadConfig and saveConfig read and write that
 * config, and loadConfig returns a default WidgetConfig when the stored text is blank or fails to
 * parse. createRemoteViews turns a config into the RemoteViews for one widget id. It sets colours,
 * padding, corner-radius backgrounds, click targets and a list adapter served by DesktopService.
 * refreshAllWidgets loads the config once, rebuilds every placed DesktopWidget and
 * DesktopColorWidget with it, then calls DesktopSingleWidget.refreshNoteWidgets.
 */
package xyz.bribeto.note.ui.activity

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.mad.minimalnote.R
import xyz.bribeto.note.extentions.tintRemoteView
import xyz.bribeto.note.receiver.ActionReceiver
import xyz.bribeto.note.service.DesktopService
import xyz.bribeto.note.ui.widget.DesktopColorWidget
import xyz.bribeto.note.ui.widget.DesktopSingleWidget
import xyz.bribeto.note.ui.widget.DesktopWidget
import xyz.bribeto.note.util.JsonUtils
import xyz.bribeto.note.util.SpUtils

object WidgetHelper {
    /**
     * Any exception while reading or parsing goes to the catch and yields a fresh default
     * WidgetConfig, including a null stored value failing at `!!`, so callers always get a config.
     */
    fun loadConfig(): WidgetConfig {
        return try {
            val json = SpUtils.get("widget_config", "")
            if (json!!.isNotBlank()) JsonUtils.fromJson(json, WidgetConfig::class.java) else WidgetConfig()
        } catch (e: Exception) {
            WidgetConfig()
        }
    }

    /**
     * Serialization and storage exceptions are swallowed, so the caller is never told that a save
     * failed.
     */
    fun saveConfig(widgetConfig: WidgetConfig) {
        try {
            SpUtils.save("widget_config", JsonUtils.toJson(widgetConfig))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Besides building the views, each call tells widgetManager that the list data for appWidgetId
     * changed so the adapter reloads its rows; the caller must still push the result with
     * updateAppWidget.
     */
    fun createRemoteViews(context: Context, appWidgetId: Int, widgetManager: AppWidgetManager, widgetConfig: WidgetConfig): RemoteViews {
        val pkg = context.packageName
        val views = RemoteViews(pkg, R.layout.desktop_widget)
        views.setTextColor(R.id.tvAddNote, widgetConfig.textColor)
        views.setViewPadding(R.id.root, widgetConfig.marginLeft, widgetConfig.marginTop, widgetConfig.marginRight, widgetConfig.marginDown)
        run {
            // The drawable is found by name from the radius, so radius 8 looks up bg_top_r_8;
            // getIdentifier returns 0 when no drawable has that name.
            val resId = context.resources.getIdentifier("bg_top_r_" + widgetConfig.radius, "drawable", pkg)
            views.setImageViewResource(R.id.topBg, resId)
        }
        views.tintRemoteView(R.id.topBg, widgetConfig.topColor)
        run {
            val resId = context.resources.getIdentifier("bg_bottom_r_" + widgetConfig.radius, "drawable", pkg)
            views.setImageViewResource(R.id.bottomBg, resId)
        }
        views.tintRemoteView(R.id.bottomBg, widgetConfig.bottomColor)

        views.tintRemoteView(R.id.ivAdd, widgetConfig.textColor)
        views.tintRemoteView(R.id.ivRefresh, widgetConfig.textColor)

        run {
            val intent = Intent(context, ShareToActivity::class.java)
            intent.action = "xyz.bribeto.note.NEW_QUICK_NOTE"
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a widget context outside
            // any task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Intent data takes part in Intent.filterEquals, which PendingIntent uses to tell
            // intents apart, so encoding the intent's own URI here makes it distinct from the
            // other request-code-0 intents.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val operation = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.ivAdd, operation)
        }

        run {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = "xyz.bribeto.note.NEW_NOTE"
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val operation = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.tvAddNote, operation)
        }

        run {
            val refreshIntent = Intent(context, DesktopWidget::class.java)
            refreshIntent.action = "xyz.bribeto.note.REFRESH_WIDGET"
            refreshIntent.data = Uri.parse(refreshIntent.toUri(Intent.URI_INTENT_SCHEME))
            views.setOnClickPendingIntent(R.id.ivRefresh, PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_IMMUTABLE))
        }

        run {
            val intent = Intent(context, DesktopService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.putExtra("TYPE_WIDGET", 1)
            // toUri includes the extras, so each appWidgetId gets its own data URI and the system
            // does not treat one widget's adapter intent as another's.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.listview, intent)
            views.setEmptyView(R.id.listview, R.id.empty_view)
        }

        run {
            val intent = Intent(context, ActionReceiver::class.java)
            intent.action = "xyz.bribeto.note.EDIT_NOTE"
            // appWidgetId is the request code, so each widget keeps its own template. FLAG_MUTABLE
            // lets the per-row fill-in intents merge into it, and FLAG_UPDATE_CURRENT replaces
            // extras on an existing match.
            val operation = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            views.setPendingIntentTemplate(R.id.listview, operation)
        }

        widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listview)
        return views
    }

    fun refreshAllWidgets(context: Context) {
        val widgetClasses = arrayOf(
                DesktopWidget::class.java,
                DesktopColorWidget::class.java
        )
        val manager = AppWidgetManager.getInstance(context)
        val config = loadConfig()
        // The try inside the loop means a failure building or pushing one widget is printed and
        // skipped, and the remaining widget ids still refresh.
        widgetClasses.forEach {
            manager.getAppWidgetIds(ComponentName(context.packageName, it.name)).forEach { widgetId ->
                try {
                    val remoteViews = createRemoteViews(context, widgetId, manager, config)
                    manager.updateAppWidget(widgetId, remoteViews)
                    "刷新widget:$widgetId"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        DesktopSingleWidget.refreshNoteWidgets(context)
    }

}
