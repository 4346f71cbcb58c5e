package com.zaldelia.forcing

import rpc.JsonRequest
import rpc.RequestCallback

import result.RpcResult

import theme.ThemeTint

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.d_2

import e0.g_2
import e0.z_2

import org.json.JSONArray
import org.json.JSONObject

/**
 * Console screen for an Exynos service menu; each response's lines are shown as a list, and
 * tapping a "[k]" entry sends k as the next key.
 */
class ExynosServiceMode : z_2() {
    /**
     * Set while a request is pending so taps are ignored until its response clears it.
     */
    var requestInFlight = false
    val consoleText: ArrayList<String> = ArrayList()

    override fun F(context: g_2) {
        super.F(context)
        // Blocks taps until the "open" response arrives, whatever its status.
        requestInFlight = true
        val activity = context as ForcingActivity
        val request = JSONObject().put("action", "open")
        val request_copy = request

        ExynosServiceMode.sendAction(activity, request_copy) { response ->
                    if (response.status == 200 && response.payload is JSONArray) {
                        val lines = response.payload as JSONArray
                        consoleText.clear()
                        for (i in 0 until lines.length())
                            consoleText.add(lines.getString(i))
                        // The back entry is appended locally after every successful response, so
                        // it is always the last row.
                        consoleText.add("[==> Back]")
                        (a0 as ArrayAdapter<*>).notifyDataSetChanged()
                    }
                    // Cleared on any response, so a failed request still re-enables taps.
                    requestInFlight = false
                }
    }

    override fun H(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.exynos_service_mode, menu);
        p()?.let {
            ThemeTint.tintMenu(ThemeTint.resolveAttribute(it, R.attr.ic_input), menu);
        }
    }

    override fun I(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        // The adapter wraps consoleText itself, so clearing or filling the list only needs
        // notifyDataSetChanged.
        k0(ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, consoleText));
        c0()
        return super.I(inflater, container, savedInstanceState)
    }

    override fun L() {
        super.L()
        // The list is emptied before "close" is sent; the close response is ignored.
        consoleText.clear()
        (a0 as ArrayAdapter<*>).notifyDataSetChanged()
        val activity = p() as ForcingActivity?
        if (activity != null) {
            val request = JSONObject().put("action", "close")
            sendAction(activity, request) {}
        }
        requestInFlight = false
    }

    override fun N(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.input -> {
                val activity = n() as ForcingActivity?
                if (activity != null) {
                    val layout = LayoutInflater.from(activity).inflate(R.layout.input_dialog, null)
                    val view_edit     = layout.findViewById<EditText>(R.id.edit_input);
                    val view_warning = layout.findViewById<View>(R.id.label_warning) as TextView;
                    view_warning.visibility = View.GONE;

                    val builder = d_2.a_2(activity)
                    builder.f(R.string.service_input_dialog_title)
                    builder.a.t = layout
                    builder.c(android.R.string.cancel, null)
                    builder.e(android.R.string.ok, ExynosServiceModeInputListener(this, activity, view_edit))
                    val dialog = builder.a()
                    dialog.show()
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Ignored while a request is pending, so keys cannot be sent out of order.
     */
    override fun j0(list: ListView, view: android.view.View, position: Int) {
        if (requestInFlight)
            return


        val line = consoleText.get(position)

        // Selectable entries look like "[k]..." where k is the key to send; "[==> Back]" sends '\'
        if (line.length < 3 || line[0] != '[' || (line[2] != ']' && line[1] != '=')) {
            return;
        }

        val key: Char
        if (line[1] == '=') {
            // The back entry sends a backslash as its key.
            key = '\\'
        } else {
            key = line[1]
        }

        requestInFlight = true
        val activity = p() as ForcingActivity?
        if (activity != null) {
            val request = JSONObject().put("action", "input").put("key", key)
            sendAction(activity, request) { response ->
                if (response.status == 200 && response.payload is JSONArray) {
                    val lines = response.payload as JSONArray
                    consoleText.clear()
                    for (i in 0 until lines.length())
                        consoleText.add(lines.getString(i))
                    consoleText.add("[==> Back]")
                    (a0 as ArrayAdapter<*>).notifyDataSetChanged()
                }
                requestInFlight = false
            }
        }
    }



    companion object {

        fun sendAction(
            activity: ForcingActivity,
            request: JSONObject,
            callback: (response: RpcResult) -> Unit
        ) {
            activity.prepareRequest()
            // Every action goes through prepareRequest first, then is sent as a JsonRequest with 1
            // as its second argument.
            activity.client.send(JsonRequest(request, 1), RequestCallback(activity, callback));
        }
    }
}
