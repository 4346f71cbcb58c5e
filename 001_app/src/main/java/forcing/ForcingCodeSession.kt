package forcing

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import app.callback.LocalTestService
import com.zaldelia.QuickTest.R
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService
import java.net.URLDecoder

/**
 * Qualcomm misc screen: attach/detach, power cycle and baseband details; five taps on the version
 * row open the device forcing licence dialog (LicenseListener).
 */
@Keep
class ForcingCodeSession : PreferenceFragmentCompat() {
	@JvmField
	var lastClickTime = 0L
	@JvmField
	var clickCount = 0

	/**
	 * The device's forcing licence as its config reports it: the installed licence (state 0) and
	 * how many licence codes it still takes.
	 */
	@JvmField
	var license: String? = null
	@JvmField
	var licenseState = -1
	@JvmField
	var remaining = 0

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
			attach?.onPreferenceChangeListener = LicenseListener(this, 0)
			fun_?.onPreferenceClickListener = LicenseListener(this, 1)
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
