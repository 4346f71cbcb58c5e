/*
 * Handles the outcome of tasks run through the activity's backStackHandler, choosing a reaction by
 * the integer kind fixed at construction. Most kinds hide the activity's progress indicator and
 * pass any status other than 200 to showHttpError. Kinds 25 and 26 also show a short toast on a
 * 200, using string resources named for license removal and installation. Kind 27 is set by the
 * session constructor: it parses a JSON body and chains a second task, whose result returns to a
 * new instance of kind 26. Task errors hide progress and toast the exception text, and throwables
 * raised while handling a result are rethrown unchecked.
 */
package forcing;

import android.widget.Toast;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;

import java.util.Objects;

import net.HttpClient;

import org.json.JSONObject;

import http.HttpResponse;

import app.callback.ServiceCallable;

import app.telephony3.TaskRunner;

public final class ActionCallback2 implements TaskRunner.ResultCallback {
    /**
     * Selects the branch in onResult. Kinds 0 through 24, kind 28 and any value outside 0..28 all
     * take the same plain hide-and-report path.
     */
    public final int kind;
    /**
     * Receives the progress and error calls. It must be non-null, because onResult and onError
     * both call it without checking.
     */
    public final ForcingActivity activity;

    public ActionCallback2(ForcingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Called with the task's return value. It must match the type the chosen kind casts to, or a
     * ClassCastException is raised and rethrown.
     */
    @Override
    public final void onResult(Object result) {
        // The whole switch is wrapped so that a JSONException from kind 27 can leave this method
        // through rethrow, even though onResult declares no checked exceptions.
        try {
            int kind = this.kind;
            ForcingActivity activity = this.activity;
            switch (kind) {
                case 0:
                    {
                        // The result must be a non-null http.HttpResponse here, because reading
                        // statusCode dereferences it.
                        HttpResponse response = (HttpResponse) result;
                        // Progress is hidden before the status check, so the indicator clears
                        // whether or not the request succeeded.
                        activity.hideProgress();
                        int res = response.statusCode;
                        // Only 200 counts as success. A 404 or 500, for example, goes to
                        // showHttpError, while a 200 returns with no further feedback.
                        if (res != 200) {
                            activity.showHttpError(res);
                        }
                        return;
                    }
                // Kinds 1 through 24 repeat kind 0 step for step.
                case 1:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res2 = response.statusCode;
                        if (res2 != 200) {
                            activity.showHttpError(res2);
                        }
                        return;
                    }
                case 2:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res3 = response.statusCode;
                        if (res3 != 200) {
                            activity.showHttpError(res3);
                        }
                        return;
                    }
                case 3:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res4 = response.statusCode;
                        if (res4 != 200) {
                            activity.showHttpError(res4);
                        }
                        return;
                    }
                case 4:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res5 = response.statusCode;
                        if (res5 != 200) {
                            activity.showHttpError(res5);
                        }
                        return;
                    }
                case 5:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res6 = response.statusCode;
                        if (res6 != 200) {
                            activity.showHttpError(res6);
                        }
                        return;
                    }
                case 6:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res7 = response.statusCode;
                        if (res7 != 200) {
                            activity.showHttpError(res7);
                        }
                        return;
                    }
                case 7:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res8 = response.statusCode;
                        if (res8 != 200) {
                            activity.showHttpError(res8);
                        }
                        return;
                    }
                case 8:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res9 = response.statusCode;
                        if (res9 != 200) {
                            activity.showHttpError(res9);
                        }
                        return;
                    }
                case 9:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res10 = response.statusCode;
                        if (res10 != 200) {
                            activity.showHttpError(res10);
                        }
                        return;
                    }
                case 10:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res11 = response.statusCode;
                        if (res11 != 200) {
                            activity.showHttpError(res11);
                        }
                        return;
                    }
                case 11:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res12 = response.statusCode;
                        if (res12 != 200) {
                            activity.showHttpError(res12);
                        }
                        return;
                    }
                case 12:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res13 = response.statusCode;
                        if (res13 != 200) {
                            activity.showHttpError(res13);
                        }
                        return;
                    }
                case 13:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res14 = response.statusCode;
                        if (res14 != 200) {
                            activity.showHttpError(res14);
                        }
                        return;
                    }
                case 14:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res15 = response.statusCode;
                        if (res15 != 200) {
                            activity.showHttpError(res15);
                        }
                        return;
                    }
                case 15:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res16 = response.statusCode;
                        if (res16 != 200) {
                            activity.showHttpError(res16);
                        }
                        return;
                    }
                case 16:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res17 = response.statusCode;
                        if (res17 != 200) {
                            activity.showHttpError(res17);
                        }
                        return;
                    }
                case 17:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res18 = response.statusCode;
                        if (res18 != 200) {
                            activity.showHttpError(res18);
                        }
                        return;
                    }
                case 18:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res19 = response.statusCode;
                        if (res19 != 200) {
                            activity.showHttpError(res19);
                        }
                        return;
                    }
                case 19:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res20 = response.statusCode;
                        if (res20 != 200) {
                            activity.showHttpError(res20);
                        }
                        return;
                    }
                case 20:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res21 = response.statusCode;
                        if (res21 != 200) {
                            activity.showHttpError(res21);
                        }
                        return;
                    }
                case 21:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res22 = response.statusCode;
                        if (res22 != 200) {
                            activity.showHttpError(res22);
                        }
                        return;
                    }
                case 22:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res23 = response.statusCode;
                        if (res23 != 200) {
                            activity.showHttpError(res23);
                        }
                        return;
                    }
                case 23:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res24 = response.statusCode;
                        if (res24 != 200) {
                            activity.showHttpError(res24);
                        }
                        return;
                    }
                case 24:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res25 = response.statusCode;
                        if (res25 != 200) {
                            activity.showHttpError(res25);
                        }
                        return;
                    }
                // On a 200 this kind shows a toast instead of returning silently. Any other status
                // is reported as an error.
                case 25:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res26 = response.statusCode;
                        if (res26 == 200) {
                            // The duration 0 is the value of Toast.LENGTH_SHORT.
                            Toast.makeText(activity, R.string.pref_forcing_device_license_remove_ok, 0).show();
                        } else {
                            activity.showHttpError(res26);
                        }
                        return;
                    }
                // Besides being created directly, kind 26 is the follow-up callback created in
                // kind 27, so it also reports the result of that chained request.
                case 26:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res27 = response.statusCode;
                        if (res27 == 200) {
                            Toast.makeText(activity, R.string.pref_forcing_device_license_install_ok, 0).show();
                        } else {
                            activity.showHttpError(res27);
                        }
                        return;
                    }
                case 27:
                    {
                        // A downloaded license is installed when the server answered with JSON.
                        HttpClient.HttpResponse httpResponse = (HttpClient.HttpResponse) result;
                        activity.hideProgress();
                        // All three checks must pass: a non-null response, status 200, and a
                        // content type exactly equal to application/json. A value such as
                        // application/json; charset=utf-8 fails the equality check and leads to
                        // the failure toast.
                        if (httpResponse != null && httpResponse.statusCode == 200
                                && Objects.equals(httpResponse.contentType, "application/json")) {
                            // A malformed body throws JSONException, which reaches the catch block
                            // and is rethrown. Progress has already been hidden at that point, so
                            // the indicator does not stay on.
                            JSONObject jSONObject = new JSONObject(httpResponse.body);
                            // Progress is shown again because a second request now starts, and the
                            // kind-26 callback hides it when that request completes.
                            activity.showProgress();
                            // The parsed object and the code 17 go to a ServiceCallable, whose
                            // outcome is delivered to the new kind-26 callback below.
                            ServiceCallable serviceCallable = new ServiceCallable(jSONObject, 17);
                            ActionCallback2 callback = new ActionCallback2(activity, 26);
                            activity.backStackHandler.execute(serviceCallable, callback);
                        } else {
                            // On failure the status is formatted into the message, so a 403 reply
                            // shows 403. A null response has no status and is shown as -1.
                            Toast.makeText(activity,
                                    activity.getString(R.string.pref_forcing_device_license_response_failed,
                                    Integer.valueOf(httpResponse != null ? httpResponse.statusCode : -1)), 0).show();
                        }
                        return;
                    }
                case 28:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res28 = response.statusCode;
                        if (res28 != 200) {
                            activity.showHttpError(res28);
                        }
                        return;
                    }
                // Any kind not listed, including negative values, falls through to the same plain
                // handling.
                default:
                    {
                        HttpResponse response = (HttpResponse) result;
                        activity.hideProgress();
                        int res29 = response.statusCode;
                        if (res29 != 200) {
                            activity.showHttpError(res29);
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // rethrow never returns. Putting throw in front lets Java treat the catch branch as
            // ending the method.
            throw rethrow(thrown);
        }
    }

    // Errors hide progress and are reported to the user.
    @Override
    public final void onError(Exception exc) {
        activity.hideProgress();
        // String.valueOf shows the exception's toString, normally the class name and message, and
        // gives the text "null" for a null argument.
        Toast.makeText(activity, String.valueOf(exc), 0).show();
    }

    /**
     * The session argument is not stored. This constructor only fixes kind 27 so the result is
     * handled as a downloaded license response.
     */
    public ActionCallback2(ForcingActivity activity, ForcingCodeSession request) {
        kind = 27;
        this.activity = activity;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged,
        // checked or not. The declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
