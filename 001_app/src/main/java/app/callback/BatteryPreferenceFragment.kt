package app.callback

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R

@Keep
@Suppress("PrivateApiCall", "Deprecation")
class BatteryPreferenceFragment : PreferenceFragmentCompat() {

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		// Loads the battery screen from its XML; it has no dynamic state.
		setPreferencesFromResource(R.xml.pref_battery, rootKey)
	}
}
