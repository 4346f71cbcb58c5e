package com.zaldelia.QuickTest

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.Arch.Application
import java.net.URLDecoder

@Keep
class ForcingMiscFragment : PreferenceFragmentCompat() {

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
		val subscribed = Application.instance.getBoolean("subscriber.activate")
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
			val config = AppHolder.get().configStore
			// Summaries stay empty when no config store exists; version strings are URL-decoded as
			// UTF-8.
			if (config != null) {
				for (i in 0 until count) {
					val p: Preference = group.getPreference(i)
					when (p.key) {
						"ver" -> p.summary = URLDecoder.decode(config.getString("build.software", ""), "UTF-8")
						"rel" -> p.summary = URLDecoder.decode(config.getString("build.compile", ""), "UTF-8")
						"imei" -> p.summary = config.getString("module.imei", "")
						"imsi" -> p.summary = config.getString("module.imsi", "")
					}
				}
			}
		}
	}
}
