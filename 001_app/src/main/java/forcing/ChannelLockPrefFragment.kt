/*
 * Edits a channel lock kept in the private "force_mtk" preference file. The XML screen collects
 * the rat, arfcn, cell id and mode values. The apply menu item checks them and then writes two
 * entries: a readable summary and a JSON copy. The clear item removes both entries and leaves the
 * screen. The fields are stored as strings, so every number is parsed at apply time, and -1 stands
 * for a missing or unparsable value.
 */
package forcing

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat

import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity

import org.json.JSONObject

class ChannelLockPrefFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        loadChannelLockPreferences(rootKey)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.forcing_apply_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_forcing_apply -> {
                // If the preference file is unavailable, nothing is checked or written. Every
                // apply path ends by returning false, including a successful write, which falls
                // through to the final return.
                preferenceManager.sharedPreferences?.let { sp ->
                    val rat = sp.getString("sub_forcing_rat", null)
                    // Missing or unparsable text becomes -1. So "" or "abc" fails the arfcn check
                    // below. A missing cell id (-1) passes, because the cell id is only bounded
                    // above, at 511.
                    val arfcn = sp.getString("sub_forcing_freq", null)
                        ?.let { freq -> freq.toIntOrNull() } ?: -1
                    val cellId = sp.getString("sub_forcing_cellid", null)
                        ?.let { cellId -> cellId.toIntOrNull() } ?: -1
                    val mode = sp.getString("sub_forcing_mode", null)
                        ?.let { modeStr -> modeStr.toIntOrNull() } ?: -1

                    // The checks run in order and stop at the first failure, each with its own
                    // toast: first a missing rat, then a cell id above 511, then an arfcn that is
                    // negative or above its limit (1023 for GSM, 16383 for WCDMA, 4194304 for any
                    // rat).
                    if (rat.isNullOrEmpty()) {
                        Toast.makeText(activity, R.string.pref_forcing_mtk_channel_invalid_rat, Toast.LENGTH_SHORT)
                            .show()
                        return false
                    } else if (cellId > 511) {
                        Toast.makeText(activity, R.string.pref_forcing_mtk_channel_invalid_cellid, Toast.LENGTH_SHORT)
                            .show()
                        return false
                    } else if (arfcn < 0 ||
                        rat == "GSM" && arfcn > 1023 ||
                        rat == "WCDMA" && arfcn > 16383 ||
                        arfcn > 4194304
                    ) {
                        Toast.makeText(activity, R.string.pref_forcing_mtk_channel_invalid_arfcn, Toast.LENGTH_SHORT)
                            .show()
                        return false
                    }

                    // commit the changes
                    val json = JSONObject()
                        .put("rat", rat)
                        .put("arfcn", arfcn)
                        .put("cellId", cellId)
                        .put("gsm1900", sp.getBoolean("sub_forcing_gsm1900", false))
                        .put("mode", mode)
                    // The summary lists rat and arfcn, and adds the cell id for every rat except
                    // GSM. LTE with 1850 and an empty cell id gives "LTE, 1850, -1"; GSM with 60
                    // gives "GSM, 60". The JSON copy always carries all five fields, with gsm1900
                    // read from its boolean preference.
                    sp.edit()
                        .putString("forcing_channel_lock",
                            StringBuilder().also { it ->
                                it.append(rat).append(", ").append(arfcn)
                                if (rat != "GSM")
                                    it.append(", ").append(cellId)
                            }.toString()
                        )
                        .putString("channel_lock", json.toString())
                        .apply()
                }
            }

            // Clearing drops the summary. An existing channel_lock is removed; if there is none,
            // an empty string is written instead. This branch returns true only after asking the
            // host, cast to ForcingActivity, to go back.
            R.id.menu_forcing_clear ->
                preferenceManager.sharedPreferences?.let { sp ->
                    sp.edit().remove("forcing_channel_lock").let { editor ->
                        if (sp.contains("channel_lock")) {
                            editor.remove("channel_lock")
                        } else {
                            editor.putString("channel_lock", "")
                        }
                    }.apply()

                    (activity as ForcingActivity).onBackPressed()
                    return true
                }
        }

        return false
    }

    private fun loadChannelLockPreferences(rootKey: String?) {
        // The file name and mode must be set before setPreferencesFromResource. Otherwise the
        // inflated preferences would read and write the default file instead of "force_mtk".
        preferenceManager.sharedPreferencesName = "force_mtk"
        preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE

        setPreferencesFromResource(R.xml.forcing_pref_channel_mtk, rootKey)
        // Without this, the menu callbacks above are never called.
        setHasOptionsMenu(true)

        // Numeric keyboards for arfcn and cell id. The values are still stored as strings and
        // parsed on apply.
        findPreference<EditTextPreference>("sub_forcing_freq")?.let { pref ->
            pref.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }

        findPreference<EditTextPreference>("sub_forcing_cellid")?.let { pref ->
            pref.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }
}
