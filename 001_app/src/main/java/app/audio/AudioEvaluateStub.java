/*
 * Binder service whose calls do no evaluation work: startEvaluation just returns, isEvaluating
 * returns false and evaluate returns null, each only touching the engine field.
 */
package app.audio;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import app.config.access.AudioEvaluateService;

public final class AudioEvaluateStub extends AudioEvaluateService.Stub {
	public final EvaluateEngine engine;

	public AudioEvaluateStub() {
		super();
		// Binds this object to the descriptor string, so a same-process queryLocalInterface for it
		// returns this stub instead of a proxy.
		attachInterface(this, "com.zaldelia.audio.IAudioEvaluateService");
		engine = new EvaluateEngine();
	}

	@Override
	public final void startEvaluation(String sampleSignal) throws RemoteException {
		try {
			engine.getClass();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	@Override
	public final boolean isEvaluating() {
		engine.getClass();
		return false;
	}

	@Override
	public final String evaluate(ParcelFileDescriptor input, ParcelFileDescriptor output) throws RemoteException {
		try {
			engine.getClass();
			return null;
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}
}
