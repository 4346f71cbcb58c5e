/*
 * Static, stateless one-call wrappers over newer Android APIs: receiver registration with an
 * explicit export flag, notification channel creation, setting a configuration's color mode, and
 * clipping a canvas outside a rectangle.
 */
package system.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Thin static wrappers around newer platform APIs.
 */
public final class CompatWrappers
{
     /**
      * With a null receiver nothing is registered; the call only returns the current sticky
      * broadcast that matches filter, or null if there is none.
      */
     public static Intent registerSystemReceiver(Context context, IntentFilter filter)
    {
        return context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED);
    }

     /**
      * Only senders holding BROADCAST_PACKAGE_REMOVED can reach receiver. The null handler runs it
      * on the main thread, and it is not exported to other apps.
      */
     public static void registerPackageRemovedReceiver(Context context, BroadcastReceiver receiver,
            IntentFilter filter)
    {
        context.registerReceiver(receiver, filter, android.Manifest.permission.BROADCAST_PACKAGE_REMOVED, null,
                Context.RECEIVER_NOT_EXPORTED);
    }

     public static NotificationChannel createNotificationChannel(String id, String name)
    {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

     public static void setColorMode(Configuration config, int mode)
    {
        config.colorMode = mode;
    }

     public static void clipOutRect(Canvas canvas, RectF rect)
    {
        canvas.clipOutRect(rect);
    }
}
