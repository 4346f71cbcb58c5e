package forcing

import android.content.SharedPreferences
import android.text.TextUtils
import android.view.Menu
import com.zaldelia.QuickTest.R

class QualcommNrArfcnFragment : ForcingBaseQualcomm() {
    override val XmlResId : Int get() = R.xml.forcing_pref_nr_arfcn

    override fun applyForcing(prefs: SharedPreferences, clear: Boolean): Boolean {
        if (clear) {
            // Toggling between removed and empty makes sure "nr_arfcn" always changes, so the
            // forcing screen sends the unlock.
            prefs.edit().remove("forcing_nr_arfcn")
                .apply { if (prefs.contains("nr_arfcn")) remove("nr_arfcn") else putString("nr_arfcn", "") }
                .apply()
            return true
        }
        // Both fields are required; a missing or empty one shows a toast and keeps the screen
        // open.
        val json = buildJson(prefs, arrayOf("arfcn", "scs")) ?: return false
        prefs.edit()
            .putString("forcing_nr_arfcn", TextUtils.join(",", arrayOf(json.getString("arfcn"), json.getString("scs"))))
            .putString("nr_arfcn", json.toString())
            .apply()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // A per-entry editor has no use for resetting all forcing, so that shared menu item is
        // hidden.
        menu.findItem(R.id.menu_reset_all_forcing)?.isVisible = false
    }
}
