/*
 * Places, answers or ends a phone call from the command line by calling the system telephony and
 * telecom binder services directly. The first argument picks the action, and run chooses the
 * service and method signature by SDK level. It uses reflection for signatures that the compiled
 * interfaces do not declare. Each run prints "OK" or "Failure: " followed by the exception.
 */
package talvelia.android.telephony;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;

import com.android.internal.telecom.ITelecomService;
import com.android.internal.telephony.ITelephony;

import java.util.Timer;
import java.util.TimerTask;

public class Control {
    public static void main(String[] args) {
        new Control().run(args);
    }

    /**
     * Arms a one-shot watchdog that prints a failure and exits with status 0 after 1000 ms; the
     * caller must cancel it once the guarded call returns, or the process is killed even after
     * success.
     */
    private Timer preventWaitInfinite() {
        Timer preventWaitInfinityTimer = new Timer();
        preventWaitInfinityTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.print("Failure: ");
                System.out.println("Interrupt");
                System.exit(0);
            }
        }, 1000);
        return preventWaitInfinityTimer;
    }

    private void run(String[] args) {
        try {
            if (args.length < 1) throw new IllegalArgumentException("no action");
            String action = args[0];
            int optionIndex = 0;
            // The count includes the action itself.
            int noOptionArgs = args.length - optionIndex;
            if (action.equals("call")) {
                if (Build.VERSION.SDK_INT > 17) {
                    if (noOptionArgs == 2) {
                        // The two-argument form gets an empty string for its first parameter.
                        getITelephony().call("", args[optionIndex + 1]);
                    } else if (noOptionArgs == 3) {
                        getITelephony().call(args[optionIndex + 1], args[optionIndex + 2]);
                    } else {
                        throw new IllegalArgumentException("wrong arguments");
                    }
                } else {
                    if (noOptionArgs != 2) {
                        throw new IllegalArgumentException("wrong arguments");
                    }
                    // On SDK 17 and lower call takes only the number, so it is looked up by
                    // reflection.
                    ITelephony.class.getMethod("call", String.class).invoke(getITelephony(),
                            args[optionIndex + 1]);
                }
            } else if (action.equals("answer"))
                if (Build.VERSION.SDK_INT < 26) {
                    Timer preventWaitInfinityTimer = preventWaitInfinite();
                    ITelephony.class.getMethod("answerRingingCall").invoke(getITelephony());
                    // Cancelling before purge stops the watchdog and then drops its cancelled task
                    // from the queue.
                    preventWaitInfinityTimer.cancel();
                    preventWaitInfinityTimer.purge();
                } else {
                    getITelecomService().acceptRingingCall("");
                }
            else if (action.equals("end")) {
                if (Build.VERSION.SDK_INT < 26) {
                    ITelephony.class.getMethod("endCall").invoke(getITelephony());
                } else if (Build.VERSION.SDK_INT < 28) {
                    // SDK 26 and 27 use a no-argument endCall, found by reflection.
                    ITelecomService.class.getMethod("endCall").invoke(getITelecomService());
                } else {
                    getITelecomService().endCall("");
                }

            } else
                throw new IllegalArgumentException("wrong action");
            System.out.println("OK");
        } catch (Exception e) {
            System.out.print("Failure: ");
            System.out.println(e);
        }
    }

    private ITelephony getITelephony() {
        IBinder binder = ServiceManager.getService(Context.TELEPHONY_SERVICE);
        return ITelephony.Stub.asInterface(binder);
    }

    private ITelecomService getITelecomService() {
        IBinder binder = ServiceManager.getService(Context.TELECOM_SERVICE);
        return ITelecomService.Stub.asInterface(binder);
    }
}
