/*
 * Edits forcing parameters kept in the "force_hisilicon" preferences file and acts on them from an
 * options menu. Subclasses supply the layout and applyForcing. The apply item closes the screen
 * through the host activity only when applyForcing returns true. The clear item removes the LTE,
 * WCDMA and GSM forcing keys itself.
 */
package forcing

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.XmlRes
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.forcing.ForcingActivity
import org.json.JSONObject

abstract class ForcingBaseHisilicon : PreferenceFragmentCompat() {
    @get:XmlRes
    abstract val XmlResId : Int

    final override fun onCreateOptionsMenu(menu : Menu, inflater : MenuInflater) {
        inflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
    }

    /**
     * Returning true means the forcing was stored; false keeps the screen open.
     */
    abstract fun applyForcing(prefs: SharedPreferences): Boolean

    /**
     * A missing preference is put as null, which org.json treats as removing the key, so absent
     * fields are left out.
     */
    fun buildJson(prefs: SharedPreferences, fields: Array<String>) : JSONObject {
        val json = JSONObject()
        for (field in fields) {
            json.put(field, prefs.getString("sub_forcing_$field", null))
        }
        return json
    }

    final override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        when (item.itemId) {
            com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                val prefs = preferenceManager.sharedPreferences ?: return false
                val success = applyForcing(prefs)
                // The host must be a ForcingActivity or this cast fails.
                if (success) (activity as ForcingActivity).onBackPressed()
                return success
            }

            com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                val prefs = preferenceManager.sharedPreferences ?: return false
                prefs
                        .edit()
                        .remove("forcing_lte_freq")
                        .remove("forcing_wcdma_freq")
                        .remove("forcing_gsm_freq")
                        .apply {
                            // The outer apply is Kotlin's scope function on the editor and the
                            // trailing apply() commits. freq_cell is removed when present and
                            // otherwise written as an empty string, so the key changes either way.
                            if (prefs.contains("freq_cell"))
                                remove("freq_cell")
                            else
                                putString("freq_cell", "")
                        }
                        .apply()
                (activity as ForcingActivity).onBackPressed()
                return true
            }
        }
        return false
    }

    final override fun onCreatePreferences(savedInstanceState : Bundle?, rootKey : String?) {
        // Must come before setPreferencesFromResource so the inflated preferences use this file.
        preferenceManager.sharedPreferencesName = "force_hisilicon"

        setPreferencesFromResource(XmlResId, rootKey)
        setHasOptionsMenu(true)

        val fields = arrayOf("earfcn", "pci", "uarfcn", "psc", "arfcn")
        // findPreference gives null for keys a subclass layout lacks, so those fields are skipped.
        for (i in 0..4) {
            val pref = findPreference<EditTextPreference>("sub_forcing_${fields[i]}")
            pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
        }
    }
}
