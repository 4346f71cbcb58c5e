/*
 * Receives the binding callbacks for the elevated system client and publishes it, with the
 * services reached through it, on a shared LocalTestService. On connect it wraps the binder,
 * stores the client, asks TestService to fetch the telephony and audio services from it, and wakes
 * threads waiting on the LocalTestService monitor. On disconnect it passes the telephony monitor
 * to addModule and clears the client and both service references, all under that same monitor.
 */
package com.zaldelia.sys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.callback.LocalTestService;
import app.storage.AppLogger;

public final class SystemServiceConnection implements ServiceConnection {
    public final LocalTestService localTest;

    public SystemServiceConnection(LocalTestService localTest) {
        super();
        this.localTest = localTest;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (localTest) {
            ElevatedSystemClient client;
            if (service == null) {
                client = null;
            } else {
                IInterface serviceIfc = service.queryLocalInterface("com.zaldelia.sys.IElevatedSystemClient");
                if ( (serviceIfc != null) && (serviceIfc instanceof ElevatedSystemClient) ) {
                    client = (ElevatedSystemClient) serviceIfc;
                } else {
                    ElevatedSystemClient.Stub.Proxy2 proxy = new ElevatedSystemClient.Stub.Proxy2();
                    proxy.remote = service;
                    client = proxy;
                }
            }
            localTest.systemClient = client;
            if ( localTest.systemClient != null ) {
                AppLogger.info("TestService system service connected");
                TestService.bindTelephony(localTest);
                TestService.bindAudio(localTest);
            }
            // Waiters are woken even when the binder was null, so they must recheck systemClient
            // after waking.
            localTest.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (localTest) {
            localTest.addModule(localTest.telephonyHandler);
            localTest.systemClient = null;
            localTest.telephonyService = null;
            localTest.audioService = null;
            AppLogger.info("TestService system service disconnected");
        }
    }
}
