/*
 * Runs a started Android service that, when the network is up, shows a foreground notification and
 * starts two IO coroutines: one runs NoteHelper.autoBackData, the other runs WebdavHelper.sync and
 * then stops the service. While alive it listens on the event bus, and each SyncStatusEvent with a
 * message replaces the notification text under the same id. The notification channel is created in
 * onStartCommand, so handleSyncStatus relies on that having run first. On destroy it unregisters
 * and posts a SyncStatusEvent with code 2.
 */
package xyz.bribeto.note.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.mad.minimalnote.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

import xyz.bribeto.note.event.SyncStatusEvent
import xyz.bribeto.note.ui.activity.BackupActivity
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.OSUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.WebdavHelper
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * Starts the service with a plain start call; all sync work begins in onStartCommand.
 */
fun startSyncDataService(context: Context) {
    context.startService(Intent(context, SyncDataService::class.java))
}

class SyncDataService : Service() {

    private val channelId = "ForegroundServiceChannel"

    private fun createNotificationChannel() {
        // IMPORTANCE_LOW keeps the notification silent; creating a channel that already exists
        // with the same values does nothing, so repeated starts are harmless.
        val serviceChannel = NotificationChannel(channelId, "Foreground Service Channel", NotificationManager.IMPORTANCE_LOW)
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(serviceChannel)
    }

    @Subscribe
    fun handleSyncStatus(event: SyncStatusEvent) {
        // Events with a null message are ignored and leave the current notification as it is.
        if(event.msg == null) return
        val notificationIntent = Intent(this, BackupActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this,
            0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle("Note Sync Service")
            .setContentText(event.msg)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher))
            .setContentIntent(pendingIntent)
            .build()

        // Reuses notification id 1, so the status text replaces the "sync data..." notification
        // instead of adding a second one.
        startForeground(1, notification)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Registered here and unregistered in onDestroy, so status events are only handled while
        // the service exists.
        EventBusWrapper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusWrapper.unregister(this)
        // Posted after unregistering, so this service does not handle its own event; its empty
        // message is not null and would otherwise rebuild the notification.
        EventBusWrapper.post(SyncStatusEvent(2, ""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // With no network the service shows a toast and stops before going to the foreground or
        // starting any coroutine.
        if(!OSUtils.isNetworkConnected()) {
            ToastUtils.showShort(R.string.toast_sync_data_net_fail)
            stopSelf()
            return Service.START_NOT_STICKY
        }

        // The channel must exist before a notification is posted on channelId.
        createNotificationChannel()
        val notificationIntent = Intent(this, BackupActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this,
            0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle("Note Service")
            .setContentText("sync data...")
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher))
            .setContentIntent(pendingIntent)
            .build()

        startForeground(1, notification)

        GlobalScope.launch(Dispatchers.IO) {
            // Backup failures are caught and printed, so they do not crash the process or stop the
            // sync coroutine.
            try {
                NoteHelper.autoBackData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The service stops itself once the WebDAV sync has finished
        GlobalScope.launch(Dispatchers.IO) {
            WebdavHelper.sync()
            stopSelf()
        }


        // START_NOT_STICKY: if the system kills the service, it is not recreated until it is
        // started again.
        return Service.START_NOT_STICKY
    }

}
