package app.storage;

import android.content.Context;

import java.util.HashMap;

import crypto.PointLogger;
import app.util2.MeizuIdProvider;

public final class EncryptedPrefs {
    /**
     * The class lock serialises reads with putEncrypted. Any failure, a missing key or an empty
     * stored value yields null.
     */
    public static String getEncrypted(Context c, String key) {
        synchronized (EncryptedPrefs.class) {
            String str = null;
            if (c == null || MeizuIdProvider.isEmpty("vkeyid_settings") || MeizuIdProvider.isEmpty(key)) {
                return null;
            }
            try {
                // A missing key comes back as "", which the check below turns into null.
                String stored = c.getSharedPreferences("vkeyid_settings", 0).getString(key, "");
                if (MeizuIdProvider.isEmpty(stored)) {
                    return null;
                }
                str = PointLogger.decrypt(PointLogger.defaultKey(), stored);
            } catch (Throwable th) {
            }
            return str;
        }
    }

    /**
     * Stores value encrypted with PointLogger.defaultKey(). A null context or key, or any thrown
     * error, leaves storage unchanged silently.
     */
    public static void putEncrypted(Context c, String key, String value) {
        synchronized (EncryptedPrefs.class) {
            if (!MeizuIdProvider.isEmpty("vkeyid_settings") && !MeizuIdProvider.isEmpty(key)) {
                if (c != null) {
                    try {
                        HashMap<String, String> updates = new HashMap<>();
                        updates.put(key, PointLogger.encrypt(PointLogger.defaultKey(), value));
                        PrefsWriter.writeAll(c, "vkeyid_settings", updates);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }
}
