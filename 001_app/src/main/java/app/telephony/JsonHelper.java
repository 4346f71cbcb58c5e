/*
 * Declares what each subclass must supply: a formatter taking a FragmentActivity, plus a label,
 * name, task count and iteration. One static service reference is shared across all subclasses.
 */
package app.telephony;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.telephony2.TelephonyServiceStub;

/**
 * Base for items that render formatted text.
 */
public abstract class JsonHelper {
    public static TelephonyServiceStub service = null;

    public abstract String formatText(@NonNull FragmentActivity ctx);

    public abstract String getLabel();

    public abstract String getName();

    public abstract int getTaskCount();

    public abstract int getIteration();
}
