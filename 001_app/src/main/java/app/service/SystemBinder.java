package app.service;

import android.content.Context;
import android.os.IBinder;

import com.zaldelia.sys.ElevatedSystemClient;

import app.audio.AudioManagerStub;
import app.config.access.PropertyStore;
import app.telephony.JsonHelper;
import app.telephony2.TelephonyServiceStub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gives the elevated telephony service (host binder) and audio service (system binder), each
 * created once per process.
 */
public final class SystemBinder extends ElevatedSystemClient.Stub {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public final Context context;

    public SystemBinder(Context context) {
        attachInterface(this, "com.zaldelia.sys.IElevatedSystemClient");
        this.context = context;
    }

    @Override
    public IBinder getHostBinder() {
        synchronized (SystemBinder.class) {
            if (JsonHelper.service == null)
                JsonHelper.service = new TelephonyServiceStub(context, executor);
            return JsonHelper.service;
        }
    }

    @Override
    public IBinder getSystemBinder() {
        synchronized (SystemBinder.class) {
            if (PropertyStore.service == null)
                PropertyStore.service = new AudioManagerStub(executor);
            return PropertyStore.service;
        }
    }
}
