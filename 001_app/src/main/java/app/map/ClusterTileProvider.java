/*
 * Tile provider tied to a ClusterManager and a Context, passing minSdk and the header map on to
 * TileProviderBase.
 */
package app.map;

import android.content.Context;

import java.util.HashMap;

import app.map.support.TileProviderBase;

public final class ClusterTileProvider extends TileProviderBase {
	public final ClusterManager owner;
	public final Context context;

	public ClusterTileProvider(ClusterManager owner, short minSdk, HashMap headers, Context context) {
		super(minSdk, headers);
		this.owner = owner;
		this.context = context;
	}
}
