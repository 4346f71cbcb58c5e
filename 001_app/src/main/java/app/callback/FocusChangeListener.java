/*
 * Focus listener that, in mode 0, forces the soft keyboard open in the target AlertDialog's window
 * whenever the watched view gains focus; losing focus, and every other mode, does nothing.
 */
package app.callback;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;

    public FocusChangeListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                AlertDialog dialog = (AlertDialog) target;
                if (hasFocus) {
                    Window window = dialog.getWindow();
                    // A dialog without a window fails here with NullPointerException instead of
                    // later inside setSoftInputMode.
                    Objects.requireNonNull(window);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                break;
        }
    }
}
