/*
 * Shows and applies radio-access-technology and band forcing choices, using the "force_mtk"
 * SharedPreferences file as the bridge between the UI and service tasks. onCreatePreferences
 * copies the current settings from the service's cached config into that file, inflates the
 * screen, then removes or fills each list according to the reported capabilities. Once it
 * registers as a listener, each change to a watched key becomes a JSON request run on the
 * activity's backStackHandler, with progress shown. The options menu resets all forcing, and
 * reloadFragment rebuilds the screen from a fresh instance.
 */
package forcing

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.fragment.app.FragmentManager
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService
import com.zaldelia.sys.UiCallbackHandler

import app.labels.BandLabels2
import app.labels.LteBands
import app.callback.LocalTestService
import app.callback.ServiceCallable
import app.callback.TestServiceTask
import app.band.BandForcingConfig
import app.dialog.MultiSelectDialogFragment
import app.testcase.ui.ThemeUtils

import org.json.JSONArray
import org.json.JSONObject

class ForcingPrefFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Built on the first onCreatePreferences from the service's cached config. It stays null when
     * the service or its config is absent, which leaves the screen empty.
     */
    var bandForcing: BandForcingConfig? = null
    /**
     * While true, onSharedPreferenceChanged sends no request for any key, so stored values can
     * change without reaching the service.
     */
    var isLiveForcing = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.forcing_menu, menu)

        context?.let {
            val color = ThemeUtils.getThemeColor(it, R.attr.colorControlNormal)
            ThemeUtils.tintMenuIcons(color, menu)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration at the end of onCreatePreferences. Without it, a destroyed
        // fragment would keep receiving changes and sending requests through its old activity.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reset_all_forcing -> {
                (activity as ForcingActivity?)?.let { activity ->
                    activity.showProgress()
                    activity.backStackHandler.execute(TestServiceTask(14), UiCallbackHandler(activity, 6, this))
                }
            }
        }
        // Always returns false, so the selection is not reported as consumed, even for the reset
        // item.
        return false
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is MultiSelectListPreference) {
            // The tag lookup keeps a second dialog from being stacked when one is already showing,
            // for instance after a quick double tap.
            val dialogPreference = parentFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)
            if (dialogPreference == null) {
                val dialogFragment = MultiSelectDialogFragment.newInstance(preference.key)
                dialogFragment.setTargetFragment(this, 0)
                dialogFragment.show(parentFragmentManager, DIALOG_FRAGMENT_TAG)
            }
            return
        }
        val fragment = preference.fragment
        // A preference that names a fragment gets no dialog here; only the remaining types reach
        // the default handler.
        if (!fragment.isNullOrEmpty()) {
            return
        }
        super.onDisplayPreferenceDialog(preference)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must be set before sharedPreferences is read or the XML is inflated, so that both use
        // the "force_mtk" file, the same one MtkMiscPrefFragment uses.
        preferenceManager.sharedPreferencesName = "force_mtk"

        if (bandForcing == null) {
            bandForcing = (TestService.getInstance() as LocalTestService?)?.cachedConfig?.let {
                BandForcingConfig(it)
            }
        }
        // Without a config, nothing is inflated and no listener is registered, so the screen stays
        // blank and sends nothing.
        val forcingConfig = bandForcing ?: return

        val prefs = preferenceManager.sharedPreferences
        prefs?.let {
            // Seeding happens only for a loaded config and before inflation, so the inflated lists
            // pick up these values. It also runs before the listener is registered, so these
            // writes send no requests.
            if (forcingConfig.isLoaded()) {
                it.edit()
                    .putStringSet(
                        FORCING_RAT,
                        forcingConfig.ratSet(null)
                    )
                    .putStringSet(
                        FORCING_NR5G_BAND,
                        forcingConfig.nr5gBandSet()
                    )
                    .putStringSet(
                        FORCING_LTE_BAND,
                        forcingConfig.lteBandSet()
                    )
                    .putStringSet(
                        FORCING_WCDMA_BAND,
                        forcingConfig.wcdmaBandSet()
                    )
                    .putStringSet(
                        FORCING_GSM_BAND,
                        forcingConfig.gsmBandSet()
                    )
                    .putStringSet(
                        FORCING_CDMA_BAND,
                        forcingConfig.cdmaBandSet()
                    )
                    .apply()
            }
        }

        setPreferencesFromResource(R.xml.forcing_pref_mtk, rootKey)

        // The RAT list gates every band list below. For example, if it holds "LTE" and "GSM" but
        // not "WCDMA", the WCDMA band list is removed.
        val rats = forcingConfig.ratCapability(null)
        // Read once here, so a change in subscription state takes effect only when the screen is
        // rebuilt, for example through reloadFragment.
        val isCallActive = Application.isSubscriptionActive()

        findPreference<MultiSelectListPreference>(FORCING_RAT)?.run {
            try {
                if (rats.isEmpty()) {
                    // An empty capability list removes the RAT chooser entirely rather than
                    // showing an empty dialog.
                    preferenceScreen.removePreference(this)
                } else {
                    entries = rats.toCharSequences()
                    entryValues = rats.toCharSequences()
                    // Only the RAT list gets a change listener of its own; the band lists rely on
                    // onSharedPreferenceChanged alone.
                    onPreferenceChangeListener =
                        RatChoiceListener(true, this@ForcingPrefFragment)
                    summaryProvider = MultiSelectSummaryProvider()
                }
            } catch (ex: Exception) {
                // Any failure while filling the list removes it rather than leaving a
                // half-configured preference.
                preferenceScreen.removePreference(this)
            }
        }

        findPreference<MultiSelectListPreference>(FORCING_NR5G_BAND)?.run {
            val parent = findPreference<PreferenceCategory>(FORCING_BAND_CATEGORY)
            try {
                val bands = forcingConfig.nr5gBandCapability()
                // The NR5G list has an extra condition that the other band lists lack: it also
                // needs an active subscription.
                if (bands.isNullOrEmpty() || !rats.contains("NR5G") || !isCallActive) {
                    parent?.removePreference(this)
                } else {
                    // Labels add a name when BandLabels2 returns one, so band 78 shows as "N78"
                    // with an empty name, or "N78: " followed by the name. Entry values stay the
                    // bare numbers, which onSharedPreferenceChanged later turns into ints.
                    entries = bands.map {
                        val name = BandLabels2.bandName(it.toInt())
                        if (name.isEmpty()) "N$it" else "N$it: $name"
                    }.toTypedArray()
                    entryValues = bands.toCharSequences()
                    summaryProvider = MultiSelectSummaryProvider()
                }
            } catch (ex: Exception) {
                preferenceScreen.removePreference(this)
            }
        }

        findPreference<MultiSelectListPreference>(FORCING_LTE_BAND)?.run {
            val parent = findPreference<PreferenceCategory>(FORCING_BAND_CATEGORY)
            try {
                val bands = forcingConfig.lteBandCapability()
                if (bands.isNullOrEmpty() || !rats.contains("LTE")) {
                    parent?.removePreference(this)
                } else {
                    // Uses the same labelling as NR5G, with a "B" prefix and LteBands names, so
                    // band 3 without a name reads "B3".
                    entries = bands.map {
                        val name = LteBands.bandName(it.toInt())
                        if (name.isEmpty()) "B$it" else "B$it: $name"
                    }.toTypedArray()
                    entryValues = bands.toCharSequences()
                    summaryProvider = MultiSelectSummaryProvider()
                }
            } catch (ex: Exception) {
                preferenceScreen.removePreference(this)
            }
        }

        findPreference<MultiSelectListPreference>(FORCING_WCDMA_BAND)?.run {
            val parent = findPreference<PreferenceCategory>(FORCING_BAND_CATEGORY)
            try {
                val bands = forcingConfig.wcdmaBandCapability()
                if (bands.isNullOrEmpty() || !rats.contains("WCDMA")) {
                    parent?.removePreference(this)
                } else {
                    // WCDMA, GSM and CDMA values are shown as they are, with no prefix or name
                    // lookup.
                    entries = bands.toCharSequences()
                    entryValues = bands.toCharSequences()
                    summaryProvider = MultiSelectSummaryProvider()
                }
            } catch (ex: Exception) {
                preferenceScreen.removePreference(this)
            }
        }

        findPreference<MultiSelectListPreference>(FORCING_GSM_BAND)?.run {
            val parent = findPreference<PreferenceCategory>(FORCING_BAND_CATEGORY)
            try {
                val bands = forcingConfig.gsmBandCapability()
                if (bands.isNullOrEmpty() || !rats.contains("GSM")) {
                    parent?.removePreference(this)
                } else {
                    entries = bands.toCharSequences()
                    entryValues = bands.toCharSequences()
                    summaryProvider = MultiSelectSummaryProvider()
                }
            } catch (ex: Exception) {
                preferenceScreen.removePreference(this)
            }
        }

        findPreference<MultiSelectListPreference>(FORCING_CDMA_BAND)?.run {
            val parent = findPreference<PreferenceCategory>(FORCING_BAND_CATEGORY)
            try {
                val bands = forcingConfig.cdmaBandCapability()
                if (bands.isNullOrEmpty() || !rats.contains("CDMA")) {
                    parent?.removePreference(this)
                } else {
                    entries = bands.toCharSequences()
                    entryValues = bands.toCharSequences()
                    summaryProvider = MultiSelectSummaryProvider()
                }
            } catch (ex: Exception) {
                preferenceScreen.removePreference(this)
            }
        }

        // Without an active subscription, the frequency/cell and misc categories are removed
        // whole.
        if (!isCallActive) {
            findPreference<PreferenceCategory>("forcing_freq_cell")?.let {
                preferenceScreen.removePreference(it)
            }
            findPreference<PreferenceCategory>("forcing_misc_category")?.let {
                preferenceScreen.removePreference(it)
            }
        }

        // Registered last, after seeding and pruning, so only edits made from here on trigger
        // requests.
        prefs?.registerOnSharedPreferenceChangeListener(this)
        setHasOptionsMenu(true)
    }


    /**
     * Rebuilds the screen by clearing the whole back stack and replacing the container with a new
     * instance. That instance's bandForcing starts null and is rebuilt from the current cached
     * config.
     */
    fun reloadFragment() {
        (activity as ForcingActivity?)?.let { activity ->
            if (!activity.isFinishing) {
                try {
                    activity.supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.fragment_preference,
                            ForcingPrefFragment()
                        )
                        .commit()
                } catch (ex: IllegalStateException) {
                    // Activity 状态已保存，忽略
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        // Each watched key maps to its own JSON body, ServiceCallable code and ActionCallback2
        // code. A null key, or any other key, is ignored.
        when (key) {
            CHANNEL_LOCK -> {
                // The string, or "" when unset, goes as-is to CommandTask with code 4.
                val value = sharedPreferences.getString(key, "")
                (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                    activity.showProgress()
                    activity.backStackHandler.execute(
                        CommandTask(value, 4),
                        ForcingResultCallback(activity, 0)
                    )
                }
            }
            // Values stay strings, so choosing LTE and NR5G sends {"rat":["LTE","NR5G"]}, in
            // whatever order the set yields them.
            FORCING_RAT -> {
                // A null set, meaning the key was removed, sends nothing; an empty selection still
                // sends an empty array.
                sharedPreferences.getStringSet(key, null)
                    ?.let {
                        (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                            val config = JSONObject().put("rat", JSONArray(it))
                            activity.showProgress()
                            activity.backStackHandler.execute(
                                ServiceCallable(config, 8),
                                ActionCallback2(activity, 20)
                            )
                        }
                    }
            }
            FORCING_WCDMA_BAND -> {
                sharedPreferences.getStringSet(key, null)
                    ?.let {
                        (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                            val config = JSONObject().put("wcdma", JSONArray(it))
                            activity.showProgress()
                            activity.backStackHandler.execute(
                                ServiceCallable(config, 10),
                                ActionCallback2(activity, 18)
                            )
                        }
                    }
            }
            FORCING_GSM_BAND -> {
                sharedPreferences.getStringSet(key, null)
                    ?.let {
                        (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                            val config = JSONObject().put("gsm", JSONArray(it))
                            activity.showProgress()
                            activity.backStackHandler.execute(
                                ServiceCallable(config, 9),
                                ActionCallback2(activity, 17)
                            )
                        }
                    }
            }
            FORCING_CDMA_BAND -> {
                sharedPreferences.getStringSet(key, null)
                    ?.let {
                        (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                            val config = JSONObject().put("cdma", JSONArray(it))
                            activity.showProgress()
                            activity.backStackHandler.execute(
                                ServiceCallable(config, 11),
                                ActionCallback2(activity, 19)
                            )
                        }
                    }
            }
            // LTE and NR5G values are converted to numbers, so choosing "1" and "3" sends
            // {"lte":[1,3]}. A value that is not an integer throws NumberFormatException here.
            FORCING_LTE_BAND -> {
                sharedPreferences.getStringSet(key, null)
                    ?.let {
                        (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                            val config = JSONObject().put(
                                "lte",
                                JSONArray(it.map { it.toInt() })
                            )
                            activity.showProgress()
                            activity.backStackHandler.execute(
                                ServiceCallable(config, 13),
                                ActionCallback2(activity, 22)
                            )
                        }
                    }
            }
            FORCING_NR5G_BAND -> {
                sharedPreferences.getStringSet(key, null)
                    ?.let {
                        (activity as ForcingActivity?)?.takeIf { !isLiveForcing }?.let { activity ->
                            val config = JSONObject().put(
                                "nr5g",
                                JSONArray(it.map { it.toInt() })
                            )
                            activity.showProgress()
                            activity.backStackHandler.execute(
                                ServiceCallable(config, 12),
                                ActionCallback2(activity, 21)
                            )
                        }
                    }
            }
            else -> {
            }
        }
    }

    /**
     * Copies element by element because Kotlin arrays are invariant: an Array<String> cannot be
     * assigned where entries and entryValues expect Array<CharSequence>.
     */
    private fun Array<String>.toCharSequences(): Array<CharSequence> {
        return Array(size) { this[it] }
    }

    companion object Constants {
        /**
         * Matches the tag string AndroidX's PreferenceFragmentCompat uses for its own dialogs, so
         * the lookup in onDisplayPreferenceDialog sees those as well.
         */
        private const val DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG"
        private const val CHANNEL_LOCK = "channel_lock"
        private const val FORCING_BAND_CATEGORY = "forcing_band_category"
        private const val FORCING_RAT = "forcing_rat"
        private const val FORCING_LTE_BAND = "forcing_lte_band"
        private const val FORCING_NR5G_BAND = "forcing_nr5g_band"
        private const val FORCING_WCDMA_BAND = "forcing_wcdma_band"
        private const val FORCING_GSM_BAND = "forcing_gsm_band"
        private const val FORCING_CDMA_BAND = "forcing_cdma_band"
    }
}
