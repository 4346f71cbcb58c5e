/*
 * Stores a GSM forcing in two forms. One is a plain "arfcn,band" string and the other is a JSON
 * copy where the band is replaced by its list index.
 */
package forcing

import android.content.SharedPreferences

class GsmForcingHisilicon : ForcingBaseHisilicon() {
    override val XmlResId : Int get() = com.zaldelia.QuickTest.R.xml.forcing_pref_gsm_freq_hisilicon

    override fun applyForcing(prefs: SharedPreferences): Boolean {
        // Missing fields are absent from the JSON and optString returns an empty string for them,
        // so the check below rejects them.
        val json = buildJson(prefs, arrayOf("arfcn", "band"))
        val arfcn = json.optString("arfcn")
        val band  = json.optString("band")
        if (arfcn == null || arfcn.isEmpty() || band == null || band.isEmpty()) return false

        // Removing the LTE and WCDMA keys leaves GSM as the only stored forcing.
        prefs
            .edit()
            .remove("forcing_lte_freq")
            .remove("forcing_wcdma_freq")
            .putString(
                "forcing_gsm_freq",
                "$arfcn,$band")
            .apply {
                // The stored band is its two-digit, quoted index in the band key list
                val options = resources.getStringArray(com.zaldelia.QuickTest.R.array.lock_hisilicon_gsm_band_list_key)
                // indexOf gives the position in the key list, for example 3 becomes "\"03\"". A
                // band not in the list gives -1, which stays "\"-1\"". The put runs before
                // json.toString() on the next line is evaluated.
                json.put("band", "\"${options.indexOf(band).toString().padStart(2, '0')}\"")
            }
            .putString("freq_cell", json.toString())
            .apply()
        return true
    }
}
