/*
 * Packs many small jobs into one Runnable: the int kind chosen at construction picks a branch of
 * run(), and the two Object slots carry that branch's inputs, cast to whatever that branch
 * expects. The branches cover stopping a running test task off the UI thread and then posting a
 * follow-up to the activity, rethrowing a fragment strict-mode violation, chaining two runnables,
 * and delivering a font, a shell, a task result or an error to a callback. Others finish an
 * activity, reverse-geocode a location, fill a diagnostics report's environment with an address,
 * or show a toast. Kind 4 hands its result on through a new instance of kind 5.
 */
package app.testcase.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.strictmode.Violation;

import app.task.PollTask;

import app.testcase.view.PanelHolder;

import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.UiCallbackHandler;
import com.zaldelia.sys.internal.DiagnosticsReport;
import com.topjohnwu.superuser.NoShellException;
import com.topjohnwu.superuser.Shell;

import app.storage.AppLogger;


import app.callback.LocalTestService;
import app.callback.RestartAwareActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.telephony3.LocationEventSource;
import app.telephony3.TaskRunner;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); 6 and 7 do nothing, and any value outside 0 to 12 takes the
     * toast branch.
     */
    public final int kind;
    /**
     * Inputs for the selected branch; each branch casts them to its own types, so a mismatched
     * pair fails with ClassCastException when run() executes, not at construction.
     */
    public final Object first, second;

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            TestCaseControlFragment testCaseControlFragment = (TestCaseControlFragment) first;
            Activity activityContext = (FragmentActivity) second;
            // Start time, so this branch can be padded to at least 500 ms before posting to the UI
            // thread.
            long tt = System.currentTimeMillis();

            try {
                LocalTestService service = (LocalTestService) TestService.getInstance();
                // The runningTask check and the stop share the service's monitor, the same lock
                // the start path in TestCaseClickListener takes, so a start cannot slip in between
                // them.
                synchronized (service) {
                    if (service.isRunning()) {
                        // runningTask is stored as a string; a missing or non-numeric value
                        // throws, the exception is swallowed below and the task is left alone.
                        int count = Integer.parseInt(service.getString("runningTask"));
                        if (count > 0) {
                            service.stopTask();
                        }
                    }
                }
            } catch (Exception e2) {}
            // Pads the branch to 500 ms: if stopping took 120 ms, it sleeps 380 ms; a negative
            // difference from the clock moving back skips the sleep, as does 500 ms or more.
            long diff = System.currentTimeMillis() - tt;
            if (diff < 500 && diff >= 0) {
                try {
                    Thread.sleep(500 - diff);
                } catch (Exception e2) {}
            }
            // Posted after the stop attempt and the padding, whether or not the stop succeeded.
            activityContext.runOnUiThread(new PollTask(1, testCaseControlFragment));
            break;
        case 1:
            String tag = (String) this.first;
            final Violation info = (Violation) this.second;

            // Violation is a RuntimeException, so after logging it propagates out of run() to
            // whatever invoked this instance.
            Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + tag, info);
            throw info;
        case 2:
            Runnable executor = (Runnable) this.first;
            Runnable task = (Runnable) this.second;
            // The second slot runs first; the first slot runs afterwards even when the second
            // throws, and that exception still propagates once the first finishes.
            try {
                task.run();
            } finally {
                executor.run();
            }
            return;

        case 3: {
            ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) this.first;
            Typeface typeface = (Typeface) this.second;
            // Delivers the loaded typeface on whatever thread runs this instance.
            callback.onFontRetrieved(typeface);
            return;
        }
        case 4:
            UiCallbackHandler handler = (UiCallbackHandler) this.second;
            Executor e = (Executor) this.first;
            try {
                // libsu's getShell blocks until a shell is available and throws NoShellException
                // when none can be started; in that case no permission check happens at all.
                Shell shell = Shell.getShell();
                // Without an executor the check runs on the current thread; otherwise it is
                // rewrapped as kind 5 with the handler first and the shell second, the order case
                // 5 reads.
                if (e == null) {
                    handler.checkPermissions(shell);
                } else {
                    e.execute(new TaskRunnable(handler, 5, shell));
                }
                return;
            } catch (NoShellException ex) {
                return;
            }
        case 5:
            ((UiCallbackHandler) this.first).checkPermissions((Shell) this.second);
            return;
        case 6:
            return;
        case 7:
            return;
        case 8:
            Activity activity = (Activity) this.first;
            boolean[] sRestartingActivity = (boolean[]) this.second;
            // An activity already finishing is left alone; others are closed with finish() when
            // they implement RestartAwareActivity, otherwise finishAffinity() also closes the
            // activities below it with the same affinity.
            if (!activity.isFinishing()) {
                if (activity instanceof RestartAwareActivity) {
                    AppLogger.log("activity finish");
                    activity.finish();
                } else {
                    AppLogger.log("activity finish affinity");
                    activity.finishAffinity();
                }
            }
            // The one-element array is a flag shared between calls: the first call with it only
            // sets it, and any later call with the same array uninitializes SystemHelper.
            if (sRestartingActivity[0]) {
                SystemHelper.uninitialize();
            } else {
                sRestartingActivity[0] = true;
            }
            return;
        case 9:
            fetchLocationAddress();
            return;
        case 10:
            LocationEventSource locationEventSource = (LocationEventSource) first;
            Location location2 = (Location) second;
            try {
                // If geocoding or building the JSON fails, nothing is dispatched and the error is
                // dropped.
                JSONObject result = locationEventSource.reverseGeocode(location2);
                locationEventSource.dispatchNamed(result);
            } catch (JSONException | IOException e2) {}

            return;
        case 11: {
            TaskRunner.ResultCallback resultCallback = (TaskRunner.ResultCallback) this.first;
            // Result and error arrive through separate kinds 11 and 12; the result is passed on
            // uncast.
            resultCallback.onResult(this.second);
            return;
        }
        case 12: {
            TaskRunner.ResultCallback resultCallback = (TaskRunner.ResultCallback) this.first;
            resultCallback.onError((Exception) this.second);
            return;
        }
        default:
            // Reached for any kind above 12 or below 0; the toast's context comes from the
            // holder's first slot.
            PanelHolder info2 = (PanelHolder) this.first;
            String str = (String) this.second;

            Context context2 = (Context) info2.first;
            try {
                // Duration 1 is Toast.LENGTH_LONG; a RuntimeException from building or showing the
                // toast is logged through ACRA's logger instead of propagating.
                Toast.makeText(context2, str, 1).show();
            } catch (RuntimeException ex2) {
                org.acra.ACRA.log.w(org.acra.ACRA.LOG_TAG, "Could not send crash Toast", ex2);
            }
            return;
        }
    }

    // Adds the address of the most accurate last known location to the report's environment.
    private final void fetchLocationAddress() {
        // The report is the first slot and the activity the second, as built for kind 9.
        DiagnosticsReport report = (DiagnosticsReport) first;
        LauncherActivity activity = (LauncherActivity) second;
        JSONObject location = null;

        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are polled.
            List<String> providers = manager.getProviders(true);
            Location bestLocation = null;

            // Without fine or coarse permission the loop is skipped, bestLocation stays null and
            // the report is left unchanged.
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                for (String provider : providers) {
                    try {
                        Location l = manager.getLastKnownLocation(provider);
                        if (l == null) {
                            continue;
                        }
                        // Accuracy is a radius in metres, so smaller wins: a 5 m fix replaces a 30
                        // m one; a provider that throws or has no fix is skipped.
                        if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                            bestLocation = l;
                        }
                   } catch (Exception e) {
                   }
                }
            }
            if (bestLocation != null) {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                // Asks for at most one address; any exception here, such as an IOException when
                // the geocoding service is unreachable, is swallowed by the outer catch and leaves
                // location null.
                List<Address> listAddresses = geocoder.getFromLocation(bestLocation.getLatitude(), bestLocation.getLongitude(), 1);
                if (listAddresses.size() > 0) {
                    Address address = listAddresses.get(0);
                    JSONArray addressLines = new JSONArray();
                    // Line indexes run from 0 through getMaxAddressLineIndex inclusive; it returns
                    // -1 for an address with no lines, which gives an empty array.
                    for (int i2 = 0; i2 <= address.getMaxAddressLineIndex(); i2++) {
                        addressLines.put(address.getAddressLine(i2));
                    }

                    // latitude and longitude are taken from the geocoded Address, not from the
                    // chosen fix.
                    location = new JSONObject()
                        .put("address", addressLines)
                        .put("countryCode", address.getCountryCode())
                        .put("countryName", address.getCountryName())
                        .put("locality", address.getLocality())
                        .put("sub-locality", address.getSubLocality())
                        .put("thoroughfare", address.getThoroughfare())
                        .put("sub-thoroughfare", address.getSubThoroughfare())
                        .put("admin", address.getAdminArea())
                        .put("sub-admin", address.getSubAdminArea())
                        .put("latitude", address.getLatitude())
                        .put("longitude", address.getLongitude());
                }
            }
        } catch (Exception ex) {
        }

        if (location != null) {
            // Written under the report's monitor so it does not interleave with other code that
            // locks the same report; a missing environment object makes the write fail silently.
            synchronized (report) {
                try {
                    report.report.getJSONObject("environment").put("location", location);
                } catch (Exception ex) { }
            }
        }
    }

    /**
     * The kind sits between the two payload slots, so callers pass first, kind, second in that
     * order.
     */
    public TaskRunnable(Object arg1, int kind, Object arg2) {
        this.kind = kind;
        this.first = arg1;
        this.second = arg2;
    }
}
