package com.zaldelia.forcing

import android.widget.ArrayAdapter

import result.RpcResult

import org.json.JSONArray

/**
 * Same response handling as the fragment's inline callbacks: replace the lines, append the back
 * entry, refresh the list.
 */
internal class ExynosServiceModeDialogCallback(
    val dialog: ExynosServiceMode
) : (RpcResult) -> Unit {
    override fun invoke(response: RpcResult) {
        if (response.status == 200 && response.payload is JSONArray) {
            val lines = response.payload as JSONArray;
            dialog.consoleText.clear();
            for (i in 0 until lines.length())
                dialog.consoleText.add(lines.getString(i));
            dialog.consoleText.add("[==> Back]");
            (dialog.a0 as ArrayAdapter<*>).notifyDataSetChanged()
        }

        // Cleared whatever the status, so an error response does not leave taps blocked.
        dialog.requestInFlight = false
    }
}
