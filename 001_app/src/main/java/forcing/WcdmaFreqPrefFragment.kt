/*
 * Builds a WCDMA frequency-cell lock from uarfcn and psc. Applying needs a uarfcn, removes the LTE
 * and GSM frequency summaries, and writes a readable summary plus the JSON under freq_cell.
 */
package forcing

import android.content.SharedPreferences

import com.zaldelia.QuickTest.R

import org.json.JSONObject

class WcdmaFreqPrefFragment : ForcingBaseHisilicon() {
    override val XmlResId : Int get() = R.xml.forcing_pref_wcdma_freq_hisilicon

    override fun applyForcing(sp: SharedPreferences): Boolean {
        val json = buildJson(sp, arrayOf("uarfcn", "psc"))
        val uarfcn = json.opt("uarfcn")?.toString() ?: return false
        val editor = sp.edit()
            .remove("forcing_lte_freq")
            .remove("forcing_gsm_freq")

        val psc = json.opt("psc")?.toString()
        // An empty psc is left out of both outputs: uarfcn 10700 alone gives "10700", and with psc
        // 5 it gives "10700,5".
        if (psc.isNullOrEmpty()) {
            json.remove("psc")
            editor.putString("forcing_wcdma_freq", uarfcn)
        } else {
            editor.putString("forcing_wcdma_freq", uarfcn + "," + psc)
        }
        editor.putString("freq_cell", json.toString()).apply()

        return true
    }
}
