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
 * Base for Hisilicon NR forcing screens; only one of the cell, ARFCN and band forcings is stored
 * at a time.
 */
abstract class ForcingBaseNrHisilicon : androidx.preference.c_2() {
    @get:XmlRes
    abstract val XmlResId : Int

    final override fun H(menu : Menu, inflater : MenuInflater) {
        inflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
    }

    abstract fun applyForcing(prefs: SharedPreferences): Boolean

    /**
     * Returns null, after a toast, as soon as one field is missing or empty, so callers store
     * nothing partial.
     */
    @Throws(JSONException::class)
    fun buildJson(prefs: SharedPreferences, fields: Array<String>) : JSONObject? {
        val json = JSONObject()
        for (field in fields) {
            // Field names are read under "sub_forcing_nr_", e.g. "scs" reads "sub_forcing_nr_scs".
            val token = prefs.getString("sub_forcing_nr_$field", null)
            if (token == null || token.isEmpty()) {
                Toast.makeText(p(), com.zaldelia.QuickTest.R.string.pref_forcing_nr_cell_must_fill_all, Toast.LENGTH_SHORT).show()
                return null
            }
            json.put(field, token)
        }
        return json
    }

    final override fun N(item : MenuItem) : Boolean {
        when (item.itemId) {
            com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                val prefs = Y.d() ?: return false
                val success = applyForcing(prefs)
                // The screen closes only on success, so input stays editable after a rejected
                // apply.
                if (success) (m() as ForcingActivity).onBackPressed()
                return success
            }

            com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                val prefs = Y.d() ?: return false
                // Clearing removes all three NR forcing kinds at once, whichever one was set.
                prefs
                        .edit()
                        .remove("forcing_nr_cell")
                        .remove("forcing_nr_arfcn")
                        .remove("forcing_nr_band")
                        .apply {
                            // Toggling between removed and empty makes sure "nr_freq_cell" always
                            // changes, so a listener on it fires.
                            if (prefs.contains("nr_freq_cell"))
                                remove("nr_freq_cell")
                            else
                                putString("nr_freq_cell", "")
                        }
                        .apply()
                (m() as ForcingActivity).onBackPressed()
                return true
            }
        }
        return false
    }

    final override fun i0(rootKey : String?) {
        Y.e("force_hisilicon")
        Y.c = null

        j0(XmlResId, rootKey)
        c0()

        var pref = e("sub_forcing_nr_freq") as EditTextPreference?
        pref?.V = u1.i(13)
        pref = e("sub_forcing_nr_pci") as EditTextPreference?
        pref?.V = u1.i(14)
        pref = e("sub_forcing_nr_band") as EditTextPreference?
        pref?.V = u1.i(15)
    }
}
