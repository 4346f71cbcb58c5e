/*
 * Receives the binding callbacks for the elevated root client and publishes it on a shared
 * LocalTestService. On connect it turns the binder into an ElevatedRootClient, stores it, fetches
 * the evaluation service through TestService.bindEvaluate, and wakes any thread waiting on the
 * LocalTestService monitor. On disconnect it clears the client. Both callbacks hold that monitor
 * throughout, so readers that synchronize on it see the field change as one step.
 */
package com.zaldelia.sys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.callback.LocalTestService;
import app.storage.AppLogger;

public final class RootServiceConnection implements ServiceConnection {
    public final LocalTestService localTest;

    public RootServiceConnection(LocalTestService localTest) {
        super();
        this.localTest = localTest;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (localTest) {
            ElevatedRootClient client;
            if (service == null) {
                client = null;
            } else {
                // A binder from this process yields the local object directly; any other binder is
                // wrapped in a proxy that forwards each call over it.
                IInterface serviceIfc = service.queryLocalInterface("com.zaldelia.sys.IElevatedRootClient");
                if ( (serviceIfc != null) && (serviceIfc instanceof ElevatedRootClient) ) {
                    client = (ElevatedRootClient) serviceIfc;
                } else {
                    ElevatedRootClient.Stub.Proxy2 proxy = new ElevatedRootClient.Stub.Proxy2();
                    proxy.remote = service;
                    client = proxy;
                }
            }
            localTest.rootClient = client;
            if ( localTest.rootClient != null ) {
                AppLogger.info("TestService root service connected");
                TestService.bindEvaluate(localTest);
            }
            localTest.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (localTest) {
            localTest.rootClient = null;
            AppLogger.info("TestService root service disconnected");
        }
    }
}
