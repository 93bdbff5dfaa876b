/*
 * Keeps each home-screen instance of this widget showing the text of one note, and opens that note
 * for editing when tapped. Every broadcast the provider receives, and each update request, leads
 * to refreshNoteWidgets. It walks all instance ids of this provider, reads the note id that
 * SpUtils holds under the widget id, loads the active note and pushes fresh RemoteViews. Instances
 * with no stored id or no active note keep whatever they last showed. An exception ends the pass
 * for the remaining ids and is only printed.
 */
package xyz.bribeto.note.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mad.minimalnote.R;

import java.util.UUID;

import xyz.bribeto.note.db.NoteDao;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.ui.activity.MainActivity;
import xyz.bribeto.note.util.SpUtils;
import xyz.bribeto.note.util.StringUtils;

/**
 * Desc:轻量级的桌面组件，每个widget只放单独的一条笔记，只支持单击事件
 */
public class DesktopSingleWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Runs after super.onReceive for every action, so an update broadcast refreshes twice:
        // once through onUpdate, which super dispatches, and once here.
        refreshNoteWidgets(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The passed ids are ignored, and every instance of this provider is refreshed.
        refreshNoteWidgets(context);
    }

    /**
     * Static and needing only a Context, so it can be called from outside the provider's own
     * callbacks.
     */
    public static void refreshNoteWidgets(Context context) {
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, DesktopSingleWidget.class);
            int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
            for (int appWidgetId : appWidgetIds) {
                // The widget id in decimal form is the preference key, and the default of empty
                // means no note is bound to this instance.
                String noteId = SpUtils.get(appWidgetId + "", "");
                if (StringUtils.isEmpty(noteId)) {
                    // 意味着无效widget,直接跳过,不做处理
                    continue;
                }

                // A null result leaves this instance untouched rather than clearing it.
                Note note = NoteDao.getActiveNote(noteId);
                if (note == null) {
                    continue;
                }

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.desktop_single_widget);
                remoteViews.setTextViewText(R.id.tv_note, note.detail);

                Intent i = new Intent(context, MainActivity.class);
                i.setAction("xyz.bribeto.note.EDIT_NOTE");
                i.putExtra("extra_note_id", noteId);

                // Intents that differ only in extras count as the same PendingIntent, so a shared
                // request code with FLAG_UPDATE_CURRENT would make every instance open the last
                // note bound. A random code keeps each instance's note id separate.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context,
                        UUID.randomUUID().hashCode(),
                        i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                remoteViews.setOnClickPendingIntent(R.id.tv_note, pendingIntent);

                widgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (Exception e) {
            // One failing instance stops the loop, so the instances after it are not refreshed in
            // this pass.
            e.printStackTrace();
        }
    }
}
