/*
 * State shared by a manager stub and its pumps; the running flag starts false.
 */
package app.audio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ManagerState {
	public final ExecutorService executor;
	public final AtomicBoolean running;

	public ManagerState(ExecutorService service) {
		executor = service;
		running = new AtomicBoolean(false);
	}
}
