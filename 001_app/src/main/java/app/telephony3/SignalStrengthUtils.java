/*
 * Static helpers that pull the LTE or CDMA entries out of a SignalStrength by class through
 * getCellSignalStrengths(Class); the LTE variant returns a raw List.
 */
package app.telephony3;

import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import java.util.List;

public final class SignalStrengthUtils {
    public static List getLteSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
    }

    public static List<CellSignalStrengthCdma> getCdmaSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }
}
