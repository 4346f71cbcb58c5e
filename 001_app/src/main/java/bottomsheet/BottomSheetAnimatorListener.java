/*
 * On each animation frame, copies the animator's float value into field i of the drawable's state,
 * held by the bottom sheet behavior. When the value changes it sets the drawable's e flag and
 * invalidates it, so equal frames cause no redraw. A null drawable is skipped.
 */
package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import s4.f_2;

public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior bottomSheet;

    public BottomSheetAnimatorListener(BottomSheetBehavior bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type fails this cast.
        float value = (float) valueAnimator.getAnimatedValue();
        f_2 drawable = bottomSheet.i_2;
        if (drawable != null) {
            f_2.b_2 state = drawable.a;
            if (state.i != value) {
                state.i = value;
                drawable.e = true;
                drawable.invalidateSelf();
            }
        }
    }
}
