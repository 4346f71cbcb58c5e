/*
 * Stores an NR forcing by band, scs and frequency, and clears the cell and band-only forcings.
 */
package forcing

import android.content.SharedPreferences

class NrArfcnForcingHisilicon : ForcingBaseNrHisilicon() {
    override val XmlResId : Int get() = com.zaldelia.QuickTest.R.xml.forcing_pref_nr_arfcn_hisilicon

    override fun applyForcing(prefs: SharedPreferences): Boolean {
        // All three fields must be filled, so the getString calls below cannot miss. For example,
        // band "78", scs "30" and freq "630000" give "N78,30,630000".
        val json = buildJson(prefs, arrayOf("scs", "band", "freq")) ?: return false
        prefs
            .edit()
            .remove("forcing_nr_cell")
            .remove("forcing_nr_band")
            .putString("forcing_nr_arfcn", "N${json.getString("band")},${json.getString("scs")},${json.getString("freq")}")
            .putString("nr_freq_cell", json.toString())
            .apply()
        return true
    }
}
