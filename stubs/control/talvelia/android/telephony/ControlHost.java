package talvelia.android.telephony;

import android.content.Context;
import com.android.internal.telecom.ITelecomService;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the phone's app_process: runs {@link Control#main} with the given arguments inside a
 * Robolectric sandbox, whose system services stand in for the phone's (README: the Control command).
 * Robolectric has no telecom service, so {@link #phone()} registers a plain one that takes every call.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlHost {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("control.args", String.join("\n", args));
        JUnitCore.runClasses(ControlHost.class).getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(0);
    }

    public static void phone() {
        ShadowServiceManager.addBinderService(Context.TELECOM_SERVICE, ITelecomService.class, new ITelecomService.Default());
    }

    @Test
    public void run() {
        phone();
        String args = System.getProperty("control.args", "");
        Control.main(args.isEmpty() ? new String[0] : args.split("\n"));
    }
}
