package com.zaldelia.forcing

import android.widget.ArrayAdapter

import http.HttpResponse

import org.json.JSONArray

/**
 * Same response handling as the fragment's inline callbacks: replace the lines, append the back
 * entry, refresh the list.
 */
class ExynosServiceModeDialogCallback(
    val dialog: ExynosServiceMode
) : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        if (response.statusCode == 200 && response.body is JSONArray) {
            val lines = response.body as JSONArray;
            dialog.consoleText.clear();
            for (i in 0 until lines.length())
                dialog.consoleText.add(lines.getString(i));
            dialog.consoleText.add("[==> Back]");
            (dialog.listAdapter as ArrayAdapter<*>).notifyDataSetChanged()
        }

        // Cleared whatever the status, so an error response does not leave taps blocked.
        dialog.requestInFlight = false
    }
}
