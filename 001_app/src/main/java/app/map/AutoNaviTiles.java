/*
 * Builds a static online tile source once, at class load. It fetches 256-pixel PNG tiles for zoom
 * 0 to 20 from four mirror hosts of a remote map service. Its getTileURLString turns an osmdroid
 * tile index into a query with x, y and zoom, plus fixed language, size and style parameters.
 */
package app.map;

import java.util.Random;
import java.util.concurrent.Semaphore;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.MapTileIndex;

public final class AutoNaviTiles extends TileSourceFactory {
	public static final OnlineTileSourceBase VECTOR_SOURCE;

	static {
		// A policy is built with zero arguments, and a Semaphore is created only when its max
		// concurrency is positive; the same steps repeat twice below.
		TileSourcePolicy limit = new TileSourcePolicy(0, 0);
		new Random();
		int maxConcurrent = limit.getMaxConcurrent();
		if (maxConcurrent > 0) {
			new Semaphore(maxConcurrent, true);
		}
		VECTOR_SOURCE = new OnlineTileSourceBase("AutoNavi-Vector", 0, 20, 256, ".png",
				new String[]{"https://wprd01.is.autonavi.com/appmaptile?", "https://wprd02.is.autonavi.com/appmaptile?",
						"https://wprd03.is.autonavi.com/appmaptile?", "https://wprd04.is.autonavi.com/appmaptile?"}) {
			// Example: the index for tile x=3, y=5 at zoom 4 gives a base URL followed by
			// x=3&y=5&z=4 and the fixed parameters.
			@Override
			public final String getTileURLString(long index) {
				// the zoom level is kept in the top bits of the tile index
				return getBaseUrl() + "x=" + MapTileIndex.getX(index) + "&y=" + MapTileIndex.getY(index) + "&z=" + (int) (index >> 58) + "&lang=zh_cn&size=1&style=7";
			}
		};
		TileSourcePolicy secondLimit = new TileSourcePolicy(0, 0);
		new Random();
		int secondMaxConcurrent = secondLimit.getMaxConcurrent();
		if (secondMaxConcurrent > 0) {
			new Semaphore(secondMaxConcurrent, true);
		}
		TileSourcePolicy thirdLimit = new TileSourcePolicy(0, 0);
		new Random();
		int thirdMaxConcurrent = thirdLimit.getMaxConcurrent();
		if (thirdMaxConcurrent > 0) {
			new Semaphore(thirdMaxConcurrent, true);
		}
	}
}
