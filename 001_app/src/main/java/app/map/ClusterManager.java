package app.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

import org.osmdroid.views.overlay.b_2;

import app.context.ActivityContext;

/**
 * Item overlay holding location items and owning a tile provider built from the same context.
 */
public final class ClusterManager extends b_2<LocationItem> {
	public final ClusterTileProvider provider;
	public final ArrayList<LocationItem> items = new ArrayList<>();

	public ClusterManager(ActivityContext context, Drawable icon, short minSdk, HashMap headers) {
		super(icon);
		provider = new ClusterTileProvider(this, minSdk, headers, context);
	}

	@Override
	public final boolean a(int x, int y, Point snapPoint) {
		return false;
	}
}
