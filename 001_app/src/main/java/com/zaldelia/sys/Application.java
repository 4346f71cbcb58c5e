/*
 * Wraps a native object that keeps string key-value state, read and written through has, getString
 * and setString; pointer holds its native handle. The static current field is the shared instance.
 * Each static helper locks on the class and returns false or null when current is null, except
 * setConfig, which throws. The constructor hashes the signing key and passes it to construct, then
 * sets environment variables and fills the store with directories, ABIs and build.json entries.
 * getBoolean and getDate parse stored strings.
 */
package com.zaldelia.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import com.zaldelia.nsg.LauncherActivity;

import keep.KeepAnnotation;
import net.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生平台对象
 */
public final class Application {
    /**
     * Shared instance read by every static helper below; the constructor does not assign it, and
     * shutdown sets it back to null.
     */
    public static Application current;

    /**
     * Flags are stored as strings, so markExiting writes "true" and getBoolean reads it back; with
     * no instance the answer is false.
     */
    public static synchronized boolean isExiting() {
        return current != null && current.getBoolean("application.exiting");
    }

    public static synchronized void markExiting() {
        if (current != null) {
            current.setString("application.exiting", "true");
        }
    }

    public static synchronized void setConfig(String config) {
        if (current == null) {
            throw new NullPointerException("No instance");
        }
        current.setString("config", config);
    }

    /**
     * Stops before destructing, then clears current so the static getters fall back to their
     * defaults; System.exit(0) runs even when no instance exists.
     */
    public static synchronized void shutdown() {
        if (current != null) {
            current.stop();
            current.destruct();
            current = null;
        }
        System.exit(0);
    }

    public static boolean isSubscriptionActive() {
        synchronized (Application.class) {
            if (current == null) {
                return false;
            }
            return current.getBoolean("subscriber.activate");
        }
    }

    public static Date getSubscriptionExpiry() {
        synchronized (Application.class) {
            try {
                if (current == null) {
                    return null;
                }
                // getDate rethrows an unparseable value as ParseException, and the catch turns
                // that, like any other exception, into null.
                return current.getDate("subscriber.expire");
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String getSubscriberUid() {
        synchronized (Application.class) {
            if (current == null) {
                return null;
            }
            return current.getString("subscriber.uid");
        }
    }

    public static boolean hasConfig() {
        synchronized (Application.class) {
            if (current == null) {
                return false;
            }
            return current.has("config");
        }
    }

    public static synchronized Application getInstance() {
        return current;
    }

    @KeepAnnotation private long pointer;

    public Application(LauncherActivity activity) throws ErrnoException {
        super();
        // Stays null if the package is not found, has no signatures, or none parses as an X.509
        // certificate; construct then receives null.
        byte[] signature = null;
        try {
            String packageName = activity.getPackageName();
            PackageInfo pi = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;
            if (sigs != null) {
                for (Signature sig : sigs) {
                    try {
                        byte[] signatureBytes = sig.toByteArray();
                        ByteArrayInputStream in = new ByteArrayInputStream(signatureBytes);
                        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                        Certificate cert = certFactory.generateCertificate(in);
                        MessageDigest digest = MessageDigest.getInstance("SHA256");
                        // Hashes the DER-encoded public key, not the whole certificate, giving 32
                        // bytes; the break keeps the first certificate that parses, while one that
                        // throws moves the loop to the next.
                        byte[] der = cert.getPublicKey().getEncoded();
                        signature = digest.digest(der);
                        break;
                    } catch (NoSuchAlgorithmException | CertificateException ignore) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        String hostname = "server.example";
        construct(activity, activity.getPackageName(), hostname, signature);

        String path = Os.getenv("PATH");
        String nldir = activity.getApplicationInfo().nativeLibraryDir;
        if (nldir != null) {
            // An existing PATH "/system/bin" becomes "/system/bin:" plus the library directory; an
            // unset or empty PATH becomes just the directory.
            Os.setenv("PATH", (path == null || path.isEmpty() ? "" : path + ":") + nldir, true);
        }

        File cacheDir = activity.getCacheDir();
        setString("application.cacheDir", cacheDir.toString());
        File tmpDir = new File(cacheDir, "tmp");
        // TMPDIR is set only if cache/tmp exists or can be created; otherwise the inherited value
        // stays.
        if (tmpDir.exists() || tmpDir.mkdirs()) {
            Os.setenv("TMPDIR", tmpDir.toString(), true);
        }
        Os.setenv("HOME", activity.getFilesDir().toString(), true);
        setString("application.logger", "app");
        // Uses the external files dir, or the internal one when external returns null or cannot be
        // created.
        File filesDir = activity.getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = activity.getFilesDir();
        } else if ( ! filesDir.exists() && ! filesDir.mkdirs()) {
            Log.e("app", "external files dir create failed");
            filesDir = activity.getFilesDir();
        }
        setString("application.dataDir", filesDir.toString());
        setString("application.abi", TextUtils.join(",", Build.SUPPORTED_ABIS));
        try {
            // Stores each top-level entry as "application." plus its key with the value's
            // toString, so 3 becomes "3"; JSON nulls are skipped, a missing asset or bad JSON
            // writes nothing, and a key such as abi replaces the value set above.
            String buildInfoStr = FileUtils.readStreamToString(activity.getAssets().open("build.json"));
            JSONObject buildInfo = new JSONObject(buildInfoStr);
            Iterator<String> it = buildInfo.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object object = buildInfo.get(key);
                if ( ! JSONObject.NULL.equals(object)) {
                    setString("application." + key, object.toString());
                }
            }
        } catch (IOException | JSONException ignore) {
        }
    }

    public boolean getBoolean(String key) {
        // A missing key gives false; otherwise only "true", in any case, gives true.
        String value = getString(key);
        return value != null && Boolean.parseBoolean(value);
    }

    public Date getDate(String key) {
        String iso16 = getString(key);
        if (iso16 == null) {
            return null;
        }
        // A value of 26 or more characters, such as 27 with six fraction digits and Z, keeps its
        // first 23 characters, which end at the milliseconds, and gains a Z. A 23- or 19-character
        // value just gains a Z. Anything past the 23rd character, including an offset, is dropped,
        // so times are read as UTC.
        if (iso16.length() >= 26) {
            iso16 = iso16.substring(0, 23) + "Z";
        } else if (iso16.length() == 23 || iso16.length() == 19) {
            iso16 = iso16 + "Z";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
            return sdf.parse(iso16);
        } catch (ParseException ignored) {
        }
        // Second try for values without milliseconds, such as a 19-character value made 20 above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
        try {
            return sdf.parse(iso16);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void finalize() throws Throwable {
        destruct();
        super.finalize();
    }

    private native void construct(Context context, String name, String hostname, byte[] requiredSignature);
    private native void destruct();
    private native void stop();

    public native boolean has(String key);
    public native String getString(String key);
    public native void setString(String key, String value);
    public native void log(int level, String str);
    public native void start();

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception is thrown unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e), and the method never returns.
        throw (T) thrown;
    }
}
