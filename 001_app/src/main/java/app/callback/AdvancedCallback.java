/*
 * Routes two kinds of result back into AdvancedActivity. As an activity-result callback it
 * receives a picked document Uri and either starts loading that file or opens a dialog asking
 * which cell table to fill. As a task result callback it hides the wait indicator and then either
 * exits the app, finishes the activity or restarts the local test. The kind passed to the
 * constructor selects the branch in both callbacks, so each instance serves a single purpose.
 */
package app.callback;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.UiCallbackHandler;

import net.FileUtils;
import app.telephony3.TaskRunner;

public final class AdvancedCallback implements TaskRunner.ResultCallback, ActivityResultCallback {
    /**
     * Selects the branch in both callbacks. AdvancedClickListener passes 3 and
     * DialogActionListener passes 2 for task results.
     */
    public final int kind;
    public final AdvancedActivity activity;

    public AdvancedCallback(AdvancedActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private void handleRenewError(Exception ex) {
    }

    private void handleSaveError(Exception ex) {
    }

    private void handleFileError(Exception error) {
    }

    private void handleCellError(Exception ex) {
    }

    @Override
    public void onActivityResult(Object result_raw) {
        // Kind 4 loads the picked file, and every other kind treats the Uri as a cell file.
        switch (kind) {
            case 4: {
                final Uri uri = (Uri) result_raw;
                // A null Uri leaves this branch with no UI change.
                if (uri != null) {
                    final long mFileSize;
                    final String mFileName = FileUtils.getDisplayName(activity, uri);

                    // A null cursor, an empty result or an absent SIZE column each leave the size
                    // at 0. Try-with-resources closes the cursor on every path, including when it
                    // is null.
                    try (final Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            final int colSize = cursor.getColumnIndex(OpenableColumns.SIZE);
                            if (colSize >= 0) {
                                mFileSize = cursor.getLong(colSize);
                            } else {
                                mFileSize = 0;
                            }
                        } else {
                            mFileSize = 0;
                        }
                    }

                    final String info = activity.getString(R.string.loading_file_subtitle, mFileName);

                    final View progress;
                    final ProgressBar progressBar;
                    final TextView text;

                    progress = activity.findViewById(R.id.wait_progress_layout);

                    progressBar = progress.findViewById(R.id.wait_progress_bar);
                    // Forces the bar into indeterminate mode, because this load reports no
                    // progress value.
                    if (!progressBar.isIndeterminate()) {
                        progressBar.setIndeterminate(true);
                    }

                    text = progress.findViewById(R.id.wait_progress_tips);

                    text.setText(info);
                    progress.setVisibility(View.VISIBLE);

                    // From here on the window ignores touches. Nothing in this method clears the
                    // flag.
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // OpenFileTask gets the Uri, name and size, and its result goes to a
                    // UiCallbackHandler of kind 1 that also receives the display name.
                    activity.uiBinder.execute(new OpenFileTask(activity, uri, mFileName, mFileSize), new UiCallbackHandler(activity, 1, mFileName));
                }
                break;
            }
            default: {
                final Uri uri = (Uri) result_raw;
                if (uri != null) {
                    // Any exception while building or showing the dialog is swallowed, and then no
                    // dialog appears.
                    try {
                        final AlertDialog.Builder b = new AlertDialog.Builder(activity);
                        b.setTitle(R.string.dialog_title_cellfile);
                        // Kind 0 makes the listener turn the tapped row index into a table name
                        // and load this Uri into that table.
                        final DialogActionListener listener = new DialogActionListener(activity, 0, uri);
                        b.setItems(R.array.cellfile_rat_list, listener);
                        // OK with a null listener only closes the dialog, so nothing loads unless
                        // an item is tapped.
                        b.setPositiveButton(android.R.string.ok, null);
                        b.show();
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResult(final Object obj) {
        // Kind 0 exits, 1 hides progress and may finish, 2 always restarts the local test, and any
        // other kind restarts it only on a true result.
        switch (kind) {
            case 0:
                AppHelper.gracefulExit(activity);
                break;
            case 1: {
                activity.hideWaitProgress();
                // Lets the caller close the activity once the wait ends.
                if (activity.finishWhenDone) {
                    activity.finish();
                }
                break;
            }
            case 2: {
                ((LocalTestService) TestService.getInstance()).startLocalTest();
                activity.hideWaitProgress();
                if (activity.controller != null)
                    activity.controller.setBadgeVisible(false);
                break;
            }
            default: {
                // The result must be a Boolean, and a null would throw on unboxing. For example,
                // AdvancedClickListener pairs TestServiceTask 2 with kind 3, so a failed stop
                // returns false and the test is not restarted.
                final Boolean success = (Boolean) obj;
                if (success) {
                    ((LocalTestService) TestService.getInstance()).startLocalTest();
                }
                activity.hideWaitProgress();
                if (activity.controller != null)
                    activity.controller.setBadgeVisible(false);
                break;
            }
        }
    }

    @Override
    public void onError(Exception ex) {
    }
}
