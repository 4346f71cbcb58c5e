/*
 * Holds a bottom sheet behavior and a target state; when a() is invoked for a view, it calls G
 * with that state and reports the event as handled.
 */
package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import r0.f_2;

public final class SettleClickListener implements f_2 {
    public final BottomSheetBehavior bottomSheet;
    public final int state;

    public SettleClickListener(BottomSheetBehavior bottomSheet, int state) {
        this.bottomSheet = bottomSheet;
        this.state = state;
    }

    @Override
    public final boolean a(View v) {
        bottomSheet.G(state);
        return true;
    }
}
