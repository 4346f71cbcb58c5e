package app.util2;

import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers shared by the screens and the device-id code.
 */
public final class MeizuIdProvider {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** The playback position as local date and time; "" when there is none. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static Rect getBoundsOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The file name of a path. */
    public static String displayName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static boolean isValidDrmSwitch(String drmSwitch) {
        return !isEmpty(drmSwitch);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void printError(Throwable t) {
        t.printStackTrace();
    }
}
