package forcing

import android.content.SharedPreferences
import android.text.TextUtils
import android.view.Menu
import com.zaldelia.QuickTest.R

class QualcommNrCellFragment : ForcingBaseQualcomm() {
    override val XmlResId : Int get() = R.xml.forcing_pref_nr_cell

    override fun applyForcing(prefs: SharedPreferences, clear: Boolean): Boolean {
        // Clear drops the entry, then leaves the screen.
        if (clear) {
            prefs.edit().remove("forcing_nr_cell")
                .apply { if (prefs.contains("nr_cell")) remove("nr_cell") else putString("nr_cell", "") }
                .apply()
            return true
        }
        // All four fields must be non-empty before the lock is replaced; otherwise a toast is
        // shown and nothing is saved.
        val json = buildJson(prefs, arrayOf("arfcn", "pci", "scs", "band")) ?: return false
        prefs.edit()
            .putString("forcing_nr_cell", TextUtils.join(",", arrayOf(json.getString("arfcn"), json.getString("pci"), json.getString("scs"), json.getString("band"))))
            .putString("nr_cell", json.toString())
            .apply()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the reset-all action for this single-entry editor.
        menu.findItem(R.id.menu_reset_all_forcing)?.isVisible = false
    }
}
