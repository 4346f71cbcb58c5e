package forcing

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.Keep
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity

@Keep
class QualcommNrArfcnFragment : PreferenceFragmentCompat() {
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.forcing_apply_menu, menu)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val dataStore = ForcingDataStore()
        // The data store must be installed before setPreferencesFromResource, so the preferences
        // read their values from it rather than from shared preferences.
        preferenceManager.preferenceDataStore = dataStore

        run {
            val lastKey = (activity as ForcingActivity).lastKey ?: return@run
            val parts = lastKey.split(',')
            // A lastKey that does not split into exactly two parts is ignored, and the fields
            // start from whatever the data store holds.
            if (parts.size != 2)
                return@run
            dataStore.putString("nr_arfcn_freq", parts[0])
            dataStore.putString("nr_arfcn_scs", parts[1])
        }

        // Loaded after seeding, so each preference shows the seeded freq and scs when created.
        setPreferencesFromResource(R.xml.forcing_pref_nr_arfcn, rootKey)
        setHasOptionsMenu(true)

        findPreference<EditTextPreference>("nr_arfcn_freq")?.setOnBindEditTextListener {
            selectNumericEditText(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_forcing_apply -> {
                preferenceManager.preferenceDataStore?.let { dataStore ->
                    val nrArfcnFreq = dataStore.getString("nr_arfcn_freq", null)
                    val nrArfcnScs = dataStore.getString("nr_arfcn_scs", null)
                    // Both fields are required; a missing or empty one shows a toast and keeps the
                    // screen open.
                    if (nrArfcnFreq.isNullOrEmpty() || nrArfcnScs.isNullOrEmpty()) {
                        Toast.makeText(activity, R.string.pref_forcing_nr_cell_must_fill_all, Toast.LENGTH_SHORT).show()
                    } else {
                        (activity as ForcingActivity).lastKey = TextUtils.join(",", arrayOf(nrArfcnFreq, nrArfcnScs))
                        (activity as ForcingActivity).onBackPressed()
                    }
                }
                // Apply is reported as handled even when the data store is null and nothing is
                // saved.
                true
            }
            R.id.menu_forcing_clear -> {
                (activity as ForcingActivity).lastKey = null
                (activity as ForcingActivity).onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // A per-entry editor has no use for resetting all forcing, so that shared menu item is
        // hidden.
        menu.findItem(R.id.menu_reset_all_forcing)?.isVisible = false
    }

    companion object {
        /**
         * Switches to digits-only input and selects the current text so typing replaces it.
         */
        private fun selectNumericEditText(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.selectAll()
        }
    }
}
