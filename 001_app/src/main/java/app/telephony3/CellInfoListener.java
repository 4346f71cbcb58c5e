/*
 * Receives the result of an asynchronous TelephonyManager cell-info request and passes the
 * CellInfo list straight to the SubscriptionListener given at construction.
 */
package app.telephony3;

import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public final class CellInfoListener extends TelephonyManager.CellInfoCallback {
    public final TelephonyPlugin.SubscriptionListener callback;

    public CellInfoListener(TelephonyPlugin.SubscriptionListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onCellInfo(List<CellInfo> cellInfo) {
        callback.reportCellInfo(cellInfo);
        }
    }
