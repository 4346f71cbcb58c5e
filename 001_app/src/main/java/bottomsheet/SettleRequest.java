/*
 * Immutable pair of a bottom sheet behavior and a settling flag, both fixed at construction.
 */
package bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SettleRequest {
    public final boolean settling;
    public final BottomSheetBehavior bottomSheet;

    public SettleRequest(BottomSheetBehavior bottomSheet, boolean settling) {
        this.bottomSheet = bottomSheet;
        this.settling = settling;
    }
}
