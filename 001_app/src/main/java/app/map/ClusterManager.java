/*
 * Itemized osmdroid overlay backed by the public items list, owning a ClusterTileProvider built
 * from the constructor arguments. createItem and size read straight from that list, so changes to
 * it take effect only after refresh.
 */
package app.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

import org.osmdroid.api.IMapView;
import org.osmdroid.views.overlay.ItemizedOverlay;

public final class ClusterManager extends ItemizedOverlay<LocationItem> {
	public final ClusterTileProvider provider;
	public final ArrayList<LocationItem> items = new ArrayList<>();

	public ClusterManager(Context context, Drawable icon, short minSdk, HashMap headers) {
		super(icon);
		provider = new ClusterTileProvider(this, minSdk, headers, context);
	}

	@Override
	protected final LocationItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public final int size() {
		return items.size();
	}

	/** Shows the items as they are now. */
	public final void refresh() {
		// populate re-reads size and createItem to rebuild the overlay's internal item list.
		populate();
	}

	@Override
	public final boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
		// Returning false turns off snapping to items.
		return false;
	}
}
