/*
 * Handles a press on a dialog button or list item by switching on `kind`, which also fixes the
 * type that `target` is cast to, so a kind paired with the wrong target type fails with a
 * ClassCastException at click time. Kind 0 adds a test case of the picked type to a
 * TestCaseActivity, kinds 1 and 2 call next() on a PrivacyCallback, and kind 3 opens the system
 * downloads screen. Kind 4 passes a TestServiceTask to a TaskRunner, and kinds 5 and 6 call
 * AppHelper.gracefulExit. Any other kind, including the 7 set by the list constructor, deletes the
 * profile files named in the target list.
 */
package app.testcase.ui2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import app.callback.AppHelper;
import app.callback.DownloadCompleteReceiver;
import app.callback.LocalTestService;
import app.callback.RedeemCallback;
import app.callback.SettingsFragment;
import app.callback.PrivacyCallback;
import app.callback.TestServiceTask;
import app.telephony3.TaskRunner;

import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.TestService;
import com.zaldelia.widget.testcase.TestCaseActivity;

import java.util.ArrayList;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the file-deleting listener: kind 7 falls to the default branch, so appNames must hold
     * full file names such as "a.prf", not bare profile names.
     */
    public ActionClickListener(ArrayList<String> appNames, final Context ctx) {
        this(7, appNames);
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int which) {

        switch (kind) {
            case 0: {

                TestCaseActivity obj = (TestCaseActivity) target;

                obj.getClass();
                dialogInterface.dismiss();
                // The list index maps to a case type in a fixed order; an index outside 0 to 9
                // adds nothing, though the dialog has already been dismissed.
                switch (which) {
                    case 0:
                        obj.addCase("originate");
                        break;
                    case 1:
                        obj.addCase("terminate");
                        break;
                    case 2:
                        obj.addCase("download-ftp");
                        break;
                    case 3:
                        obj.addCase("upload-ftp");
                        break;
                    case 4:
                        obj.addCase("get-http");
                        break;
                    case 5:
                        obj.addCase("post-http");
                        break;
                    case 6:
                        obj.addCase("ping");
                        break;
                    case 7:
                        obj.addCase("iperf");
                        break;
                    case 8:
                        obj.addCase("echo");
                        break;
                    case 9:
                        obj.addCase("special");
                        break;
                }

                break;
            }
            case 1: {

                PrivacyCallback obj = (PrivacyCallback) target;

                int i = LauncherActivity.INITIAL_STATE;
                obj.next();

                break;
            }
            case 2: {

                PrivacyCallback obj = (PrivacyCallback) target;

                int i = LauncherActivity.INITIAL_STATE;
                obj.next();

                break;
            }
            case 3: {

                DownloadCompleteReceiver obj = (DownloadCompleteReceiver) target;

                obj.getClass();
                try {
                    obj.activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                } catch (ActivityNotFoundException ex) {
                    // No activity shows the downloads
                }

                break;
            }
            case 4: {

                SettingsFragment obj = (SettingsFragment) target;

                new TaskRunner().execute(new TestServiceTask(3), new RedeemCallback(obj, 0));

                break;
            }
            case 5: {

                FragmentActivity obj = (FragmentActivity) target;

                AppHelper.gracefulExit(obj);

                break;
            }
            case 6: {

                Activity obj = (Activity) target;

                AppHelper.gracefulExit(obj);

                break;
            }
            default:
                ArrayList<String> appNames = (ArrayList<String>) target;

                // Profiles sit in a "Routes" directory under the service's log store, and the
                // store comes from the TestService singleton, which this cast requires to be a
                // LocalTestService.
                DocumentFile logStore = ((LocalTestService) TestService.getInstance()).getLogStore();

                DocumentFile profileStore = logStore.findFile("Routes");
                // A missing directory is created, so the loop then finds it empty and deletes
                // nothing.
                if (null == profileStore) {
                    profileStore = logStore.createDirectory("Routes");
                }

                for (final DocumentFile node : profileStore.listFiles()) {
                    final String name = node.getName();
                    if (name == null) {
                        continue;
                    }
                    if (!name.endsWith(".prf")) {
                        continue;
                    }
                    // A file named only ".prf" has no base name and is skipped even if the list
                    // contains it.
                    if (name.equals(".prf")) {
                        continue;
                    }
                    // The match is on the whole file name, extension included; files whose names
                    // are not in the list are kept.
                    if (!appNames.contains(name)) {
                        continue;
                    }
                    node.delete();
                }
        }
    }
}
