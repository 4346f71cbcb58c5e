/*
 * Handles the results of a two-step license request chained through the activity's
 * backStackHandler, in one of two modes fixed by which constructor is used. In mode 0 it reads an
 * HTTP response. When the JSON body already has a "license" key, it submits a ServiceCallable with
 * code 17; otherwise it submits code 16 and chains a new mode-1 instance. Mode 1 stores the
 * returned body as "attestation" in the shared payload and submits code 18. Each step hides the
 * progress indicator on arrival and shows it again before starting the next task.
 */
package forcing

import android.widget.Toast

import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity

import app.callback.ServiceCallable
import net.HttpClient
import http.HttpResponse
import app.telephony3.TaskRunner

import org.json.JSONObject

class ForcingLicenseCallback : TaskRunner.ResultCallback<Any?> {

    // 0：处理许可证请求的响应；1：处理证明码结果
    val mode: Int
    val activity: ForcingActivity
    val payload: JSONObject
    val attestationCallback: ForcingCodeSession

    /**
     * The two constructors differ only in argument order: payload before the session selects mode
     * 1, and session before payload selects mode 0.
     */
    constructor(
        activity: ForcingActivity,
        payload: JSONObject,
        attestationCallback: ForcingCodeSession
    ) {
        mode = 1
        this.activity = activity
        this.payload = payload
        this.attestationCallback = attestationCallback
    }

    constructor(
        activity: ForcingActivity,
        attestationCallback: ForcingCodeSession,
        payload: JSONObject
    ) {
        mode = 0
        this.activity = activity
        this.attestationCallback = attestationCallback
        this.payload = payload
    }

    override fun onResult(result: Any?) {
        when (mode) {
            0 -> {
                val taskRunner = activity.backStackHandler
                @Suppress("UNCHECKED_CAST")
                val response = result as HttpClient.HttpResponse?
                activity.hideProgress()
                // Both checks must hold, and the content type is compared as an exact string. Any
                // other result, including a null response, falls through to the toast.
                if (response?.statusCode == 200 && response.contentType == "application/json") {
                    val msg = JSONObject(response.body!!)
                    if (msg.has("license")) {
                        activity.showProgress()
                        taskRunner.execute(
                            ServiceCallable(msg, 17),
                            ActionCallback2(activity, 26)
                        )
                    } else {
                        activity.showProgress()
                        taskRunner.execute(
                            ServiceCallable(msg, 16),
                            ForcingLicenseCallback(activity, payload, attestationCallback)
                        )
                    }
                } else {
                    // The message shows the status code, or -1 when no response arrived at all.
                    Toast.makeText(
                        activity,
                        activity.getString(
                            R.string.pref_forcing_device_license_response_failed,
                            response?.statusCode ?: -1
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                val response = result as HttpResponse
                activity.hideProgress()
                val code = response.statusCode
                if (code == 200) {
                    // This changes the same payload object held since construction, so the code-18
                    // task sees everything the caller put in, plus the attestation.
                    payload.put("attestation", response.body as String)
                    activity.showProgress()
                    activity.backStackHandler.execute(
                        ServiceCallable(payload, 18),
                        ActionCallback2(activity, attestationCallback)
                    )
                } else {
                    activity.showHttpError(code)
                }
            }
        }
    }

    override fun onError(ex: Exception) {
        // 忽略错误
    }

}
