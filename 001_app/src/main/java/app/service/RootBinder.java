package app.service;

import android.os.IBinder;

import com.zaldelia.sys.ElevatedRootClient;

import app.audio.AudioEvaluateStub;
import app.config.access.StoreFactory;

/**
 * Gives the evaluate service, created once per process.
 */
public final class RootBinder extends ElevatedRootClient.Stub {
    public RootBinder() {
        attachInterface(this, "com.zaldelia.sys.IElevatedRootClient");
    }

    @Override
    public IBinder getRootBinder() {
        synchronized (RootBinder.class) {
            if (StoreFactory.evaluator == null)
                StoreFactory.evaluator = new AudioEvaluateStub();
            return StoreFactory.evaluator;
        }
    }
}
