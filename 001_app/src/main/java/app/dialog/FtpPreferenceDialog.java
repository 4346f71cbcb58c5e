/*
 * Edits an FTP address preference through separate server, user name, password and path fields
 * plus a secure switch, and stores the result as one URI string. onCreate takes the starting text
 * from the preference on a fresh start, or from the saved bundle after recreation.
 * onSaveInstanceState writes that text back under the same key. onBindDialogView parses the text
 * with Uri to fill the fields. On a positive close, onDialogClosed rebuilds the URI from the
 * fields and stores it only if the preference's change listener accepts it.
 */
package app.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.zaldelia.QuickTest.R;

public class FtpPreferenceDialog extends PreferenceDialogFragmentCompat {
    public EditText serverField;
    public EditText usernameField;
    public EditText passwordField;
    public EditText pathField;
    public Switch secureSwitch;
    public CharSequence text;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditTextPreference preference = (EditTextPreference) getPreference();
        if (savedInstanceState == null) {
            this.text = preference.getText();
        } else {
            // The key must match the one written in onSaveInstanceState, or restored dialogs start
            // empty.
            this.text = savedInstanceState.getCharSequence("FtpEditTextPreferenceDialogFragment.text");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("FtpEditTextPreferenceDialogFragment.text", this.text);
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.secureSwitch = view.findViewById(R.id.ftp_secure_switch);
        this.usernameField = view.findViewById(R.id.ftp_username);
        this.passwordField = view.findViewById(R.id.ftp_password);
        this.pathField = view.findViewById(R.id.ftp_path);
        this.serverField = view.findViewById(R.id.ftp_server);
        this.serverField.requestFocus();
        if (this.text != null) {
            Uri uri = Uri.parse(this.text.toString());
            String host = uri.getHost();
            int port = uri.getPort();
            if (host != null) {
                // getPort returns -1 when the URI has no explicit port, so only a real port is
                // appended after a colon.
                if (port != -1)
                    host = host + ":" + port;
                this.serverField.setText(host);
                // The scheme is compared case-insensitively, so "FTPS" also ticks the switch.
                this.secureSwitch.setChecked(uri.getScheme().equalsIgnoreCase("ftps"));
            } else {
                // Without a host the server field stays empty and the switch is turned off.
                this.secureSwitch.setChecked(false);
            }
            String userinfo = uri.getEncodedUserInfo();
            if (userinfo != null) {
                // The password is written with Uri.encode, so a colon inside it is stored as %3A
                // and only the separator colon splits here. For "u:pa%3Ass" the parts are "u" and
                // "pa%3Ass", which decodes to "pa:ss". With "u" alone, or "u:" whose trailing
                // empty part split drops, only the user name is filled.
                String[] userparts = userinfo.split(":");
                if (userparts.length == 2) {
                    this.usernameField.setText(Uri.decode(userparts[0]));
                    this.passwordField.setText(Uri.decode(userparts[1]));
                } else {
                    this.usernameField.setText(Uri.decode(userparts[0]));
                }
            }
            String path = uri.getPath();
            if (path != null)
                this.pathField.setText(path);
        }
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            String username = this.usernameField.getText().toString();
            String password = this.passwordField.getText().toString();
            String path = this.pathField.getText().toString();
            String server = this.serverField.getText().toString();
            boolean secure = this.secureSwitch.isChecked();
            String uripath;
            // An empty server stores null, whatever the other fields hold.
            if (server.isEmpty()) {
                uripath = null;
            } else {
                String path_1 = secure ? "ftps://" : "ftp://";
                // The password is encoded and added even when it is empty, giving "user:@server".
                if (!username.isEmpty())
                    path_1 = path_1 + Uri.encode(username) + ":" + Uri.encode(password) + "@" + server;
                else
                    path_1 = path_1 + server;
                // This keeps exactly one slash between server and path. Path "dir" and path "/dir"
                // both give ".../dir", and an empty path gives a trailing "/".
                if (path.startsWith("/"))
                    uripath = path_1 + path;
                else
                    uripath = path_1 + "/" + path;
            }
            EditTextPreference preference = (EditTextPreference) getPreference();
            // The change listener can veto the new value, and then the stored text stays as it
            // was.
            if (preference.callChangeListener(uripath))
                preference.setText(uripath);
        }
    }
}
