/*
 * A list screen that works as a remote text console driven through the host activity's
 * sendSvcModeCommand. Attaching sends an "open" action, and each successful reply is a JSON array
 * of lines that replaces consoleText, with a "[==> Back]" entry appended at the end. Tapping a
 * bracketed line sends that line's key as an "input" action, and the reply redraws the list the
 * same way. The progressing flag is set before each request and cleared in its callback, so taps
 * are ignored while a request is pending. Detaching clears the list and sends a "close" action.
 */
package com.zaldelia.QuickTest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.annotation.Keep
import androidx.fragment.app.ListFragment

import org.json.JSONArray
import org.json.JSONObject

@Keep
class ServiceModeFragment : ListFragment() {
    var progressing = false
    /**
     * The adapter created in onCreateView wraps this same list, so changing it in place and
     * calling notifyDataSetChanged is what updates the screen.
     */
    var consoleText: ArrayList<String> = arrayListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        progressing = true
        (context as ForcingActivity).sendSvcModeCommand(JSONObject().put("action", "open")) { stat, data ->
            if (stat == 200 && !data.isNullOrBlank()) {
                val arr = JSONArray(data)
                consoleText.clear()
                for (i in 0 until arr.length()) {
                    consoleText.add(arr.getString(i))
                }
                // Added after every refresh, so it is always the last row; tapping it sends the
                // key '\\'.
                consoleText.add("[==> Back]")
                (listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
            }
            progressing = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        listAdapter = ArrayAdapter(
            inflater.context, android.R.layout.simple_list_item_1, consoleText
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        consoleText.clear()
        (listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
        (context as ForcingActivity).sendSvcModeCommand(JSONObject().put("action", "close")) { _, _ -> }
        progressing = false
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)
        // Ignores taps until the previous command's callback has run.
        if (progressing) return
        val item = consoleText[position]
        // Accepts rows shaped like "[7] Info", where index 2 is ']', and rows starting with "[=",
        // such as "[==> Back]". Rows shorter than three characters or with no leading '[' do
        // nothing.
        if (item.length >= 3 && item[0] == '[' && (item[2] == ']' || item[1] == '=')) {
            // "[7] Info" sends '7', while any "[=" row sends '\\'.
            val kb = if (item[1] == '=') '\\' else item[1]
            progressing = true
            (context as ForcingActivity).sendSvcModeCommand(
                JSONObject().put("action", "input").put("key", kb)
            ) { stat, data ->
                if (stat == 200 && !data.isNullOrBlank()) {
                    val arr = JSONArray(data)
                    consoleText.clear()
                    for (i in 0 until arr.length()) {
                        consoleText.add(arr.getString(i))
                    }
                    consoleText.add("[==> Back]")
                    (listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
                }
                progressing = false
            }
        }
    }
}
