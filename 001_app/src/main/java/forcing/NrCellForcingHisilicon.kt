/*
 * Stores the most specific NR forcing, a single cell given by band, scs, freq and pci. It replaces
 * the other NR forcing modes.
 */
package forcing

import android.content.SharedPreferences

class NrCellForcingHisilicon : ForcingBaseNrHisilicon() {
    override val XmlResId : Int get() = com.zaldelia.QuickTest.R.xml.forcing_pref_nr_cell_hisilicon

    override fun applyForcing(prefs: SharedPreferences): Boolean {
        // All four fields are required. The stored string keeps this order: "N" plus band, then
        // scs, freq and pci.
        val json = buildJson(prefs, arrayOf("scs", "band", "freq", "pci")) ?: return false
        prefs
            .edit()
            .remove("forcing_nr_arfcn")
            .remove("forcing_nr_band")
            .putString(
                "forcing_nr_cell",
                "N${json.getString("band")},${json.getString("scs")},${json.getString("freq")},${json.getString("pci")}")
            .putString("nr_freq_cell", json.toString())
            .apply()
        return true
    }
}
