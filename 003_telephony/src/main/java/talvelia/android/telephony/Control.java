/*
 * Command-line tool that drives the phone service through the internal ITelephony binder
 * interface: the first argument picks call, answer or end. run checks the argument count for each
 * action and prints OK on success, while any exception is caught and printed as a Failure line.
 * Answering is guarded by a one-second timer that ends the process if the call does not return.
 */
package talvelia.android.telephony;

import android.os.Build;
import android.os.ServiceManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class Control {
	
	public static void main(String args[]) {
		Control prog = new Control();
		prog.run(args);
	}
	
	private void run(String args[])
	{
		try {
			int rest = 0;
			if (args.length < rest + 1)
				throw new IllegalArgumentException("no action");
			String action = args[rest];
			// the count includes the action itself
			int nargs = args.length - rest;
			if (action.equals("call"))
			{
				// Above SDK 17 the two-string call is used, with an empty first string when only a
				// number is given.
				if (Build.VERSION.SDK_INT > 17)
				{
					if (nargs == 2) {
						getITelephony().call("", args[++rest]);
					}
					else if (nargs == 3) {
						// Operands are evaluated left to right, so this passes args[1], then
						// args[2].
						getITelephony().call(args[++rest], args[++rest]);
					}
					else
						throw new IllegalArgumentException("wrong arguments");
				}
				else
				{
					if (nargs == 2) {
						Method call;
						// Older releases need the one-string call, which is looked up by
						// reflection.
						call = ITelephony.class.getMethod("call", String.class);
						call.invoke(getITelephony(), args[++rest]);
					}
					else
						throw new IllegalArgumentException("wrong arguments");
				}
			}
			else if (action.equals("answer"))
			{
				Timer timer = preventWaitInfinite();
				getITelephony().answerRingingCall(); // it's hang if no call
				// Cancelling stops the pending exit after a prompt return and ends the timer
				// thread.
				timer.cancel();
				timer.purge();
			}
			else if (action.equals("end"))
			{
				getITelephony().endCall();
			}
			else
				throw new IllegalArgumentException("wrong action");
			System.out.println("OK");
		} catch (Exception e) {
			System.out.print("Failure: ");
			System.out.println(e);
		}
	}

	private Timer preventWaitInfinite() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				System.out.print("Failure: ");
				System.out.println("Interrupt");
				// Exits with status 0 after 1000 ms, even though it reports a failure.
				System.exit(0);
			}
		}, 1000);
		return timer;
	}

    private ITelephony getITelephony() {
        String serviceName = "phone";
        return ITelephony.Stub.asInterface(ServiceManager.getService(serviceName));
    }
}
