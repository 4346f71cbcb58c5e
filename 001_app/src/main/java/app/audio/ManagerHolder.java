package app.audio;

import app.config.access.AudioManagerService;
import app.config.access.PropertyStore;

/**
 * Holds a reference to a manager service so it can be carried as a store object.
 */
public final class ManagerHolder extends PropertyStore {
	public final AudioManagerService service4;

	public ManagerHolder(AudioManagerService service4) {
		this.service4 = service4;
	}
}
