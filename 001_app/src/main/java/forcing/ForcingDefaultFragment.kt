package forcing

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R

/**
 * Shown for a chipset that no forcing screen knows: one row that says forcing is not supported.
 */
class ForcingDefaultFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
            addPreference(Preference(context).apply { setTitle(R.string.pref_forcing_not_supported) })
        }
    }
}
