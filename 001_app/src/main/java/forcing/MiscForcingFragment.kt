package forcing

import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import app.callback.LocalTestService
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService
import java.net.URLDecoder

class MiscForcingFragment : androidx.preference.c_2() {
    override fun i0(rootKey : String?) {
        Y.e("force_hisilicon")
        Y.c = null

        j0(com.zaldelia.QuickTest.R.xml.forcing_pref_misc_hisilicon, rootKey)

        val attach = e("attach") as ListPreference?
        val reset = e("fun")
        // Without an active subscription the attach and reset actions are disabled instead of
        // given listeners.
        val subscribedUser = Application.isSubscriptionActive()
        if (subscribedUser) {
            attach?.e = ForcingPreferenceListener(this)
            reset?.f = ForcingPreferenceListener(this)
        } else {
            attach?.v(false)
            reset?.v(false)
        }

        val group = e("baseband") as PreferenceCategory?
        if (group == null) return
        val childCount = group.Q.size
        // Baseband details come from the cached service config; with none, the rows keep their XML
        // defaults.
        val store = (TestService.getInstance() as LocalTestService).cachedConfig
        if (store == null) return
        for (i in 0 until childCount) {
            val child = group.D(i)
            when (child.l) {
                "rel" -> {
                    // Build strings are stored URL-encoded and are decoded before display.
                    val rel = URLDecoder.decode(store.getStringOrDefault("build.compile", ""), "UTF-8")
                    child.x(rel)
                }

                "ver" -> {
                    val ver = URLDecoder.decode(store.getStringOrDefault("build.software", ""), "UTF-8")
                    child.x(ver)
                }

                "imei" -> {
                    val imei = store.getStringOrDefault("module.imei", "")
                    child.x(imei)
                }

                "imsi" -> {
                    val imsi = store.getStringOrDefault("module.imsi", "")
                    child.x(imsi)
                }
            }
        }
    }
}
