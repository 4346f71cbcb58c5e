package app.map;

import java.util.Random;
import java.util.concurrent.Semaphore;

import app.map.tile.MapTileSource;
import app.map.tile.TileLimit;
import app.map.tile.TileSourceBase;
import app.map.util.TileMath;

/**
 * Defines the vector tile source, which serves 256-pixel tiles at zoom levels 0 to 20 and rotates
 * across four hosts.
 */
public final class AutoNaviTiles extends TileSourceBase {
	public static final MapTileSource VECTOR_SOURCE;

	static {
		// A limit of 0 means no semaphore is created, so this block has no effect on
		// VECTOR_SOURCE.
		TileLimit limit = new TileLimit(0, 0);
		new Random();
		int maxConcurrent = limit.maxConcurrent;
		if (maxConcurrent > 0) {
			new Semaphore(maxConcurrent, true);
		}
		VECTOR_SOURCE = new MapTileSource("AutoNavi-Vector", 0, 20, 256, ".png",
				new String[]{"https://wprd01.is.autonavi.com/appmaptile?", "https://wprd02.is.autonavi.com/appmaptile?",
						"https://wprd03.is.autonavi.com/appmaptile?", "https://wprd04.is.autonavi.com/appmaptile?"}, 0) {
			@Override
			public final String getTileUrl(long index) {
				// the zoom level is kept in the top bits of the tile index
				return getBaseUrl() + "x=" + TileMath.getX(index) + "&y=" + TileMath.getY(index) + "&z=" + (int) (index >> 58) + "&lang=zh_cn&size=1&style=7";
			}
		};
		TileLimit secondLimit = new TileLimit(0, 0);
		new Random();
		int secondMaxConcurrent = secondLimit.maxConcurrent;
		if (secondMaxConcurrent > 0) {
			new Semaphore(secondMaxConcurrent, true);
		}
		TileLimit thirdLimit = new TileLimit(0, 0);
		new Random();
		int thirdMaxConcurrent = thirdLimit.maxConcurrent;
		if (thirdMaxConcurrent > 0) {
			new Semaphore(thirdMaxConcurrent, true);
		}
	}
}
