/*
 * Dialog button listener that opens the purchase screen from the stored context. Mode 0 and every
 * other mode start the same explicit intent, so the mode value does not change the result.
 */
package app.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zaldelia.nsg.PurchaseActivity;

public final class PurchaseClickListener implements DialogInterface.OnClickListener{



    public final int mode;
    public final Context context;

    public PurchaseClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode){
            case 0 -> {
                Intent intent = new Intent();
                context.startActivity(intent.setClass(context, PurchaseActivity.class));
            }
            default -> {
                Intent intent = new Intent();
                context.startActivity(intent.setClass(context, PurchaseActivity.class));
            }
        }
    }
}
