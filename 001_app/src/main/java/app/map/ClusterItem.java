/*
 * Map overlay item that carries a cell record and a sort key, ordering items by ascending sortKey
 * both as a Comparable and as a Comparator.
 */
package app.map;

import java.util.Comparator;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import app.cell.CellRecord;

public final class ClusterItem extends OverlayItem implements Comparable, Comparator {
	public long sortKey;
	public CellRecord data;

	@Override
	public final int compare(Object object1, Object object2) {
		ClusterItem item1 = (ClusterItem) object1;
		ClusterItem item2 = (ClusterItem) object2;
		return (int) (item1.sortKey - item2.sortKey);
	}

	@Override
	public final int compareTo(Object another) {
		ClusterItem item = (ClusterItem) another;
		return (int) (sortKey - item.sortKey);
	}

	public ClusterItem(GeoPoint geo) {
		// Title and snippet are left null; only the position is set.
		super(null, null, geo);
	}
}
