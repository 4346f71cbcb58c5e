/*
 * Dialog button handler that copies the task's report to the clipboard as plain text and shows a
 * short toast. The report is read at click time, so it holds the final text built by the finished
 * task.
 */
package app.cell;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zaldelia.QuickTest.R;

public final class CopyClickListener implements DialogInterface.OnClickListener {
    public final CellFileLoadTask task;

    public CopyClickListener(CellFileLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = task.activity;
        String report = task.report;
        ((ClipboardManager) context.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText(context.getString(R.string.constant_copy), report));
        // A duration of 0 is LENGTH_SHORT; gravity 81 is BOTTOM (80) combined with
        // CENTER_HORIZONTAL (1).
        Toast toast = Toast.makeText(context.getApplicationContext(), context.getString(R.string.constant_copy), 0);
        toast.setGravity(81, 50, 50);
        toast.show();
    }
}
