package com.zaldelia.QuickTest

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.PreferenceFragmentCompat

@Keep
@Suppress("PrivateApiCall", "Deprecation")
class BatteryFragment : PreferenceFragmentCompat() {

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		// Loads the battery screen from its XML; it has no dynamic state.
		setPreferencesFromResource(R.xml.pref_battery, rootKey)
	}
}
