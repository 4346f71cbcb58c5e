package ui.fab;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds a button with its visibility flag and a mode, which starts at 0.
 */
public final class FabState {
    public final FloatingActionButton fab;
    public boolean hidden = false;
    public int mode = 0;

    public FabState(FloatingActionButton fab) {
        this.fab = fab;
    }
}
