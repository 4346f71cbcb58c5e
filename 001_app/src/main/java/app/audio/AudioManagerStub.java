/*
 * Binder service that services a pair of pipe descriptors on a caller-supplied executor.
 * setStreams raises the running flag in the shared ManagerState and submits two StreamPump tasks.
 * close lowers the flag, which each pump sees at its next check, and setConfig ignores its
 * argument.
 */
package app.audio;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;

import app.config.access.AudioManagerService;

public final class AudioManagerStub extends AudioManagerService.Stub {
	public final ManagerState manager;

	public AudioManagerStub(ExecutorService executor) {
		super();
		attachInterface(this, "com.zaldelia.audio.IAudioManagerService");
		manager = new ManagerState(executor);
	}

	@Override
	public final void setConfig(String config) throws RemoteException {
		try {
			manager.getClass();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	@Override
	public final void setStreams(ParcelFileDescriptor input, ParcelFileDescriptor output) {
		try {
			// Raised before submitting, since each pump checks the flag first and would exit at
			// once if it read false.
			manager.running.set(true);

			// The output end gets mode 0, which holds it open for up to ten 100 ms checks; the
			// input end gets mode 1, which reads until the flag drops or a read returns no data.
			manager.executor.execute(new StreamPump(manager, output, 0));
			manager.executor.execute(new StreamPump(manager, input, 1));
		} catch (Exception e) {
			// the interface method declares no checked exception, so the RemoteException is thrown unchecked
			throw rethrow(new RemoteException(e.toString()));
		}
	}

	@Override
	public final void close() throws RemoteException {
		try {
			manager.running.set(false);
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
