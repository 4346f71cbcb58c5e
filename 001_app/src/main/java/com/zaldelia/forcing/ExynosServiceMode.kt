package com.zaldelia.forcing

import app.callback.MultiActionClickListener
import app.callback.ServiceCallable
import app.testcase.ui.ThemeUtils
import com.zaldelia.QuickTest.R
import com.zaldelia.sys.UiCallbackHandler
import http.HttpResponse

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.ListFragment

import org.json.JSONArray
import org.json.JSONObject

/**
 * Console screen for an Exynos service menu; each response's lines are shown as a list, and
 * tapping a "[k]" entry sends k as the next key.
 */
class ExynosServiceMode : ListFragment() {
    /**
     * Set while a request is pending so taps are ignored until its response clears it.
     */
    var requestInFlight = false
    val consoleText: ArrayList<String> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Blocks taps until the "open" response arrives, whatever its status.
        requestInFlight = true
        val activity = context as ForcingActivity
        val request = JSONObject().put("action", "open")
        val request_copy = request

        ExynosServiceMode.sendAction(activity, request_copy) { response ->
                    if (response.statusCode == 200 && response.body is JSONArray) {
                        val lines = response.body as JSONArray
                        consoleText.clear()
                        for (i in 0 until lines.length())
                            consoleText.add(lines.getString(i))
                        // The back entry is appended locally after every successful response, so
                        // it is always the last row.
                        consoleText.add("[==> Back]")
                        (listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
                    }
                    // Cleared on any response, so a failed request still re-enables taps.
                    requestInFlight = false
                }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.exynos_service_mode, menu);
        context?.let {
            ThemeUtils.tintMenuIcons(ThemeUtils.getThemeColor(it, R.attr.colorControlNormal), menu);
        }
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        // The adapter wraps consoleText itself, so clearing or filling the list only needs
        // notifyDataSetChanged.
        listAdapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, consoleText)
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        // The list is emptied before "close" is sent; the close response is ignored.
        consoleText.clear()
        (listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
        val activity = context as ForcingActivity?
        if (activity != null) {
            val request = JSONObject().put("action", "close")
            sendAction(activity, request) {}
        }
        requestInFlight = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.input -> {
                val activity = activity as ForcingActivity?
                if (activity != null) {
                    val layout = LayoutInflater.from(activity).inflate(R.layout.input_dialog, null)
                    val view_edit     = layout.findViewById<EditText>(R.id.edit_input);
                    val view_warning = layout.findViewById<View>(R.id.label_warning) as TextView;
                    view_warning.visibility = View.GONE;

                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.service_input_dialog_title)
                    builder.setView(layout)
                    builder.setNegativeButton(android.R.string.cancel, null)
                    builder.setPositiveButton(android.R.string.ok, MultiActionClickListener(this, activity, view_edit, 4))
                    val dialog = builder.create()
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
    override fun onListItemClick(list: ListView, view: android.view.View, position: Int, id: Long) {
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
        val activity = context as ForcingActivity?
        if (activity != null) {
            val request = JSONObject().put("action", "input").put("key", key)
            sendAction(activity, request) { response ->
                if (response.statusCode == 200 && response.body is JSONArray) {
                    val lines = response.body as JSONArray
                    consoleText.clear()
                    for (i in 0 until lines.length())
                        consoleText.add(lines.getString(i))
                    consoleText.add("[==> Back]")
                    (listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
                }
                requestInFlight = false
            }
        }
    }



    companion object {

        @JvmStatic
        fun sendAction(
            activity: ForcingActivity,
            request: JSONObject,
            callback: (response: HttpResponse) -> Unit
        ) {
            activity.showProgress()
            // Every action shows the progress first, then is sent as service command 1 ("svcmode").
            activity.backStackHandler.execute(ServiceCallable(request, 1), UiCallbackHandler(activity, 5, callback));
        }
    }
}
