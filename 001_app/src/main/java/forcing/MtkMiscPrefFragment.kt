/*
 * Sets up the miscellaneous forcing screen, which shares the "force_mtk" preferences file with
 * ForcingPrefFragment. The "attach" and "fun" items get a ForcingModeListener only while a
 * subscription is active, and are disabled otherwise. The baseband category then shows IMSI, IMEI
 * and a system property as summaries.
 */
package forcing

import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.zaldelia.QuickTest.R
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService

import app.callback.LocalTestService
import app.service.SystemProbe

class MtkMiscPrefFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "force_mtk"
        setPreferencesFromResource(R.xml.forcing_pref_misc_mtk, rootKey)

        val pref1 = findPreference<ListPreference>("attach")
        val pref2 = findPreference<Preference>("fun")

        // Checked once at creation, so the enabled state does not follow later subscription
        // changes until the screen is rebuilt.
        if (Application.isSubscriptionActive()) {
            pref1?.onPreferenceChangeListener = ForcingModeListener(this)
            pref2?.onPreferenceClickListener = ForcingModeListener(this)
        } else {
            pref1?.isEnabled = false
            pref2?.isEnabled = false
        }

        findPreference<PreferenceCategory>("baseband")?.let { baseband ->
            val count = baseband.preferenceCount
            // With no cached config, the method returns here and this code sets none of the
            // baseband summaries.
            val config = (TestService.getInstance() as LocalTestService).cachedConfig ?: return
            for (i in 0..<count) {
                val preference = baseband.getPreference(i)
                // Matching is by key, so items in the category with other keys are left untouched,
                // and a missing config value shows as "".
                when (preference.key) {
                    "imsi" -> preference.summary = config.getStringOrDefault("module.imsi", "")
                    "imei" -> preference.summary = config.getStringOrDefault("module.imei", "")
                    "ver" -> preference.summary = SystemProbe.getProp("ro.vendor.mediatek.version.release")
                }
            }
        }

    }
}
