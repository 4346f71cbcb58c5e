/*
 * Lazily creates one shared AppHolder, which exposes a PairCache.
 */
package app.core;

import app.config.access.StoreFactory;

public final class AppHolder extends StoreFactory {
	public final PairCache pair = new PairCache();
	
	public static volatile AppHolder instance;
	
	public static AppHolder getInstance() {
		if (instance != null) {
			return instance;
		} else {
			// Double-checked under the class lock; volatile makes the new instance visible to
			// other threads.
			synchronized (AppHolder.class) {
				if (instance == null) {
					instance = new AppHolder();
				}
			}
			return instance;
		}
	}
}
