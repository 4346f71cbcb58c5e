/*
 * Holds fixed integer arrays as shared constants, one array per named group; anything that reads
 * them by position depends on the current order, so inserting or reordering entries shifts those
 * positions.
 */
package app.testcase.ui;

public final class AttrIds {
	public static final int[] viewAttrs = new int[]{16842948, 16842964, 2130968758, 2130969095, 2130969530,
			2130969584, 2130969668, 2130969707, 2130969708
	};

	public static final int[] gaugeAttrs = new int[]{2130968941, 2130968943, 2130968950
	};

	/**
	 * The third entry repeats the first entry of gaugeAttrs.
	 */
	public static final int[] stripAttrs = new int[]{2130968939, 2130968940, 2130968941, 2130968951
	};
	
	public static final int[] badgeAttrs = new int[] {
		2130968962
	};
	
	public static final int[] rowAttrs = new int[] {
		2130969093,
		2130969094
	};
	
	public static final int[] tabAttrs = new int[] {
		2130968682,
		2130969443,
		2130969659
	};

	public static final int[] chipAttrs = new int[] {
		2130969678
	};
}
