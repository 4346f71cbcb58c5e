package app.labels;

/**
 * Display settings read from the preferences at start: the format of each cell-id kind of
 * Formats.formatValue, the cell label mode of the map, the gNB id length and the indoor markers.
 */
public enum DisplayDefaults {
	DEFAULT;

	/** Format per kind: GSM cell id, GSM LAC, WCDMA LAC, WCDMA cell id, LTE PCI, LTE TAC, LTE cell id, NR cell id. */
	public int kind0Format = 0, kind1Format = 0, kind2Format = 0, kind3Format = 5, kind4Format = 7, kind5Format = 0, kind6Format = 3, kind7Format = 12;
	/** Map cell label: 1 the label, 2 area and cell code, 3 the cell id, else none. */
	public int value = 0;
	/** gNB id length in bits of the 36-bit NR cell id. */
	public int bsrMaxRows = 24;
	public boolean enabled = true;
}
