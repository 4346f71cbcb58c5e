/*
 * Dialog button listener whose four untyped fields are read differently per mode, so the
 * constructor arguments must match the mode or the casts in onClick throw ClassCastException. Mode
 * 0 hands a CellInfo2 to CellDatabaseManager, then loads a file Uri in a CellFileLoadTask. Every
 * other mode reads a host and a certificate from two EditText fields and, only when both are
 * non-blank, runs a KmsRequest through TaskRunner with a UiCallbackHandler built from the
 * fragment, code 3 and the activity.
 */
package app.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.EditText;

import app.cell.CellDatabaseManager;
import app.cell.CellFileLoadTask;
import app.cell.CellInfo2;
import app.telephony3.TaskRunner;
import com.zaldelia.sys.UiCallbackHandler;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback primary;
    public final Object secondary;
    public final Object extra;
    public final Object payload;

    public DialogClickListener(final KeyEvent.Callback primary, final Object secondary, final Object extra, final Object payload, final int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                Activity self = (Activity) primary;
                CellInfo2 cellDatabase = (CellInfo2) secondary;
                String dbName = (String) extra;
                Uri fileUri = (Uri) payload;

                CellDatabaseManager.getInstance().execute(cellDatabase);

                CellFileLoadTask task = new CellFileLoadTask(self, dbName, fileUri);
                // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
                // queuing on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                var editText = (EditText) primary;
                var certField = (EditText) secondary;
                var helper = (SettingsFragment) extra;
                var parent = (Activity) payload;
                var host = editText.getText().toString();
                var cert = certField.getText().toString();
                // A blank field, including one with only whitespace, skips the request without any
                // message.
                if (!isBlank(host) && !isBlank(cert)) {
                    KmsRequest kmsRequest = new KmsRequest(host, 1, cert);
                    new TaskRunner().execute(kmsRequest, new UiCallbackHandler(helper, 3, parent));
                }
                break;
        }
    }

    // blank: empty or only whitespace / space characters
    private static boolean isBlank(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Both checks are needed because isWhitespace rejects the no-break space U+00A0 but
            // isSpaceChar accepts it, so a host made only of U+00A0 counts as blank; an empty
            // string never enters the loop and is blank too.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
