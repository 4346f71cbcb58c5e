/*
 * Stores string preferences in the default SharedPreferences in encrypted form. Writes encrypt the
 * text with the key from getKey and encode it with StringCodec, and reads undo both steps. Both
 * methods are synchronized on the class and log failures instead of throwing, and the key is
 * computed once and cached in a static field.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import crypto.PointLogger;

import events.EventSink;

import analytics.Analytics;

import codec.StringCodec;

public final class EncryptedPrefs {

    public static String key = null;


    // 3DES key string
    public static String getKey(Context applicationContext) {
        // Once cached, the key is reused for the life of the process.
        if (!TextUtils.isEmpty(key))
            return key;

        String packageName;
        try {
            packageName = applicationContext.getApplicationContext().getPackageName();
        } catch (Throwable e) {
            MeizuIdProvider.logError(e);
            packageName = "";
        }

        // The package name is padded with '0' characters and cut to 24: a 10-character name gets
        // 14 zeros, and a longer name keeps only its first 24 characters.
        key = (packageName + "0000000000000000000000000000").substring(0, 24);
        return key;
    }

    public static synchronized String readEncrypted(Context applicationContext, String name, String defaultValue, EventSink logger) {

        String value = null;
        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            // Returns null rather than defaultValue when nothing is stored or decryption fails; a
            // non-empty defaultValue is itself decoded and decrypted.
            String encrypted = preferences.getString(name, defaultValue);
            if (!TextUtils.isEmpty(encrypted)) {

                String key = getKey(applicationContext);
                try {
                    byte[] raw = StringCodec.decode(encrypted);
                    byte[] decrypted = PointLogger.decrypt(key, name, raw);
                    value = new String(decrypted);
                } catch (Exception ignored) {
                }
            }
            // An analytics event carrying the name and the stored text is sent when stored text
            // existed but yielded no value.
            if (!TextUtils.isEmpty(encrypted) && TextUtils.isEmpty(value))
                Analytics.logEvent(logger, "cp", "TriDesEncryptError", name + "," + encrypted);

        } catch (Exception e) {
            MeizuIdProvider.logError(e);
        }

        return value;
    }

    public static synchronized void writeEncrypted(Context applicationContext, String name, String value, EventSink logger) {

        try {

            String key = getKey(applicationContext);
            String encrypted = null;
            try {
                // A null value throws here, the exception is swallowed, and null is written under
                // name.
                byte[] raw = value.getBytes();
                byte[] encryptedRaw = PointLogger.encrypt(key, name, raw);
                encrypted = StringCodec.encode(encryptedRaw);
            } catch (Exception ignored) {
            }

            if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(encrypted))
                Analytics.logEvent(logger, "cp", "TriDesDecryptError", name);

            // save into preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            // encrypted is still null after a failed encryption and is written as it is.
            preferences.edit().putString(name, encrypted).apply();
        } catch (Throwable e) {
            MeizuIdProvider.logError(e);
        }
    }


}
