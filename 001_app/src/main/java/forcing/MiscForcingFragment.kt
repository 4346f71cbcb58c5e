/*
 * Shows a misc settings screen backed by "force_hisilicon". The attach and reset entries only work
 * for an active subscription. It also fills the baseband category's summaries from the test
 * service's cached configuration.
 */
package forcing

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import app.callback.LocalTestService
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService
import java.net.URLDecoder

class MiscForcingFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState : Bundle?, rootKey : String?) {
        preferenceManager.sharedPreferencesName = "force_hisilicon"

        setPreferencesFromResource(com.zaldelia.QuickTest.R.xml.forcing_pref_misc_hisilicon, rootKey)

        val attach = findPreference<ListPreference>("attach")
        val reset = findPreference<Preference>("fun")
        val subscribedUser = Application.isSubscriptionActive()
        // Without a subscription both entries are disabled instead of getting listeners. A null
        // preference is skipped by the safe calls.
        if (subscribedUser) {
            attach?.onPreferenceChangeListener = ForcingPreferenceListener(this)
            reset?.onPreferenceClickListener = ForcingPreferenceListener(this)
        } else {
            attach?.isEnabled = false
            reset?.isEnabled = false
        }

        val group = findPreference<PreferenceCategory>("baseband")
        // The early returns come after the subscription handling, so a missing category or config
        // only leaves the summaries unset.
        if (group == null) return
        val childCount = group.preferenceCount
        // The instance must be a LocalTestService or this cast fails.
        val store = (TestService.getInstance() as LocalTestService).cachedConfig
        if (store == null) return
        for (i in 0 until childCount) {
            val child = group.getPreference(i)
            // Children with other keys keep their layout summaries.
            when (child.key) {
                "rel" -> {
                    // Release and version strings are URL-decoded as UTF-8, while imei and imsi
                    // are shown as stored. A missing entry shows an empty summary.
                    val rel = URLDecoder.decode(store.getStringOrDefault("build.compile", ""), "UTF-8")
                    child.summary = rel
                }

                "ver" -> {
                    val ver = URLDecoder.decode(store.getStringOrDefault("build.software", ""), "UTF-8")
                    child.summary = ver
                }

                "imei" -> {
                    val imei = store.getStringOrDefault("module.imei", "")
                    child.summary = imei
                }

                "imsi" -> {
                    val imsi = store.getStringOrDefault("module.imsi", "")
                    child.summary = imsi
                }
            }
        }
    }
}
