/*
 * Overlay item for a timestamped location, ordered by ascending time through both Comparable and
 * Comparator.
 */
package app.map;

import android.location.Location;

import java.util.Comparator;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import app.geo.PointLogger;

public final class LocationItem extends OverlayItem implements Comparable, Comparator {
	public final long time;
	public final Location location;

	/**
	 * Builds an item with only a time: it has no point and a null location.
	 */
	public LocationItem(final long time) {
		super(null, null, null);
		this.time = time;
		this.location = null;
	}

	public LocationItem(Location loc, long time) {
		// The position is converted with the current coordinate mode, and the converted values are
		// written back into the given Location, so the caller's object is changed.
		super(null, null, PointLogger.convert(loc.getLongitude(), loc.getLatitude(), MapSettings.coordinateMode));
		GeoPoint geoPoint = (GeoPoint) getPoint();
		this.time = time;
		this.location = loc;
		this.location.setLongitude(geoPoint.getLongitude());
		this.location.setLatitude(geoPoint.getLatitude());
	}

	@Override
	public final int compare(Object object1, Object object2) {
		LocationItem item1 = (LocationItem) object1;
		LocationItem item2 = (LocationItem) object2;
		return Long.valueOf(item1.time).compareTo(Long.valueOf(item2.time));
	}

	@Override
	public final int compareTo(Object another) {
		LocationItem item = (LocationItem) another;
		return Long.valueOf(time).compareTo(Long.valueOf(item.time));
	}
}
