package forcing

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.preference.EditTextPreference
import com.zaldelia.forcing.ForcingActivity
import com.zaldelia.sys.LTEBand
import org.json.JSONObject

class LteForcingHisilicon : androidx.preference.c_2() {

    /**
     * Menu handling is registered here through a menu provider instead of the base-class overrides
     * used by the other screens.
     */
    override fun U(view: View, bundle: Bundle?) {
        super.U(view, bundle)
        val host = X()
        val provider = object : q0.l_2 {

            override fun c(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(com.zaldelia.QuickTest.R.menu.forcing_apply_menu, menu)
            }

            override fun a(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    com.zaldelia.QuickTest.R.id.menu_forcing_apply -> {
                        val prefs = Y.d() ?: return false
                        val json = JSONObject()
                        for (field in arrayOf("earfcn", "pci")) {
                            json.put(field, prefs.getString("sub_forcing_$field", null))
                        }
                        // earfcn is required; without it nothing is stored and the screen stays
                        // open.
                        val earfcn = json.opt("earfcn")?.toString() ?: return false
                        val pci    = json.opt("pci")?.toString()
                        val edit   = prefs.edit()
                        // pci is optional: without it only the EARFCN is stored and "pci" is
                        // dropped from the cell JSON.
                        if (pci == null || pci.isEmpty()) {
                            json.remove("pci")
                            edit.putString("forcing_lte_freq", earfcn)
                        } else {
                            edit.putString("forcing_lte_freq", "$earfcn,$pci")
                        }
                        json.put("band", LTEBand.findByEarfcn(earfcn.toDouble()).bandNumber)
                        edit.putString("lte_freq_cell", json.toString()).apply()
                        (m() as ForcingActivity).onBackPressed()
                        return true
                    }

                    com.zaldelia.QuickTest.R.id.menu_forcing_clear -> {
                        val prefs = Y.d() ?: return false
                        prefs
                                .edit()
                                .remove("forcing_lte_freq")
                                .apply {
                                    // Toggling between removed and empty makes sure
                                    // "lte_freq_cell" always changes, so a listener on it fires.
                                    if (prefs.contains("lte_freq_cell"))
                                        remove("lte_freq_cell")
                                    else
                                        putString("lte_freq_cell", "")
                                }
                                .apply()
                        (m() as ForcingActivity).onBackPressed()
                        return true
                    }
                }
                return false
            }
        }

        // Register the menu provider with the host's menu helper, bound to the view lifecycle
        val owner = R ?: throw IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()")
        val helper = host.c
        val lifecycle = owner.v()
        val containers = helper.c
        // A provider already registered is detached from its lifecycle first, so it is never
        // registered twice.
        val previous = containers.remove(provider) as q0.j_2.a_2?
        if (previous != null) {
            previous.a.b(previous.b)
            previous.b = null
        }
        containers.put(provider, q0.j_2.a_2(lifecycle, q0.i(helper, provider)))
    }

    override fun i0(rootKey: String?) {
        Y.e("force_hisilicon")
        Y.c = null

        j0(com.zaldelia.QuickTest.R.xml.forcing_pref_lte_freq_hisilicon, rootKey)

        for (field in arrayOf("earfcn", "pci")) {
            val pref = e("sub_forcing_$field") as EditTextPreference?
            pref?.V = u1.i(12)
        }
    }
}
