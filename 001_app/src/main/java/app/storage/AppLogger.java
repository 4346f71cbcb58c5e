package app.storage;

import android.util.Log;

import com.zaldelia.sys.Application;

/**
 * The app's log: writes through the native engine's logger (Application.log) at Poco's levels; a
 * message before the Application exists is dropped.
 */
public final class AppLogger {
    public static void log(int level, String message) {
        Application application = Application.getInstance();
        if (application != null) {
            application.log(level, message);
        }
    }

    public static void log(String message) {
        log(6, message);
    }

    public static void info(String message) {
        log(6, message);
    }

    public static void trace(String message) {
        log(8, message);
    }

    public static void warn(String message, Throwable t) {
        log(4, message + "\n" + Log.getStackTraceString(t));
    }

    public static void error(String message, Throwable t) {
        log(3, message + "\n" + Log.getStackTraceString(t));
    }
}
