package app.audio;

import app.config.access.AudioManagerService;

/**
 * Holds a reference to a manager service.
 */
public final class ManagerHolder {
	public final AudioManagerService service;

	public ManagerHolder(AudioManagerService service) {
		this.service = service;
	}
}
