package forcing

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import app.callback.LocalTestService
import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService
import java.net.URLDecoder

// Qualcomm misc; five taps on "ver" open the device licence dialog (LicenseListener), whose state the config gives.
@Keep
class ForcingCodeSession : PreferenceFragmentCompat() {
	@JvmField var lastClickTime = 0L
	@JvmField var clickCount = 0
	@JvmField var license: String? = null
	@JvmField var licenseState = -1
	@JvmField var remaining = 0

	private inner class AttachChangeListener : Preference.OnPreferenceChangeListener {
		override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
			// "2" means detach then reattach, "0" detach only, "1" attach only; each step is
			// followed by a 2500 wait.
			if (value == "2") {
				(activity as ForcingActivity).sendCommands(
					arrayOf("detach", "2500", "attach", "2500"),
					false)
			} else if (value == "0") {
				(activity as ForcingActivity).sendCommands(
					arrayOf("detach", "2500"),
					false)
			} else if (value == "1") {
				(activity as ForcingActivity).sendCommands(
					arrayOf("attach", "2500"),
					false)
			}
			return true
		}
	}

	private inner class PowerCycleListener : Preference.OnPreferenceClickListener {
		override fun onPreferenceClick(preference: Preference): Boolean {
			(activity as ForcingActivity).sendCommands(
				arrayOf("poweroff", "5000", "poweron"),
				true)
			return true
		}
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		// Set before inflating so these preferences read and write the "forcing" file that
		// ForcingActivity listens on.
		preferenceManager.sharedPreferencesName = "forcing"
		preferenceManager.setStorageDefault()
		setPreferencesFromResource(R.xml.forcing_pref_misc, rootKey)
		// Attach/detach
		val subscribed = Application.isSubscriptionActive()
		val attach = findPreference<ListPreference>("attach")
		val fun_ = findPreference<Preference>("fun")
		// Without an active subscription attach and power cycle are disabled, not hidden.
		if (subscribed) {
			attach?.onPreferenceChangeListener = AttachChangeListener()
			fun_?.onPreferenceClickListener = PowerCycleListener()
		} else {
			attach?.isEnabled = false
			fun_?.isEnabled = false
		}
		// Baseband
		val baseband = findPreference<PreferenceCategory>("baseband")
		baseband?.let { group ->
			val count = group.preferenceCount
			val config = (TestService.getInstance() as LocalTestService).cachedConfig
			// Summaries stay empty when no config store exists; version strings are URL-decoded as
			// UTF-8.
			if (config != null) {
				license = config.getStringOrDefault("license.code", null)
				licenseState = config.getIntOrDefault(-1, "license.state")
				remaining = config.getIntOrDefault(0, "license.remaining")
				findPreference<Preference>("ver")?.onPreferenceClickListener = LicenseListener(this, 0)
				for (i in 0 until count) {
					val p: Preference = group.getPreference(i)
					when (p.key) {
						"ver" -> p.summary = URLDecoder.decode(config.getStringOrDefault("build.software", ""), "UTF-8")
						"rel" -> p.summary = URLDecoder.decode(config.getStringOrDefault("build.compile", ""), "UTF-8")
						"imei" -> p.summary = config.getStringOrDefault("module.imei", "")
						"imsi" -> p.summary = config.getStringOrDefault("module.imsi", "")
					}
				}
			}
		}
	}
}
