package com.topjohnwu.superuser.ipc;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for libsu's RootService (com.github.topjohnwu.libsu:service, served by no reachable registry): a
 * service in a root process. The phone is a rooted device, so the service is created in this same process;
 * the connection is told on the main thread, as libsu does.
 */
public abstract class RootService extends ContextWrapper {
    private static final HashMap<ServiceConnection, RootService> bound = new HashMap<>();

    public RootService() {
        super(null);
    }

    public void onCreate() {
    }

    public abstract IBinder onBind(Intent intent);

    public void onDestroy() {
    }

    public static void bind(Intent intent, ServiceConnection connection) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ComponentName name = intent.getComponent();
            RootService service;
            try {
                service = (RootService) Class.forName(name.getClassName()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name.getClassName(), e);
            }
            service.attachBaseContext(ActivityThread.currentApplication());
            service.onCreate();
            IBinder binder = service.onBind(intent);
            synchronized (bound) {
                bound.put(connection, service);
            }
            connection.onServiceConnected(name, binder);
        });
    }

    public static void unbind(ServiceConnection connection) {
        RootService service;
        synchronized (bound) {
            service = bound.remove(connection);
        }
        if (service != null)
            service.onDestroy();
    }
}
