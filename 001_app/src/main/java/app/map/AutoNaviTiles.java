package app.map;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

/**
 * Defines the vector tile source, which serves 256-pixel tiles at zoom levels 0 to 20 and rotates
 * across four hosts.
 */
public final class AutoNaviTiles {
	public static final OnlineTileSourceBase VECTOR_SOURCE = new OnlineTileSourceBase("AutoNavi-Vector", 0, 20, 256, ".png",
			new String[]{"https://wprd01.is.autonavi.com/appmaptile?", "https://wprd02.is.autonavi.com/appmaptile?",
					"https://wprd03.is.autonavi.com/appmaptile?", "https://wprd04.is.autonavi.com/appmaptile?"}) {
		@Override
		public final String getTileURLString(long index) {
			return getBaseUrl() + "x=" + MapTileIndex.getX(index) + "&y=" + MapTileIndex.getY(index) + "&z=" + MapTileIndex.getZoom(index) + "&lang=zh_cn&size=1&style=7";
		}
	};
}
