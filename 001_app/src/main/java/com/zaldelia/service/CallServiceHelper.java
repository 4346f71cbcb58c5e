/*
 * Lets the app place, answer and end phone calls when local clients ask, and brings a chosen
 * activity forward when a requested call goes off-hook. onOpen starts a call-state listener, may
 * register activity lifecycle callbacks, installs a root helper script and starts a local socket
 * server. Each connection thread passes every text line to handleCommand. Commands set
 * callInProgress and call placeCall, answerCall or endCall, which try a permitted or reflective
 * route before falling back to a root shell command. The call-state listener and the activity
 * callbacks share callInProgress, activityReady, offHookHandled and the retry timer, and onClose
 * undoes what onOpen set up.
 */
package com.zaldelia.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zaldelia.api.AbstractServiceHelper;
import com.zaldelia.api.FileUtil;
import com.zaldelia.api.RootShell.Command;
import com.zaldelia.api.RootShell.RootShell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

public class CallServiceHelper extends AbstractServiceHelper implements Application.ActivityLifecycleCallbacks{
    /**
     * Name the local command server binds to; clients must connect with the same name to reach
     * handleCommand.
     */
    private final static String LOCAL_SOCKET_NAME = "com.zaldelia.service.call";
    /**
     * Replies written after each command line; the trailing newline lets a client read exactly one
     * reply line per command it sent.
     */
    private final static String RESP_OK = "OK\n";
    private final static String RESP_ERR = "ERROR\n";

    public final TelephonyManager telephonyManager;
    public final Class activityClass;
    public LocalServerSocket serverSocket;
    /**
     * Set by the pre-call, call and answer commands and cleared by post-call or an idle call
     * state; the off-hook handler launches the activity only while it is true.
     */
    public boolean callInProgress = false;
    /**
     * True after onOpen when an activity class was given, false once an instance of that class is
     * destroyed, and true again when one is created.
     */
    public boolean activityReady = false;
    /**
     * Makes the off-hook branch run once per call, so repeated OFFHOOK reports before the next
     * IDLE do not relaunch the activity.
     */
    public boolean offHookHandled = false;
    /**
     * Written only by the synchronized start and stop methods; null when no retry timer is
     * running.
     */
    public Timer retryTimer = null;

    /**
     * IDLE resets the per-call state. The first OFFHOOK of a requested call launches the activity
     * and starts retries that run until the activity resumes.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch(state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callInProgress = false;
                    offHookHandled = false;
                    // Retries left over from the previous call stop here, so the next call starts
                    // with no timer running.
                    stopRetryTimer();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if(!offHookHandled) {
                        if(callInProgress && activityReady) {
                            // Stopping first keeps a single timer alive; starting without it would
                            // overwrite the field and leave the old Timer firing with no way to
                            // cancel it.
                            stopRetryTimer();
                            startRetryTimer();
                            // Immediate attempt; the timer then repeats it every 100 ms until
                            // onActivityResumed or an IDLE state stops it.
                            launchActivity();
                        }
                        offHookHandled = true;
                    }
                    break;
            }
        }
    };

    /**
     * With no activity class, no lifecycle callbacks are registered and activityReady stays false,
     * so the off-hook handler never launches anything.
     */
    public CallServiceHelper(Context context) {
        this(context, null);
    }

    /**
     * A failing telephony lookup is swallowed so the helper can still be built; a null manager
     * then makes onOpen and onClose return at once.
     */
    public <T extends Activity> CallServiceHelper(Context context, Class<T> cls) {
        super(context);
        this.activityClass = cls;
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch(Exception err) {
            // ignore
        }
        this.telephonyManager = tm;
    }

    @Override
    public void onOpen() {
        // Returning here also skips the socket server, so without a telephony manager no commands
        // are ever accepted.
        if(telephonyManager == null) return;
        // start phone state monitor
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch(Exception err) {
            // ignore
        }

        // check to see if passive activity launch is needed
        if(activityClass != null) {
            // Lifecycle callbacks are registered through the Application, which is reached here
            // only when the context is a Service or an Activity; any other context leaves them
            // unregistered while activityReady still becomes true.
            if(Service.class.isInstance(mContext))
                ((Service)mContext).getApplication().registerActivityLifecycleCallbacks(this);
            else if(Activity.class.isInstance(mContext))
                ((Activity)mContext).getApplication().registerActivityLifecycleCallbacks(this);
            // Assumed ready at open, before any onActivityCreated call has been seen.
            activityReady = true;
        } else {
            activityReady = false;
        }

        // start local socket command server
        try {
            // The script has to exist before commands arrive, because the pre-26 branches of
            // placeCall, answerCall and endCall run it from the files directory; an IOException
            // here also means the server is never started.
            installScript();
            this.serverSocket = new LocalServerSocket(LOCAL_SOCKET_NAME);
            (new Thread() {
                @Override
                public void run() {
                    try {
                        // Loops until accept throws, for example after onClose closes
                        // serverSocket, which ends this thread.
                        while (true) {
                            final LocalSocket socket = serverSocket.accept();
                            (new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        int peerUid = socket.getPeerCredentials().getUid();
                                        // Only peers running as this app's uid or as root may send
                                        // commands; any other caller returns here, and the finally
                                        // block closes its socket without a reply.
                                        if (peerUid != android.os.Process.myUid() && peerUid != 0) return;
                                        StringBuilder sb = new StringBuilder();
                                        while (true) {
                                            // Reads one byte at a time and casts it to a char, so
                                            // only single-byte characters come through unchanged.
                                            int c = socket.getInputStream().read();
                                            if (c == -1) break;
                                            // A newline ends each command: the input pre-call,
                                            // newline, call?number=123, newline produces two
                                            // replies in that order. Bytes with no final newline
                                            // before the stream ends are dropped.
                                            if (c == '\n') {
                                                String response = handleCommand(sb.toString());
                                                socket.getOutputStream().write(response.getBytes());
                                                socket.getOutputStream().flush();
                                                // Empties the buffer so the next command starts
                                                // fresh.
                                                sb.setLength(0);
                                            } else {
                                                sb.append((char) c);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // ignore
                                    } finally {
                                        try {
                                            socket.close();
                                        } catch (Exception e) {
                                            // ignore
                                        }
                                    }
                                }
                            }).start();
                        }
                    } catch(Exception e) {
                        // ignore
                    }
                }
            }).start();
        } catch(Exception err) {
            // ignore
        }
    }

    @Override
    public void onClose() {
        if(telephonyManager == null) return;
        // stop phone state monitor
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch(Exception err) {
            // ignore
        }

        // close local server socket
        try {
            if(serverSocket != null) serverSocket.close();
        } catch(Exception err) {
            // ignore
        }

        // unregister call back
        if(activityClass != null) {
            if(Service.class.isInstance(mContext))
                ((Service)mContext).getApplication().unregisterActivityLifecycleCallbacks(this);
            else if(Activity.class.isInstance(mContext))
                ((Activity)mContext).getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Parses the line as a URI and switches on its path, so call?number=555 has the path call and
     * the query parameter number=555. Any exception, including one from the call methods or from a
     * switch on a null path, produces ERROR and never reaches the socket thread.
     */
    public final String handleCommand(String cmdString) {
        try {
            Uri cmd = Uri.parse(cmdString);
            switch (cmd.getPath()) {
                // pre-call and post-call only mark a call as expected or not, so a call placed
                // some other way can still trigger the off-hook launch.
                case "pre-call":
                    callInProgress = true;
                    break;
                case "post-call":
                    callInProgress = false;
                    break;
                // The flag is set before dialing, so the OFFHOOK event that follows already finds
                // it true.
                case "call":
                    callInProgress = true;
                    placeCall(cmd.getQueryParameter("number"));
                    break;
                case "hangup":
                    // hangup leaves callInProgress untouched; the IDLE state that follows clears
                    // it.
                    endCall();
                    break;
                case "answer":
                    callInProgress = true;
                    answerCall();
                    break;
                default:
                    return RESP_ERR;
            }
            return RESP_OK;
        } catch(Exception err) {
            return RESP_ERR;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Re-enables off-hook launches once an instance of the tracked activity exists again.
        if(activityClass != null && activityClass.isInstance(activity)) {
            activityReady = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activityClass != null && activityClass.isInstance(activity)) {
            activityReady = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activityClass != null) {
            // Resuming the tracked activity means a launch reached the front, so pending retries
            // stop here.
            if(activityClass.isInstance(activity)) stopRetryTimer();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Dials with ACTION_CALL when CALL_PHONE is granted; otherwise uses a root shell and throws
     * when the command reports failure, which handleCommand turns into ERROR.
     */
    public final void placeCall(String number) throws IOException, InterruptedException, TimeoutException {
        // check if we receive some permission
        if(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // use default mechanism
            Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+number));
            // NEW_TASK lets the intent start from a context that is a service rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            // attempt to use root mechanism
            // only plain dial characters may reach the root shell
            if(number != null && !number.matches("[0-9+*#]*")) {
                // Rejects anything other than digits, plus, star and hash, so +1555*2# passes and
                // 555;x throws; a null number skips the check.
                throw new IllegalArgumentException("invalid number");
            }
            // Below API 26 the installed telephony script must exit with 0, print output starting
            // with OK and write nothing to the error stream; from 26 on, the service command only
            // has to exit with 0.
            if(Build.VERSION.SDK_INT < 26) {
                String cmd = mContext.getFilesDir().getAbsolutePath()+ File.separator+"telephony call "+number;
                Command command = RootShell.getShell(true).add(new Command(cmd));
                if(command.waitFor() != 0 || !command.result().startsWith("OK")|| !command.error().isEmpty()) {
                    throw new RuntimeException(command.result());
                }
            } else {
                // The number is placed inside a quoted string argument of the root command line.
                String cmd = "service call phone 2 s16 \"\" s16 \""+number+"\"";
                Command command = RootShell.getShell(true).add(new Command(cmd));
                if(command.waitFor() != 0) {
                    throw new RuntimeException(command.result());
                }
            }
        }
    }

    /**
     * Tries the answerRingingCall method by reflection first; any exception there, including a
     * missing method or a null telephonyManager, falls through to the root commands.
     */
    public final void answerCall() throws IOException, InterruptedException, TimeoutException {
        // use fast mechanism
        try {
            Method enull = telephonyManager.getClass().getMethod("answerRingingCall");
            enull.setAccessible(true);
            enull.invoke(telephonyManager);
            return;
        } catch(Exception err) {
            // ignore
        }
        // Same split by API level as placeCall, except the script branch does not check the error
        // stream.
        if(Build.VERSION.SDK_INT < 26) {
            String cmd = mContext.getFilesDir().getAbsolutePath()+ File.separator+"telephony answer";
            Command command = RootShell.getShell(true).add(new Command(cmd));
            if(command.waitFor() != 0 || !command.result().startsWith("OK")) {
                throw new RuntimeException(command.result());
            }
        } else {
            String cmd = "service call phone 5";
            Command command = RootShell.getShell(true).add(new Command(cmd));
            if(command.waitFor() != 0) {
                throw new RuntimeException(command.result());
            }
        }
    }

    /**
     * Tries reflective endCall first, then runs the script below API 26 or the service command
     * from 26 on, and throws when the command reports failure.
     */
    public final void endCall() throws IOException, InterruptedException, TimeoutException {
        // use fast mechanism
        try {
            Method enull = telephonyManager.getClass().getMethod("endCall");
            enull.setAccessible(true);
            enull.invoke(telephonyManager);
            return;
        } catch(Exception err) {
            // ignore
        }
        // use slow mechanism
        if(Build.VERSION.SDK_INT < 26) {
            String cmd = mContext.getFilesDir().getAbsolutePath()+ File.separator+"telephony end";
            Command command = RootShell.getShell(true).add(new Command(cmd));
            if (command.waitFor() != 0 || !command.result().startsWith("OK")) {
                throw new RuntimeException(command.result());
            }
        } else {
            String cmd = "service call phone 3";
            Command command = RootShell.getShell(true).add(new Command(cmd));
            if(command.waitFor() != 0) {
                throw new RuntimeException(command.result());
            }
        }
    }

    /**
     * Static entry the retry task uses to relaunch the activity of the given helper.
     */
    public static void retryLaunch(CallServiceHelper helper) {
        helper.launchActivity();
    }

    /**
     * Uses activityClass without a null check; it is reached through the off-hook path, which
     * requires activityReady, and that stays false when no class was given.
     */
    public final void launchActivity() {
        Intent intent = new Intent(mContext, activityClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Writes the jar and a launcher script into the files directory, but only when FileUtil
     * reports the script out of date. The script runs app_process with the jar on its class path
     * and passes all arguments to the Control class, which is how the pre-26 call, answer and end
     * commands run.
     */
    public final void installScript() throws IOException {
        final String base = mContext.getFilesDir().getAbsolutePath();
        File scriptFile = mContext.getFileStreamPath("telephony");
        if(FileUtil.fileOutofDate(mContext, scriptFile)) {
            // install script
            FileUtil.copyAssetTo(mContext, "telephony.jar", mContext.openFileOutput("telephony.jar", Context.MODE_PRIVATE));
            String sh = "base=" + base + "\n";
            sh += "export CLASSPATH=$base/telephony.jar\n";
            sh += "exec app_process $base talvelia.android.telephony.Control $*\n";
            FileUtil.toStream(new FileOutputStream(scriptFile), sh);
            // The false argument makes the script executable for every user, not only its owner.
            scriptFile.setExecutable(true, false/*! ownert only*/);
        }
    }


    /**
     * Fires every 100 ms after a 100 ms delay, and ticks 1 to 19 relaunch the activity. That gives
     * at most 19 retries over about 1.9 s, after which the timer keeps firing idle until
     * stopRetryTimer cancels it.
     */
    public final synchronized void startRetryTimer() {
        retryTimer = new Timer();
        retryTimer.scheduleAtFixedRate(new TimerTask() {
            private int ticks = 0;
            @Override
            public void run() {
                ticks++;
                if (ticks < 20) retryLaunch(CallServiceHelper.this);
            }
        }, 100, 100);
    }

    /**
     * cancel stops the timer thread and purge drops cancelled tasks; setting the field to null
     * lets both timer methods tell whether a timer is live.
     */
    public final synchronized void stopRetryTimer() {
        if(retryTimer != null) {
            retryTimer.cancel();
            retryTimer.purge();
            retryTimer = null;
        }
    }
}
