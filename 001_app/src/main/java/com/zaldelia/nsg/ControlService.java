/*
 * Keeps a test going in a started service, promoted to the foreground with an ongoing notification
 * only when a location permission is granted. The notification opens LauncherActivity and carries
 * a Stop action that broadcasts TEST_ACTION to MyBroadcastReceiver. Removing the app's task calls
 * LocalTestService.stopActive.
 */
package com.zaldelia.nsg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zaldelia.QuickTest.R;

import system.compat.CompatWrappers;

import app.storage.AppLogger;

import app.callback.LocalTestService;

/**
 * Foreground service that keeps a test running, with a stop action
 * handled by {@link MyBroadcastReceiver}.
 */
public final class ControlService extends Service {

    public final Notification createNotification(PendingIntent intent) {

        String cid = getPackageName();
        // On Android O and later the channel, whose id is the package name, is registered before
        // building; the builder below uses the same id. NotificationManager accepts repeated
        // registration of an existing channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.notification_channel_name);
            NotificationChannel channel = CompatWrappers.createNotificationChannel(cid, name);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {

                notificationManager.createNotificationChannel(channel);
            }
        }

        // create a stop pending intent
        Intent broadcast = new Intent(this, MyBroadcastReceiver.class);
        broadcast.setAction("TEST_ACTION");
        broadcast.putExtra("name", "stop");
        // The Stop broadcast uses request code 0 and FLAG_IMMUTABLE.
        PendingIntent action = PendingIntent.getBroadcast(this,
                0, broadcast, PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(this, cid)
                .setSmallIcon(R.drawable.ic_launcher_silhouette)
                .setTicker(getResources().getText(R.string.notification_ticker_text))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getText(R.string.app_name))
                .setContentText(getResources().getText(R.string.notification_context_text))
                .setContentIntent(intent)
                .addAction(R.drawable.ic_stop_black_24dp, getString(R.string.menu_stop), action)
                .setOngoing(true)
                .build();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // Either coarse or fine location access is enough for foreground mode; with neither, the
        // service runs as a plain started service.
        boolean foreground =
                checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;

        AppLogger.log("ControlService start " + (foreground ? "foreground" : "normal"));
        if (foreground) {
            try {
                Intent output = new Intent(this, LauncherActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, output, PendingIntent.FLAG_IMMUTABLE);
                Notification notification = createNotification(pendingIntent);
                // Notification id 100; any failure here is swallowed and the service continues
                // without foreground status.
                startForeground(100, notification);
            }
            catch (Exception e) {
                // we just ignore exception here
            }
        }

        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        AppLogger.log("ControlService onTaskRemoved()");
        // Stops the active test when the user removes the app's task.
        LocalTestService.stopActive();
        super.onTaskRemoved(rootIntent);
    }
}
