package app.callback

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R
import com.zaldelia.sys.Application

@Keep
class ExperimentPreferenceFragment : PreferenceFragmentCompat() {

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.pref_experiment, rootKey)
		// Purchase
		run {
			val pref = findPreference<PreferenceCategory>("purchase_description")
			if (pref != null) {
				// Do we subscribe already?
				val token = Application.getSubscriberUid()
				// The purchase section shows only when a non-empty subscriber.uid is stored.
				val subscribed = !token.isNullOrEmpty()
				// Visibility is only assigned when it differs.
				if (pref.isVisible != subscribed) pref.isVisible = subscribed
			}
		}
	}
}
