package app.res;

/**
 * Order matters to anything indexing this array by position.
 */
public final class ColorAttrs {
	// Attribute resource ids.
	public static final int[] attrs = {
		2130969212,
		2130969700,
	};
}
