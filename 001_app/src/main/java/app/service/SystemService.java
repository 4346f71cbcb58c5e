package app.service;

import android.content.Intent;
import android.os.IBinder;

import com.topjohnwu.superuser.ipc.RootService;

/**
 * The elevated host of the telephony, audio and evaluate services. Bound in system mode it gives a
 * SystemBinder, otherwise a RootBinder.
 */
public final class SystemService extends RootService {
    @Override
    public IBinder onBind(Intent intent) {
        if (intent.hasCategory("com.topjohnwu.superuser.SYSTEM_MODE"))
            return new SystemBinder(this);
        return new RootBinder();
    }
}
