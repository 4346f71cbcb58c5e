package app.callback

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R
import com.zaldelia.sys.Application

@Keep
class DisplayPreferenceFragment : PreferenceFragmentCompat() {

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.pref_display, rootKey)
		// Mapping stays disabled unless the subscriber.activate flag is set.
		val option = preferenceScreen.findPreference<Preference>("pref_option_mapping")
		if (option != null) {
			option.isEnabled = Application.isSubscriptionActive()
		}
		// The beam count is read as an integer by the NR SA cell page: only a whole number is stored.
		findPreference<Preference>(getString(R.string.pref_beam_count_max_key))
			?.setOnPreferenceChangeListener { _, value -> (value as String).toIntOrNull() != null }
	}
}
