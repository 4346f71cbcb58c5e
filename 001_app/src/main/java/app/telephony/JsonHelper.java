package app.telephony;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.telephony2.TelephonyServiceStub;

/**
 * Base of the test steps: the text of a step, its type name, name, iteration and total.
 */
public abstract class JsonHelper {
    /**
     * Shared static reference; the class itself never sets it.
     */
    public static TelephonyServiceStub service = null;

    public abstract String formatText(@NonNull FragmentActivity ctx);

    public abstract String getTypeName();

    public abstract String getName();

    public abstract int getTotal();

    public abstract int getIteration();
}
