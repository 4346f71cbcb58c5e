/*
 * Edits NR forcing parameters in the same "force_hisilicon" file used by the other Hisilicon
 * screens. Subclasses supply a layout and applyForcing, and they usually build their values with
 * buildJson. The apply menu item closes the screen through the host activity only on success. The
 * clear item drops all three NR forcing keys at once, so whichever NR mode was stored is cleared.
 */
package forcing

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.XmlRes
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.forcing.ForcingActivity
import org.json.JSONException
import org.json.JSONObject

abstract class ForcingBaseNrHisilicon : PreferenceFragmentCompat() {
    @get:XmlRes
    abstract val XmlResId : Int

    final override fun onCreateOptionsMenu(menu : Menu, inflater : MenuInflater) {
        inflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
    }

    abstract fun applyForcing(prefs: SharedPreferences): Boolean

    /**
     * Every field is required: the first one that is missing or empty shows a toast and returns
     * null. For example, if "scs" is set but "band" is empty, nothing is built. The rest of the
     * fields are never read.
     */
    @Throws(JSONException::class)
    fun buildJson(prefs: SharedPreferences, fields: Array<String>) : JSONObject? {
        val json = JSONObject()
        for (field in fields) {
            // Keys carry the "sub_forcing_nr_" prefix, unlike the non-NR base class.
            val token = prefs.getString("sub_forcing_nr_$field", null)
            if (token == null || token.isEmpty()) {
                Toast.makeText(context, com.zaldelia.QuickTest.R.string.pref_forcing_nr_cell_must_fill_all, Toast.LENGTH_SHORT).show()
                return null
            }
            json.put(field, token)
        }
        return json
    }

    final override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        when (item.itemId) {
            com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                val prefs = preferenceManager.sharedPreferences ?: return false
                val success = applyForcing(prefs)
                // Casting to ForcingActivity ties these screens to that host.
                if (success) (activity as ForcingActivity).onBackPressed()
                return success
            }

            com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                val prefs = preferenceManager.sharedPreferences ?: return false
                prefs
                        .edit()
                        .remove("forcing_nr_cell")
                        .remove("forcing_nr_arfcn")
                        .remove("forcing_nr_band")
                        .apply {
                            // The outer apply is Kotlin's scope function and the trailing apply()
                            // commits. nr_freq_cell is removed if present, otherwise set to an
                            // empty string, so it changes either way.
                            if (prefs.contains("nr_freq_cell"))
                                remove("nr_freq_cell")
                            else
                                putString("nr_freq_cell", "")
                        }
                        .apply()
                (activity as ForcingActivity).onBackPressed()
                return true
            }
        }
        return false
    }

    final override fun onCreatePreferences(savedInstanceState : Bundle?, rootKey : String?) {
        // This file is shared with the LTE, GSM and misc screens, so their keys sit side by side.
        preferenceManager.sharedPreferencesName = "force_hisilicon"

        setPreferencesFromResource(XmlResId, rootKey)
        setHasOptionsMenu(true)

        // Only freq, pci and band get the numeric editor setup; other NR fields keep the default
        // editor.
        var pref = findPreference<EditTextPreference>("sub_forcing_nr_freq")
        pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
        pref = findPreference<EditTextPreference>("sub_forcing_nr_pci")
        pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
        pref = findPreference<EditTextPreference>("sub_forcing_nr_band")
        pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
    }
}
