/*
 * Stores an NR forcing by band and scs only, and clears the cell and frequency forcings.
 */
package forcing

import android.content.SharedPreferences

class NrBandForcingHisilicon : ForcingBaseNrHisilicon() {
    override val XmlResId : Int get() = com.zaldelia.QuickTest.R.xml.forcing_pref_nr_band_hisilicon

    override fun applyForcing(prefs: SharedPreferences): Boolean {
        // Both fields are required. For example, band "41" with scs "30" gives "N41,30".
        val json = buildJson(prefs, arrayOf("scs", "band")) ?: return false
        prefs
            .edit()
            .remove("forcing_nr_cell")
            .remove("forcing_nr_arfcn")
            .putString("forcing_nr_band", "N${json.getString("band")},${json.getString("scs")}")
            .putString("nr_freq_cell", json.toString())
            .apply()
        return true
    }
}
