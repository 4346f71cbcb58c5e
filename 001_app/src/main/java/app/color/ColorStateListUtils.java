package app.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public final class ColorStateListUtils {
	public static final String TAG = ColorStateListUtils.class.getSimpleName();

	/**
	 * Probe state used to read the color shown while enabled and pressed.
	 */
	public static final int[] STATE_ENABLED_PRESSED = { android.R.attr.state_enabled, android.R.attr.state_pressed };

	/**
	 * Returns the given state list, or a transparent one if it is {@code null}. On API 27 and below, warns when the
	 * default color is transparent while the enabled and pressed color is not.
	 */
	public static ColorStateList validateColorStateList(ColorStateList colorStateList) {
		if (colorStateList != null) {
			// The check only applies up to API 27; later versions return the list without it.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
				// The end ripple animation uses the default color; a transparent default color makes the ripple
				// disappear. We warn the developer in this case.
				if (Color.alpha(colorStateList.getDefaultColor()) == 0
					&& Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {

					Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
				}
			}
			return colorStateList;
		} else {
			// A null input never propagates; callers always get a usable list.
			return ColorStateList.valueOf(Color.TRANSPARENT);
		}
	}

	/**
	 * Checks whether the {@link android.R.attr#state_enabled} and the {@link android.R.attr#state_focused}, {@link
	 * android.R.attr#state_pressed} or {@link android.R.attr#state_hovered} state attributes exist in the provided
	 * {@code stateSet}.
	 */
	public static boolean hasEnabledAndActiveState(int[] stateSet) {
		boolean hasEnabled = false;
		boolean hasActiveState = false; // could be focused, pressed or hovered

		// An empty state set returns false; order and duplicates in the array do not change the
		// result.
		for (int state : stateSet) {
			if (state == android.R.attr.state_enabled) {
				hasEnabled = true;
			} else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed
				|| state == android.R.attr.state_hovered) {
				hasActiveState = true;
			}
		}
		return hasEnabled && hasActiveState;
	}
}
