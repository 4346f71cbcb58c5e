/*
 * Edits forcing parameters kept in the "force_qualcomm" preferences file. Unlike the Hisilicon
 * bases, both menu items go to the subclass. Apply passes clear as false and clear passes true.
 * The screen closes through the host activity only when the subclass reports success.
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

abstract class ForcingBaseQualcomm : PreferenceFragmentCompat() {
    @get:XmlRes
    abstract val XmlResId : Int

    final override fun onCreateOptionsMenu(menu : Menu, inflater : MenuInflater) {
        inflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
    }

    /**
     * The clear flag selects between writing and removing the forcing; the subclass decides which
     * keys that touches.
     */
    abstract fun applyForcing(prefs: SharedPreferences, clear: Boolean) : Boolean

    /**
     * Stops at the first missing or empty "sub_forcing_nr_" field, shows a toast and returns null.
     * It never returns a partial object.
     */
    @Throws(JSONException::class)
    fun buildJson(prefs: SharedPreferences, fields: Array<String>) : JSONObject? {
        val json = JSONObject()
        for (field in fields) {
            val value = prefs.getString("sub_forcing_nr_$field", null)
            if (value == null || value.isEmpty()) {
                Toast.makeText(context, com.zaldelia.QuickTest.R.string.pref_forcing_nr_cell_must_fill_all, Toast.LENGTH_SHORT).show()
                return null
            }
            json.put(field, value)
        }
        return json
    }

    final override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        when (item.itemId) {
            com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                val prefs = preferenceManager.sharedPreferences ?: return false
                val success = applyForcing(prefs, false)
                if (success) (activity as ForcingActivity).onBackPressed()
                return success
            }

            com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                val prefs = preferenceManager.sharedPreferences ?: return false
                // Clearing can fail too. When it returns false, the screen stays open.
                val success = applyForcing(prefs, true)
                if (success) (activity as ForcingActivity).onBackPressed()
                return success
            }
        }
        return false
    }

    final override fun onCreatePreferences(savedInstanceState : Bundle?, rootKey : String?) {
        // Set before inflating so the preferences persist into this file and not into the
        // Hisilicon one.
        preferenceManager.sharedPreferencesName = "force_qualcomm"

        setPreferencesFromResource(XmlResId, rootKey)
        setHasOptionsMenu(true)

        var pref = findPreference<EditTextPreference>("sub_forcing_nr_arfcn")
        pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
        pref = findPreference<EditTextPreference>("sub_forcing_nr_pci")
        pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
        pref = findPreference<EditTextPreference>("sub_forcing_nr_band")
        pref?.setOnBindEditTextListener { ForcingFragment.setupEarfcnEditText(it) }
    }
}
