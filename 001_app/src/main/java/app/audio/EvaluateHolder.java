package app.audio;

import app.config.access.AudioEvaluateService;
import app.config.access.StoreFactory;

/**
 * Holds a reference to an evaluate service so it can be carried as a store object.
 */
public final class EvaluateHolder extends StoreFactory {
	public final AudioEvaluateService stub;

	public EvaluateHolder(AudioEvaluateService stub) {
		this.stub = stub;
	}
}
