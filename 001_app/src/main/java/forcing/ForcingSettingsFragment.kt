/*
 * Builds the band and feature forcing screen from the test service's cached device configuration.
 * Each saved change becomes a request to that service. Setup seeds the private "force_hisilicon"
 * file from a BandForcingConfig, inflates the XML, then fills or removes each list according to
 * the reported capabilities. Only after that does the fragment register as change listener, so its
 * own seeding writes are not sent. onSharedPreferenceChanged maps each key to a JSON payload or
 * command and runs it on the activity's backStackHandler with a result callback; PrefChangeHandler
 * covers preferences that are checked or sent before they are stored.
 */
package forcing

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.fragment.app.FragmentManager
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import app.band.BandForcingConfig
import app.callback.LocalTestService
import app.callback.ServiceCallable
import app.callback.TestServiceTask
import app.dialog.MultiSelectDialogFragment
import app.labels.BandLabels2
import app.labels.LteBands
import app.testcase.ui.ThemeUtils
import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService

import org.json.JSONArray
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashSet

class ForcingSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * When true, onSharedPreferenceChanged sends nothing. Only restartFragment sets it, so the
     * outgoing instance ignores writes made while a new instance seeds the same file, as long as
     * it stays registered until its onDestroy.
     */
    @JvmField
    var silenced = false

    /**
     * Created on first load from the service's cached config. While it is null, neither seeding,
     * inflation nor listener registration happens.
     */
    @JvmField
    var bandHelper: BandForcingConfig? = null

    override fun onDestroy() {
        val sp = preferenceManager.sharedPreferences
        // Pairs with the registration at the end of loadForcingPreferences.
        sp?.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        loadForcingPreferences(rootKey)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.forcing_menu, menu)

        // Tinting needs a context; when the fragment is detached, the menu is inflated untinted.
        if (context != null) {
            val colorControlNormal = ThemeUtils.getThemeColor(requireContext(), R.attr.colorControlNormal)
            ThemeUtils.tintMenuIcons(colorControlNormal, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reset_all_forcing -> {
                (activity as ForcingActivity?)?.let { activity ->
                    activity.showProgress()
                    // Runs service task 9 and reports through ForcingResultCallback2 with code 0.
                    // Progress is shown first, and the method still returns false.
                    activity.backStackHandler.execute(
                        TestServiceTask(9),
                        ForcingResultCallback2(activity, this, 0)
                    )
                }
            }
        }
        return false
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is MultiSelectListPreference) {
            // Multi-select lists use the app's own dialog, addressed by key and targeted back at
            // this fragment. The tag lookup stops a second copy from opening while one is already
            // showing.
            if (parentFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
                val dialog = MultiSelectDialogFragment.newInstance(preference.key)
                dialog.setTargetFragment(this, 0)
                dialog.show(parentFragmentManager, DIALOG_FRAGMENT_TAG)
            }
        } else {
            // The default dialog only opens when preference.fragment is null or empty.
            if (preference.fragment.isNullOrEmpty())
                super.onDisplayPreferenceDialog(preference)
        }
    }

    private fun loadForcingPreferences(rootKey: String?) {
        // Must precede setPreferencesFromResource so that the preferences bind to this file.
        preferenceManager.sharedPreferencesName = "force_hisilicon"
        preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE

        if (bandHelper == null) {
            (TestService.getInstance() as LocalTestService?)?.let { binder ->
                binder.getCachedConfig()?.let { config ->
                    bandHelper = BandForcingConfig(config)
                }
            }
        }

        bandHelper?.let { helper ->
            preferenceManager.sharedPreferences?.let { sp ->
                val config = helper.document

                // Seeding happens before inflation, so the lists open with the device's current
                // selection. Putting null removes the key, so a config entry that is absent clears
                // any older stored value.
                if (helper.isLoaded()) {
                    sp.edit()
                        .putStringSet("forcing_rat", helper.ratSet("AUTO"))
                        .putStringSet("forcing_lte_band", helper.lteBandSet())
                        .putStringSet("forcing_wcdma_band", helper.wcdmaBandSet())
                        .putStringSet("forcing_gsm_band", helper.gsmBandSet())
                        .putStringSet(
                            "forcing_nr_blacklist",
                            config.getStringOrDefault("band.nr5g_blacklist", null)?.let {
                                // Splits on commas and drops trailing empties: "1,78," becomes
                                // {"1", "78"}, an empty string becomes an empty set, and a missing
                                // entry stays null.
                                if (it.isEmpty()) {
                                    HashSet<String>()
                                } else {
                                    HashSet(listOf(*it.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()))
                                }
                            }
                        )
                        .putString(
                            "nr_freq_cell",
                            config.getStringOrDefault("forcing.nr_freq_cell", null)
                        )
                        .putString(
                            "freq_cell",
                            config.getStringOrDefault("forcing.freq_cell", null)
                        )
                        .putString(
                            "lte_freq_cell",
                            config.getStringOrDefault("forcing.lte_freq_cell", null)
                        )
                        .apply()
                }
            }
            setPreferencesFromResource(R.xml.forcing_pref_hisilicon, rootKey)

            // The RAT capability decides which band lists survive below. An empty array removes
            // the RAT list itself.
            val ratArray = helper.ratCapability("AUTO")
            // Without an active subscription, the NR blacklist and the freq-cell and misc
            // categories are removed.
            val bandElevatable = Application.isSubscriptionActive()

            // RAT
            findPreference<MultiSelectListPreference>("forcing_rat")?.let {
                // Any exception while filling a list drops that preference instead of failing the
                // whole screen.
                try {
                    if (ratArray.isEmpty()) {
                        preferenceScreen.removePreference(it)
                    } else {
                        it.entries = ratArray
                        it.entryValues = ratArray
                        // The handler refuses an empty selection before it is stored.
                        it.onPreferenceChangeListener = PrefChangeHandler(this, PrefChangeHandler.RAT_CHOICE)
                        it.summaryProvider = MultiSelectSummaryProvider()
                    }
                } catch (ignored: Exception) {
                    preferenceScreen.removePreference(it)
                }
            }

            // NR
            findPreference<MultiSelectListPreference>("forcing_nr_blacklist")?.apply {
                val band_category = findPreference<PreferenceCategory>("forcing_band_category")
                try {
                    val nrBands: Array<String>? = helper.nr5gBandCapability()
                    val nrBlackList = helper.document.getStringOrDefault(
                        "band.nr5g_blacklist",
                        null
                    )
                    // The NR list is kept only if all of these hold: the device reports NR bands,
                    // NR5G is a RAT option, the subscription is active, and the document has a
                    // blacklist entry (even an empty one).
                    if (nrBands == null || nrBands.isEmpty() ||
                        !ratArray.contains("NR5G") ||
                        !bandElevatable ||
                        nrBlackList == null
                    ) {
                        band_category?.removePreference(this)
                    } else {
                        val entries = ArrayList<String>(nrBands.size)
                        for (band in nrBands) {
                            // A non-numeric band throws here and drops the list through the catch
                            // below.
                            val bandInt = band.toInt()

                            val label = BandLabels2.bandName(bandInt)
                            // Band "78" shows as "N78" when it has no label, otherwise as "N78: "
                            // plus the label. entryValues keep the bare numbers, which are what
                            // gets stored and sent.
                            val s = if (label.isEmpty()) "N$band" else "N$band: $label"
                            entries.add(s)
                        }

                        entries.toTypedArray<String>().also { it ->
                            this.entries = it
                            this.entryValues = nrBands
                            this.summaryProvider = MultiSelectSummaryProvider()
                        }
                    }
                } catch (ignored: Exception) {
                    preferenceScreen.removePreference(this)
                }
            }

            // LTE
            findPreference<MultiSelectListPreference>("forcing_lte_band")?.apply {
                val band_category = findPreference<PreferenceCategory>("forcing_band_category")
                try {
                    val lteBands = helper.lteBandCapability()
                    // Same rules as NR without the subscription and document checks. Labels use
                    // the "B" prefix, for example "B3".
                    if (lteBands == null || lteBands.isEmpty() ||
                        !ratArray.contains("LTE")
                    ) {
                        band_category?.removePreference(this)
                    } else {
                        val entries = ArrayList<String>(lteBands.size)
                        for (band in lteBands) {
                            val bandInt = band.toInt()

                            val label = LteBands.bandName(bandInt)
                            entries.add(if (label.isEmpty()) "B$band" else "B$band: $label")
                        }

                        entries.toTypedArray<String>().also { it ->
                            this.entries = it
                            this.entryValues = lteBands
                            this.summaryProvider = MultiSelectSummaryProvider()
                        }
                    }
                } catch (ignored: Exception) {
                    preferenceScreen.removePreference(this)
                }
            }

            // WCDMA
            findPreference<MultiSelectListPreference>("forcing_wcdma_band")?.apply {
                val band_category = findPreference<PreferenceCategory>("forcing_band_category")
                try {
                    val wcdmaBandArray = helper.wcdmaBandCapability()
                    if (wcdmaBandArray == null || wcdmaBandArray.isEmpty() ||
                        !ratArray.contains("WCDMA")
                    ) {
                        band_category?.removePreference(this)
                    } else {
                        // WCDMA and GSM bands are shown and stored as the raw capability strings.
                        this.entries = wcdmaBandArray
                        this.entryValues = wcdmaBandArray

                        this.summaryProvider = MultiSelectSummaryProvider()
                    }
                } catch (ignored: Exception) {
                    preferenceScreen.removePreference(this)
                }
            }

            // GSM
            findPreference<MultiSelectListPreference>("forcing_gsm_band")?.apply {
                val band_category = findPreference<PreferenceCategory>("forcing_band_category")
                try {
                    val gsmBands = helper.gsmBandCapability()
                    if (gsmBands == null || gsmBands.isEmpty() ||
                        !ratArray.contains("GSM")    // RAT does not contain "GSM"
                    ) {
                        band_category?.removePreference(this)
                    } else {
                        this.entries = gsmBands
                        this.entryValues = gsmBands
                        this.summaryProvider = MultiSelectSummaryProvider()
                    }
                } catch (ignored: Exception) {
                    preferenceScreen.removePreference(this)
                }
            }

            if (!bandElevatable) {
                findPreference<PreferenceCategory>("forcing_freq_cell")?.let { c ->
                    preferenceScreen.removePreference(c)
                }
                findPreference<PreferenceCategory>("forcing_misc_category")?.let { c ->
                    preferenceScreen.removePreference(c)
                }
            }

            val sp = preferenceManager.sharedPreferences
            // Registered only after seeding and inflation, so setup writes never reach this
            // instance's listener.
            sp?.registerOnSharedPreferenceChangeListener(this)

            setHasOptionsMenu(true)

            (findPreference<EditTextPreference>("forcing_at_command"))?.let { pref ->
                pref.onPreferenceChangeListener = PrefChangeHandler(this, PrefChangeHandler.AT_COMMAND)
            }

            (findPreference<ListPreference>("forcing_volte"))?.let { pref ->
                pref.onPreferenceChangeListener = PrefChangeHandler(this, PrefChangeHandler.VOLTE)
            }

            (findPreference<ListPreference>("forcing_vonr"))?.let { pref ->
                pref.onPreferenceChangeListener = PrefChangeHandler(this, PrefChangeHandler.VONR)
            }
        }
    }

    /**
     * Silences this instance and clears the config cache. It then pops every back stack entry and
     * replaces the preference container with a new instance, which rebuilds bandHelper from a
     * fresh config. An IllegalStateException, which fragment transactions throw once the activity
     * has saved its state, is swallowed.
     */
    fun restartFragment() {
        (activity as ForcingActivity?)?.let { activity ->
            if (!activity.isFinishing) {
                // This screen sends no more; the new one seeds from the device description asked anew.
                silenced = true
                (TestService.getInstance() as LocalTestService?)?.configCache?.clear()
                try {
                    activity.supportFragmentManager.popBackStackImmediate(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    activity.supportFragmentManager.beginTransaction().let { ft ->
                        ft.replace(R.id.fragment_preference, ForcingSettingsFragment())
                        ft.commit()
                    }
                } catch (ignored: IllegalStateException) {
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(
        sp: SharedPreferences,
        key: String?
    ) {
        // A null key, as delivered when the file is cleared, is ignored.
        key ?: return

        val cmd: String
        // Null when silenced or detached, in which case each branch sends nothing.
        var target: ForcingActivity?
        when (key) {
            "forcing_rat" -> {
                (sp.getStringSet(key, null) ?: return)
                    .let { rats ->
                        target = if (silenced) null else (activity as ForcingActivity?)
                        // Sends the whole selection, for example {"rat":["LTE","NR5G"]}, as
                        // service action 7 with callback code 5.
                        target?.let { activity ->
                            val json = JSONObject().put("rat", JSONArray(rats))
                            activity.showProgress()
                            activity.backStackHandler
                                .execute(ServiceCallable(json, 7), ActionCallback2(activity, 5))
                        }
                    }
            }

            "forcing_lte_band" -> {
                (sp.getStringSet(key, null) ?: return)
                    .let { bandSet ->
                        target = if (silenced) null else (activity as ForcingActivity?)
                        target?.let { activity ->
                            val band = JSONArray(bandSet.map { it.toInt() })
                            val json = JSONObject().put("lte", band)
                            activity.showProgress()
                            activity.backStackHandler
                                .execute(ServiceCallable(json, 3), ActionCallback2(activity, 6))
                        }
                    }
            }

            "forcing_wcdma_band" -> {
                (sp.getStringSet(key, null) ?: return)
                    .let { bandSet ->
                        target = if (silenced) null else (activity as ForcingActivity?)
                        target?.let { activity ->
                            val json = JSONObject().put("wcdma", JSONArray(bandSet))
                            activity.showProgress()
                            activity.backStackHandler
                                .execute(ServiceCallable(json, 5), ActionCallback2(activity, 8))
                        }
                    }
            }

            "forcing_gsm_band" -> {
                (sp.getStringSet(key, null) ?: return)
                    .let { bandSet ->
                        target = if (silenced) null else (activity as ForcingActivity?)
                        target?.let { activity ->
                            val json = JSONObject().put("gsm", JSONArray(bandSet))
                            activity.showProgress()
                            activity.backStackHandler
                                .execute(ServiceCallable(json, 4), ActionCallback2(activity, 7))
                        }
                    }
            }

            "forcing_cdma_band" -> {
                (sp.getStringSet(key, null) ?: return)
                    .let { bandSet ->
                        target = if (silenced) null else (activity as ForcingActivity?)
                        target?.let { activity ->
                            val json = JSONObject().put("cdma", JSONArray(bandSet))
                            activity.showProgress()
                            activity.backStackHandler
                                .execute(ServiceCallable(json, 6), ActionCallback2(activity, 9))
                        }
                    }
            }

            "forcing_nr_blacklist" -> {
                // Unlike the set branches above, a missing set is not skipped. A null or empty set
                // sends {"mode":"clear"}; otherwise the bands are sent with mode "add".
                target = if (silenced) null else (activity as ForcingActivity?)
                target?.let { activity ->
                    val stringSet = sp.getStringSet(key, null)
                    val json = JSONObject()
                    if (stringSet == null || stringSet.isEmpty()) {
                        json.put("mode", "clear")
                    } else {
                        json.put("band", JSONArray(stringSet))
                            .put("mode", "add")
                    }
                    activity.showProgress()
                    activity.backStackHandler
                        .execute(ServiceCallable(json, 2), ActionCallback2(activity, 4))
                }
            }

            "freq_cell" -> {
                // The stored text, empty when absent, is sent as a command. The three freq-cell
                // keys use CommandTask codes 2, 3 and 1, each with the same code for
                // ForcingResultCallback2.
                cmd = sp.getString(key, "") ?: ""
                target = if (silenced) null else (activity as ForcingActivity?)
                target?.let { activity ->
                    activity.showProgress()
                    activity.backStackHandler
                        .execute(CommandTask(cmd, 2), ForcingResultCallback2(activity, this, 2))
                }
            }

            "lte_freq_cell" -> {
                cmd = sp.getString(key, "") ?: ""
                target = if (silenced) null else (activity as ForcingActivity?)
                target?.let { activity ->
                    activity.showProgress()
                    activity.backStackHandler
                        .execute(CommandTask(cmd, 3), ForcingResultCallback2(activity, this, 3))
                }
            }

            "nr_freq_cell" -> {
                cmd = sp.getString(key, "") ?: ""
                target = if (silenced) null else (activity as ForcingActivity?)
                target?.let { activity ->
                    activity.showProgress()
                    activity.backStackHandler
                        .execute(CommandTask(cmd, 1), ForcingResultCallback2(activity, this, 1))
                }
            }
        }
    }

    companion object {
        /**
         * This is the same tag string the androidx preference fragment uses for its dialogs, so
         * one lookup finds either kind of dialog.
         */
        private const val DIALOG_FRAGMENT_TAG =
            "androidx.preference.PreferenceFragment.DIALOG"
    }
}
