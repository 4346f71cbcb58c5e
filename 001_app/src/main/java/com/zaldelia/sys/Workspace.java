/*
 * Process-wide singleton for the playback state of one DataSource. open stores the source and
 * notifies listeners. seekToEnd loads the timestamp property and sets currentKey and lastKey.
 * seekTo moves the position and dispatchUpdate pushes it to the technology timeline and to
 * listeners. close notifies listeners and resets every field to its initial value.
 */
package com.zaldelia.sys;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public enum Workspace {
	instance;

	public static final short[] SUPPORTED_MODULES = new short[] {1, 17, 2, 3};
	public DataSource dataSource;
	public short currentModule = 1;
	public final HashSet<WorkspaceListener> listeners = new HashSet<>();
	public final RadioTechnologyTracker timeline = new RadioTechnologyTracker();
	public final HashSet<Short> activeModules = new HashSet<>();
	public final FieldFormat timestamp = new FieldFormat("Common::Timestamp");
	/**
	 * -1 means unknown; seekToEnd sets both keys to the last timestamp key.
	 */
	public long currentKey = -1, lastKey = -1;
	public Date currentDate = null;
	/** The name of the file being played back. */
	public String path;

	public interface WorkspaceListener {
		void onChanged(DataSource ds, long key, short module, Object data);
		boolean isActive();
		void onSeek(DataSource ds, long key);
		void onOpen(DataSource ds);
		void onClose();
	}

	// Each set bit i of "UEMask" maps to module (i >> 2) | ((i & 3) << 4); returns the smallest one.
	public final short readModuleMask() {
		// E.g. bit 4 gives module 1, bit 5 gives 1 | 16 = 17, bit 8 gives 2; modules are added
		// without clearing earlier ones.
		long mask = Long.parseLong(dataSource.getString("UEMask", "0"));
		short min = Short.MAX_VALUE;
		for (int i = 1; i < 64; i++) {
			if ((mask & (1L << i)) != 0) {
				short module = (short)((i >> 2) | ((i & 3) << 4));
				if (module < min)
					min = module;
				activeModules.add(module);
			}
		}
		// Short.MAX_VALUE when none of bits 1 to 63 is set; bit 0 is never examined.
		return min;
	}

	public final void switchModule(int module) {
		if (dataSource != null && activeModules.size() > 1 && module >= 0) {
			if (activeModules.contains((short)module)) {
				currentModule = (short)module;
				dispatchUpdate(currentKey, currentModule, false, null);
			}
			else {
				// Otherwise tries ((module - 1) << 4) | 1, e.g. 2 becomes 17 when module 2 itself
				// is not active.
				short module2 = (short)(module - 1 << 4 | 1);
				if (activeModules.contains(module2)) {
					currentModule = module2;
					dispatchUpdate(currentKey, currentModule, false, null);
				}
			}
		}
	}

	public final void dispatchUpdate(long key, short module, boolean first, Object data) {
		// Iterates a copy, so a listener can add or remove listeners during its callback.
		final HashSet<WorkspaceListener> listeners = new HashSet<>(this.listeners);
		timeline.update(key, dataSource, module);
		for (WorkspaceListener client : listeners) {
			if (first) {
				client.onSeek(dataSource, key);
			}
			if (client.isActive()) {
				// onSeek reaches every listener when first is true, but onChanged reaches only
				// those reporting isActive.
				client.onChanged(dataSource, key, module, data);
			}
		}
	}

	public final void close() {
		if (dataSource == null) {
			return;
		}
		for (WorkspaceListener client : new ArrayList<>(listeners)) {
			client.onClose();
		}
		dataSource = null;

		// Technology listeners are told of the reset to 0 only if it was non-zero.
		if (timeline.technology != 0) {
			timeline.technology = 0;
			for (Iterator<?> it = new ArrayList<>(timeline.listeners).iterator(); it.hasNext();) {
				((RadioTechnologyTracker.TechnologyListener) it.next()).onTechnologyChanged(timeline.technology);
			}
		}
		timeline.technologyProperty = null;
		timestamp.clear();
		activeModules.clear();
		currentModule = 1;
		currentKey = -1;
		lastKey = -1;
		currentDate = null;
	}

	public final float progress() {
		if (lastKey > 0 && currentKey >= 0) {
			// E.g. key 250 of 1000 gives 0.25; -1 signals an unknown position.
			return (currentKey * 1f) / lastKey;
		}
		return -1f;
	}

	public final void open(DataSource ds) {
		if (dataSource != null) {
			return;
		}

		activeModules.add((short) 1);

		// A second open is ignored until close runs; a null source is replaced by an empty
		// DataSource.
		dataSource = ds == null ? new DataSource() : ds;
		for (WorkspaceListener client : listeners) {
			client.onOpen(dataSource);
		}
	}

	public final void seekTo(long key, Object data) {
		// Needs both keys non-negative, which seekToEnd leaves once the timestamp property has an
		// entry.
		if (dataSource == null || lastKey < 0 || currentKey < 0) {
			return;
		}
		Property.Iterator it = timestamp.property.reverseIterator(key);
		if (!it.end()) {
			currentKey = it.key();
			currentDate = (Date) it.value();
		}
		// Listeners receive the requested key, while currentKey takes the key the reverse iterator
		// found.
		dispatchUpdate(key, currentModule, false, data);
	}

	public final void seekToEnd() {
		if (dataSource == null) {
			return;
		}
		if (loadProperty(timestamp, currentModule)) {
			Property.Iterator it = new Property.Iterator(timestamp.property);
			it.reverse();
			if (!it.end()) {
				currentKey = lastKey = it.key();
				currentDate = (Date) it.value();
			}
		}
	}

	public final boolean loadProperty(FieldFormat fieldFormat, int moduleIndex) {
		DataSource ds = dataSource;
		// Reuses the cached property only if it matches the module and belongs to ds; otherwise it
		// looks the property up again and caches the result, null included.
		return ds != null && (
			(fieldFormat.property != null && fieldFormat.property.moduleIndex() == moduleIndex && fieldFormat.property.dataSource() && fieldFormat.property.belongsTo(ds)) ||
			(fieldFormat.property = ds.getProperty(fieldFormat.name, moduleIndex)) != null
		);
	}
}
