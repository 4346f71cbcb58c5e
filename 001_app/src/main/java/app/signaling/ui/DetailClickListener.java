/*
 * Handles taps for two kinds of target, chosen by kind at construction. Kind 0 is the copy button
 * of the signaling detail popup. Its text goes to the clipboard, or, above a size limit, a dialog
 * is shown whose OK button passes the text and the service's log store to
 * MultiActionClickListener. Any other kind treats the owner as a Context and opens a URI built
 * from the text, showing a toast when that fails.
 */
package app.signaling.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.callback.LocalTestService;
import app.callback.MultiActionClickListener;
import androidx.documentfile.provider.DocumentFile;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.TestService;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 copies detail text, and any other value opens the URI.
     */
    public final int kind;
    /**
     * Cast in onClick to SignalingFragment for kind 0 and to Context otherwise, so it must match
     * kind.
     */
    public final Object owner;
    public final String text;

    public DetailClickListener(int kind, String text, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        final int kind = this.kind;
        final String msg = this.text;
        final Object owner = this.owner;

        switch (kind) {
            case 0: {
                final SignalingFragment self = (SignalingFragment) owner;

                final int count = SignalingFragment.shownCount;
                // Texts longer than 262144 characters are never put on the clipboard. The dialog
                // shows the storage path reported by the service instead, and the branch ends
                // without copying.
                if (msg.length() > 262144) {
                    final Context context = self.requireContext();
                    final DocumentFile config = ((LocalTestService) TestService.getInstance()).getLogStore();
                    final String path = ((LocalTestService) TestService.getInstance()).getStoragePath();

                    var builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.signaling_detail_title);
                    final var msg2 = self.getResources().getString(R.string.signaling_detail_too_large, path);
                    builder.setMessage(msg2);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.setPositiveButton(android.R.string.ok,
                            new MultiActionClickListener(config, context, msg, 1));
                    builder.show();
                    break;
                }

                final ClipboardManager clipboard = (ClipboardManager)
                        self.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);

                final ClipData clip = ClipData.newPlainText(self.getString(R.string.signaling_detail_title), msg);
                clipboard.setPrimaryClip(clip);
                break;
            }

            default: {
                final Context context = (Context) owner;

                final Intent intent = new Intent();
                final Uri u = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + msg);
                intent.setData(u);

                // startActivity throws ActivityNotFoundException when nothing handles the URI.
                // Catching any exception turns that into the toast instead of a crash.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.aboutQQError), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
