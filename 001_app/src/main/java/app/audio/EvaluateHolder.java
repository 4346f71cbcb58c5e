package app.audio;

import app.config.access.AudioEvaluateService;

/**
 * Holds a reference to an evaluate service.
 */
public final class EvaluateHolder {
	public final AudioEvaluateService service;

	public EvaluateHolder(AudioEvaluateService service) {
		this.service = service;
	}
}
