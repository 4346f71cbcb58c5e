package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class PrefsWriter {
    /**
     * Puts every entry into one editor and commits synchronously. The commit result is ignored.
     */
    public static void writeAll(Context context, String prefsName, HashMap<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        if (editor != null) {
            for (String str : map.keySet()) {
                editor.putString(str, map.get(str));
            }
            editor.commit();
        }
    }
}
