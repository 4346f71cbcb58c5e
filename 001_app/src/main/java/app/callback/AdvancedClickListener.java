/*
 * Button listener for AdvancedActivity dialogs whose action, fixed at construction, picks the
 * response. Action 0 opens the new-test dialog, 1 opens SettingsActivity with storage extras, and
 * any other value stops the local test in the background and lets AdvancedCallback kind 3 restart
 * it.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.nsg.SettingsActivity;

public final class AdvancedClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AdvancedActivity activity;

    public AdvancedClickListener(AdvancedActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                activity.showNewTestDialog();
                break;
            case 1: {
                final Intent intent = new Intent().setClass(activity, SettingsActivity.class);
                // These two extras carry a fragment name and a title resource for SettingsActivity
                // to read.
                intent.putExtra(":settings:show_fragment", "Storage");
                intent.putExtra(":settings:show_fragment_title_resid", R.string.pref_record);
                activity.startActivity(intent);
                break;
            }
            default:
                // The wait indicator shown here is hidden in AdvancedCallback.onResult once the
                // task finishes.
                activity.showWaitProgress(R.string.tips_renew_test_waiting);
                activity.uiBinder.execute(new TestServiceTask(2), new AdvancedCallback(activity, 3));
                break;
        }
    }

}
