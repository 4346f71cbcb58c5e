package forcing

import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.XmlRes
import androidx.preference.EditTextPreference
import com.zaldelia.forcing.ForcingActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Base for Qualcomm NR forcing screens: subclasses give the preference XML and turn the filled
 * fields into stored forcing keys.
 */
abstract class ForcingBaseQualcomm : androidx.preference.c_2() {
    @get:XmlRes
    abstract val XmlResId : Int

    final override fun H(menu : Menu, inflater : MenuInflater) {
        inflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
    }

    /**
     * Returns true only when the forcing was stored; clear is true for the clear menu item, false
     * for apply.
     */
    abstract fun applyForcing(prefs: SharedPreferences, clear: Boolean) : Boolean

    /**
     * Returns null, after a toast, as soon as one field is missing or empty, so callers store
     * nothing partial.
     */
    @Throws(JSONException::class)
    fun buildJson(prefs: SharedPreferences, fields: Array<String>) : JSONObject? {
        val json = JSONObject()
        for (field in fields) {
            // Each field name is read under the "sub_forcing_nr_" prefix, e.g. "pci" reads
            // "sub_forcing_nr_pci".
            val value = prefs.getString("sub_forcing_nr_$field", null)
            if (value == null || value.isEmpty()) {
                Toast.makeText(p(), com.zaldelia.QuickTest.R.string.pref_forcing_nr_cell_must_fill_all, Toast.LENGTH_SHORT).show()
                return null
            }
            json.put(field, value)
        }
        return json
    }

    final override fun N(item : MenuItem) : Boolean {
        when (item.itemId) {
            com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                val prefs = Y.d() ?: return false
                val success = applyForcing(prefs, false)
                // The screen is left only after a successful apply, so a failed one keeps the
                // entered values on screen.
                if (success) (m() as ForcingActivity).onBackPressed()
                return success
            }

            com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                val prefs = Y.d() ?: return false
                val success = applyForcing(prefs, true)
                if (success) (m() as ForcingActivity).onBackPressed()
                return success
            }
        }
        return false
    }

    final override fun i0(rootKey : String?) {
        // All Qualcomm forcing screens share the "force_qualcomm" preference file.
        Y.e("force_qualcomm")
        Y.c = null

        j0(XmlResId, rootKey)
        c0()

        var pref = e("sub_forcing_nr_arfcn") as EditTextPreference?
        pref?.V = u1.i(18)
        pref = e("sub_forcing_nr_pci") as EditTextPreference?
        pref?.V = u1.i(19)
        pref = e("sub_forcing_nr_band") as EditTextPreference?
        pref?.V = u1.i(20)
    }
}
