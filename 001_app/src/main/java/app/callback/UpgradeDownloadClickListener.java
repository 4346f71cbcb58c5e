/*
 * Dialog button listener that downloads an upgrade through the system download manager and
 * switches the launcher screen to a download-progress view. A completion receiver is registered
 * before the download is queued. The returned download id is stored in the activity's lastTipTime
 * field, and the saved upgrade and ignoreVersion preferences are cleared. The detail message's
 * links are then replaced with in-app click spans.
 */
package app.callback;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.LauncherActivity;


import org.json.JSONObject;

public final class UpgradeDownloadClickListener implements DialogInterface.OnClickListener {

    public final LauncherActivity activity;
    public final boolean forceUpdate, skipAllowed;
    public final JSONObject upgradeInfo;

    public UpgradeDownloadClickListener(LauncherActivity activity, JSONObject upgradeInfo, boolean forceUpdate, boolean skipAllowed) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
        this.forceUpdate = forceUpdate;
        this.skipAllowed = skipAllowed;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        LauncherActivity activity = this.activity;
        JSONObject upgradeInfo = this.upgradeInfo;
        boolean forceUpdate = this.forceUpdate;
        boolean skipAllowed = this.skipAllowed;

        String url = upgradeInfo.optString("url");

        // background and nonblock are computed the same way: true when the update is forced or
        // skipping is not allowed. Example: forceUpdate false and skipAllowed true give false.
        final boolean background = forceUpdate || !skipAllowed;

        try {
            IntentFilter intent = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            BroadcastReceiver receiver = new DownloadCompleteReceiver(activity, background);

            // From API 33 a receiver must be registered with an exported or not-exported flag, and
            // this one is registered as exported. The older branches pass no broadcast permission
            // and no scheduler handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intent, Context.RECEIVER_EXPORTED);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.registerReceiver(receiver, intent, null, null, 0);
            } else {
                activity.registerReceiver(receiver, intent, null, null);
            }

            DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

            // The file name is guessed from the URL alone, with no content disposition or MIME
            // type, and the file is saved in the public Downloads folder.
            String fileName = URLUtil.guessFileName(url, null, null);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The preferences are cleared only after a successful enqueue. Any exception during
            // setup is logged, and the UI update below still runs.
            if (downloadManager != null) {
                activity.lastTipTime = downloadManager.enqueue(request);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                sp.edit().remove("upgrade").remove("ignoreVersion").apply();
            }
        } catch (Exception e) {
            Log.e("launch", "start download", e);
        }

        boolean nonblock = forceUpdate || !skipAllowed;

        TextView progressInfo = (TextView) activity.findViewById(R.id.progress_info);
        progressInfo.setText(activity.getString(R.string.upgrade_download_progress));

        final TextView textView = (TextView) activity.findViewById(R.id.progress_message);
        final CharSequence text = activity.getText(R.string.upgrade_download_detail_message);
        final SpannableStringBuilder mess = new SpannableStringBuilder(text);
        // Each URLSpan in the message resource is swapped for a DownloadClickableSpan over the
        // same range with the same flags, bound to the activity and the nonblock flag.
        URLSpan[] objs = mess.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : objs) {
            int flags;
            int start, end;
            start = mess.getSpanStart(span);
            end = mess.getSpanEnd(span);
            flags = mess.getSpanFlags(span);
            mess.setSpan(new DownloadClickableSpan(activity, nonblock), start, end, flags);
            mess.removeSpan(span);
        }

        textView.setText(mess);
        // LinkMovementMethod is what lets the clickable spans receive taps in a TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
