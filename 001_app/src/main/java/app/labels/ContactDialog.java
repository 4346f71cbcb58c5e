package app.labels;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zaldelia.QuickTest.R;

/**
 * The contact menu's dialog: names the subscriber's QQ group and joins it with the group key
 * through the QQ app.
 */
public final class ContactDialog {
    public static void showContactDialog(Context context, String qqId, String qqKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.menu_contact);
        builder.setMessage(context.getString(R.string.contact_qq_group, qqId));
        builder.setPositiveButton(R.string.contact_join, (dialog, which) -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey)));
            } catch (ActivityNotFoundException ignored) {
                // no QQ app
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
