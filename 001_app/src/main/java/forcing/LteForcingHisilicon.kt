/*
 * Edits an LTE forcing in the "force_hisilicon" file. It registers its own menu through a
 * MenuProvider, tied to the view lifecycle, rather than overriding the options-menu callbacks.
 * Apply stores an earfcn with an optional pci in two forms, and clear removes only the LTE keys.
 * The GSM screen and the Hisilicon base clear also remove forcing_lte_freq, because they share the
 * file.
 */
package forcing

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.forcing.ForcingActivity
import com.zaldelia.sys.LTEBand
import org.json.JSONObject

class LteForcingHisilicon : PreferenceFragmentCompat() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val host = requireActivity()
        val provider = object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                        val prefs = preferenceManager.sharedPreferences ?: return false
                        // A null preference value removes the key in org.json, so opt returns null
                        // below for an unset field.
                        val json = JSONObject()
                        for (field in arrayOf("earfcn", "pci")) {
                            json.put(field, prefs.getString("sub_forcing_$field", null))
                        }
                        // The earfcn is required. If it is missing or empty, the apply item fails
                        // and the screen stays open.
                        val earfcn = json.opt("earfcn")?.toString()?.takeIf { it.isNotEmpty() } ?: return false
                        val pci    = json.opt("pci")?.toString()
                        val edit   = prefs.edit()
                        // A pci stored as an empty string would remain in the JSON, so it is
                        // removed explicitly. For example, earfcn "1300" with no pci stores
                        // "1300", and with pci "42" it stores "1300,42".
                        if (pci == null || pci.isEmpty()) {
                            json.remove("pci")
                            edit.putString("forcing_lte_freq", earfcn)
                        } else {
                            edit.putString("forcing_lte_freq", "$earfcn,$pci")
                        }
                        // The band is looked up from the earfcn parsed as a number and added to
                        // the JSON copy only, not to forcing_lte_freq.
                        json.put("band", LTEBand.findByEarfcn(earfcn.toDouble()).bandNumber)
                        edit.putString("lte_freq_cell", json.toString()).apply()
                        (activity as ForcingActivity).onBackPressed()
                        return true
                    }

                    com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                        val prefs = preferenceManager.sharedPreferences ?: return false
                        prefs
                                .edit()
                                .remove("forcing_lte_freq")
                                .apply {
                                    // lte_freq_cell is removed when present, otherwise set to an
                                    // empty string, so the key changes either way. The GSM, WCDMA
                                    // and NR keys are left untouched.
                                    if (prefs.contains("lte_freq_cell"))
                                        remove("lte_freq_cell")
                                    else
                                        putString("lte_freq_cell", "")
                                }
                                .apply()
                        (activity as ForcingActivity).onBackPressed()
                        return true
                    }
                }
                return false
            }
        }

        // Register the menu provider with the host, bound to the view lifecycle
        host.addMenuProvider(provider, viewLifecycleOwner)
    }

    /**
     * setHasOptionsMenu is not needed here because the menu comes from the MenuProvider added in
     * onViewCreated.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "force_hisilicon"

        setPreferencesFromResource(com.zaldelia.QuickTest.R.xml.forcing_pref_lte_freq_hisilicon, rootKey)

        // Both fields use the LTE cell editor setup rather than the one used by the base classes.
        for (field in arrayOf("earfcn", "pci")) {
            val pref = findPreference<EditTextPreference>("sub_forcing_$field")
            pref?.setOnBindEditTextListener { ForcingFragment.setupLteCellNumericSelectEditText(it) }
        }
    }
}
