/*
 * Click handler that does nothing, for buttons that only need to close their dialog.
 */
package legend.settings;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
