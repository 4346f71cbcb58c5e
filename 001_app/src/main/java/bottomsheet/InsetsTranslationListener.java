/*
 * Window-inset animation callback that, on each progress step, sets the view's vertical
 * translation. The value comes from a_2.c, applied to the first matching animation's b() value and
 * translationBase.
 */
package bottomsheet;

import android.view.View;

import java.util.List;

import q0.l0;
import q0.m0_2;
import r3.a_2;

public final class InsetsTranslationListener extends l0.b_2 {
    public final View view;
    public final int[] consumedInsets = new int[2];
    public int translationBase;
    public int baseTranslation;

    public InsetsTranslationListener(View view) {
        this.view = view;
    }

    @Override
    public final m0_2 a(m0_2 insets, List<l0> runningAnimations) {
        for (l0 animation : runningAnimations) {
            // only the first animation whose type mask has bit 8 set moves the view
            if ((animation.a.c() & 8) != 0) {
                view.setTranslationY(a_2.c(animation.a.b(), translationBase, 0));
                break;
            }
        }
        // The insets are returned unchanged, so they are passed on without being consumed.
        return insets;
    }
}
