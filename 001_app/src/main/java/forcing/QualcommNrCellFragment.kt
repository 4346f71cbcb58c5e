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
class QualcommNrCellFragment : PreferenceFragmentCompat() {
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.forcing_apply_menu, menu)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val dataStore = ForcingDataStore()
        // Must be set before setPreferencesFromResource so the preferences bind to this store.
        preferenceManager.preferenceDataStore = dataStore

        run {
            val lastValue = (activity as ForcingActivity).lastValue ?: return@run
            val parts = lastValue.split(',')
            // Anything other than exactly four comma parts is ignored, so a malformed lastValue
            // leaves every field unseeded.
            if (parts.size != 4)
                return@run
            dataStore.putString("nr_cell_freq", parts[0])
            dataStore.putString("nr_cell_id", parts[1])
            dataStore.putString("nr_cell_scs", parts[2])
            dataStore.putString("nr_cell_band", parts[3])
        }

        setPreferencesFromResource(R.xml.forcing_pref_nr_cell, rootKey)
        setHasOptionsMenu(true)

        // freq, id and band get digits-only input; scs has no listener here and keeps the input
        // set in the XML.
        findPreference<EditTextPreference>("nr_cell_freq")?.setOnBindEditTextListener {
            selectCellFreqText(it)
        }

        findPreference<EditTextPreference>("nr_cell_id")?.setOnBindEditTextListener {
            selectCellIdText(it)
        }

        findPreference<EditTextPreference>("nr_cell_band")?.setOnBindEditTextListener {
            selectCellBandText(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_forcing_apply -> {
                preferenceManager.preferenceDataStore?.let { dataStore ->
                    val nrCellFreq = dataStore.getString("nr_cell_freq", null)
                    val nrCellId = dataStore.getString("nr_cell_id", null)
                    val nrCellScs = dataStore.getString("nr_cell_scs", null)
                    val nrCellBand = dataStore.getString("nr_cell_band", null)
                    // All four fields must be non-empty before lastValue is replaced; otherwise a
                    // toast is shown and nothing is saved.
                    if (nrCellFreq.isNullOrEmpty() || nrCellId.isNullOrEmpty() || nrCellScs.isNullOrEmpty() || nrCellBand.isNullOrEmpty()) {
                        Toast.makeText(activity, R.string.pref_forcing_nr_cell_must_fill_all, Toast.LENGTH_SHORT).show()
                    } else {
                        (activity as ForcingActivity).lastValue = TextUtils.join(",", arrayOf(nrCellFreq, nrCellId, nrCellScs, nrCellBand))
                        (activity as ForcingActivity).onBackPressed()
                    }
                }
                // Apply is always reported as handled, even when no data store is present.
                true
            }
            // Clear drops the entry by setting lastValue to null, then leaves the screen.
            R.id.menu_forcing_clear -> {
                (activity as ForcingActivity).lastValue = null
                (activity as ForcingActivity).onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the reset-all action for this single-entry editor.
        menu.findItem(R.id.menu_reset_all_forcing)?.isVisible = false
    }

    companion object{
        /**
         * Sets digits-only input and selects all text so a new value overwrites the old one.
         */
        private fun selectCellIdText(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.selectAll()
        }
        private fun selectCellFreqText(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.selectAll()
        }
        private fun selectCellBandText(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.selectAll()
        }
    }
}
