package app.callback

import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R

@Keep
class FormatPreferenceFragment : PreferenceFragmentCompat() {
    @Override
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Static screen: everything comes from the XML resource, and values are stored in the
        // default preference storage.
        setPreferencesFromResource(R.xml.pref_format, rootKey)
        // The gNB ID length is read as an integer at each start: only a whole number is stored.
        findPreference<Preference>(getString(R.string.pref_format_netid_key_gnb_length))
            ?.setOnPreferenceChangeListener { _, value -> (value as String).toIntOrNull() != null }
    }
    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        // Same empty creation extras as the forcing screen, so view models get no default
        // arguments.
        return CreationExtras.Empty
    }
}
