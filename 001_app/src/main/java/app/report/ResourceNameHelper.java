package app.report;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("LogConditional")
public final class ResourceNameHelper {

    /**
     * Returns "UNKNOWN" for id -1, and "?" plus the id when the lookup throws, e.g. "?123".
     */
    public static String getResourceName(Context context, int id) {
        String str = "UNKNOWN";
        try {
            if (id != -1) {
                str = context.getResources().getResourceEntryName(id);
            }
        } catch (Exception unused) {
            str = "?" + id;
        }
        return str;
    }
}
