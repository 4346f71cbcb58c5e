package forcing

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.labels.LteBands
import app.labels.BandLabels2 as NrBands
import com.zaldelia.sys.Application
import com.zaldelia.QuickTest.R
import com.zaldelia.widget.preference.JoinEditTextPreference
import app.dialog.JoinPreferenceDialog as JoinEditTextDialogFragment
import app.dialog.MultiSelectDialogFragment
import com.zaldelia.forcing.ForcingActivity
import app.band.BandForcingConfig
import app.callback.LocalTestService
import app.callback.ServiceCallable
import app.callback.TestServiceTask
import app.telephony3.TaskRunner
import com.zaldelia.sys.TestService
import forcing.MultiSelectSummaryProvider as BandChangeListener
import java.util.HashSet
import java.util.concurrent.Callable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Qualcomm forcing screen: RAT, bands, NR5G mode, frequency and cell locks, UE usage and PLMN; it
 * listens to its own preferences and sends each change to the test service.
 */
@Keep
class ForcingFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The device's RAT and band choices; null while the service has no cached config.
     */
    @JvmField
    var forcingOptions: BandForcingConfig? = null

    /**
     * While true, preference changes are stored without sending a command.
     */
    @JvmField
    var suppressUpdates = false

    @Override
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Preferences are stored in the "forcing" file instead of the default shared preferences,
        // so every key on this screen is read from and written to that file.
        preferenceManager.sharedPreferencesName = "forcing"
        preferenceManager.setStorageDefault()
        suppressUpdates = true
        if (forcingOptions == null)
            forcingOptions = (TestService.getInstance() as LocalTestService?)?.cachedConfig?.let { BandForcingConfig(it) }
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        // The resource must be inflated before any findPreference call below; until then every
        // lookup returns null and each initializer does nothing.
        setPreferencesFromResource(R.xml.forcing_pref, rootKey)
        // A RAT missing from this array hides its band and lock preferences; an empty array also
        // removes the RAT selector itself.
        val choices = forcingOptions?.ratCapability("AUTO") ?: arrayOf()
        val activated = Application.isSubscriptionActive()
        initializeRAT(choices, activated)
        initializeLteBand(choices)
        initializeNr5gBand(choices, activated)
        initializeWcdmaBand(choices)
        initializeGsmBand(choices)
        initializeCdmaBand(choices)
        initializeLockUarfcn(choices, activated)
        initializeLockEarfcn(choices, activated)
        initializeLockLteCell(choices, activated)
        initializeLockNrCell(choices, activated)
        initializeLockWcdmaCell(choices, activated)
        initializeUeUsage(activated)
        initializePlmn(activated)
        initializeMisc(activated)
        // Unlike the other initializers, this one removes from the root screen, not from a
        // category, and does not check the engine connection.
        initializeLockNr5gMode(choices, activated)
        suppressUpdates = false
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.forcing_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Task 19 clears every lock; the reply resets the selections and rebuilds the screen.
        if (item.itemId == R.id.menu_reset_all_forcing)
            send(TestServiceTask(19), ForcingClearCallback(activity as ForcingActivity, this, 0))
        return false
    }

    /**
     * Clears the back stack and replaces this screen with a fresh instance, so preferences reload
     * from the new device state.
     */
    fun restartFragment() {
        (activity as ForcingActivity?)?.takeIf { !it.isFinishing }?.let { activity ->
            try {
                activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_preference, ForcingFragment()).commit()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    private fun send(task: Callable<*>, callback: TaskRunner.ResultCallback<*>) {
        val activity = activity as ForcingActivity? ?: return
        activity.showProgress()
        @Suppress("UNCHECKED_CAST")
        activity.backStackHandler.execute(task as Callable<Any?>, callback as TaskRunner.ResultCallback<Any?>)
    }

    /**
     * Each key sends its own command; the reply stores the sent value in the device config.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String?) {
        if (suppressUpdates) return
        val activity = activity as ForcingActivity? ?: return
        val options = forcingOptions ?: return
        when (key) {
            "forcing_gsm_band",
            "forcing_wcdma_band",
            "forcing_cdma_band" -> {
                // The chosen bands are saved comma-joined in the config, then the full GSM, CDMA
                // and WCDMA lists are sent together.
                val join = TextUtils.join(",", sp.getStringSet(key, HashSet())!!)
                options.document.putString(key.replace("forcing_", "band.").replace("_band", "_plain_pref"), join)
                val command = JSONObject().put("gsm", JSONArray(options.gsmBandSet()))
                    .put("cdma", JSONArray(options.cdmaBandSet())).put("wcdma", JSONArray(options.wcdmaBandSet()))
                send(ServiceCallable(command, 21), ForcingResultCallback(activity, 1))
            }
            "forcing_rat" -> {
                val set = sp.getStringSet(key, null) ?: return
                send(ServiceCallable(JSONObject().put("rat", JSONArray(set)), 22), ForcingSetCallback(activity, this, set, 0))
            }
            "forcing_lte_band" -> {
                val set = sp.getStringSet(key, null) ?: return
                // Each band string must parse as an Int or the handler throws before the command
                // is sent.
                send(ServiceCallable(JSONObject().put("lte", JSONArray(set.map { it.toInt() })), 19), ForcingSetCallback(activity, this, set, 1))
            }
            "forcing_nr5g_band" -> {
                val set = sp.getStringSet(key, null) ?: return
                send(ServiceCallable(JSONObject().put("nr5g", JSONArray(set.map { it.toInt() })), 20), ForcingSetCallback(activity, this, set, 2))
            }
            "forcing_nr5g_mode" -> {
                val mode = sp.getString(key, null) ?: return
                send(ServiceCallable(JSONObject().put("nr5g_disable_mode", mode), 22), ForcingValueCallback(activity, this, mode, 0))
            }
            "forcing_earfcn" -> send(CommandTask(sp.getString(key, null), 8), ForcingResultCallback(activity, 0))
            "forcing_uarfcn" -> {
                val uarfcn = sp.getString(key, null)
                send(CommandTask(uarfcn, 5), ForcingValueCallback(activity, this, uarfcn, 1))
            }
            "forcing_psc_lock" -> {
                val pscLock = sp.getBoolean(key, false)
                send(PscLockTask(pscLock), PscLockCallback(activity, this, pscLock))
            }
            "forcing_ue_usage" -> {
                // A missing value returns early without showing progress.
                val ueUsage = sp.getString(key, null) ?: return
                send(CommandTask(ueUsage, 6), ForcingValueCallback(activity, this, ueUsage, 2))
            }
            "forcing_plmn" -> {
                val plmn = sp.getString(key, null) ?: return
                send(CommandTask(plmn, 7), ForcingValueCallback(activity, this, plmn, 3))
            }
            // The NR locks are "freq,pci,scs,band" and "freq,scs"; a removed one sends the unlock.
            "forcing_nr_cell" -> send(CommandTask(sp.getString(key, null)?.split(",", limit = 4)?.let {
                JSONObject().put("arfcn", it[0]).put("pci", it[1]).put("scs", it[2]).put("band", it[3]).toString() }, 9),
                ForcingClearCallback(activity, this, 1))
            "forcing_nr_arfcn" -> send(CommandTask(sp.getString(key, null)?.split(",", limit = 2)?.let {
                JSONObject().put("arfcn", it[0]).put("scs", it[1]).toString() }, 10),
                ForcingClearCallback(activity, this, 2))
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is MultiSelectListPreference) {
            val fm: FragmentManager = parentFragmentManager
            // If a dialog with the shared tag is already showing, a second tap returns here, so
            // two dialogs never stack.
            if (fm.findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
                return
            }
            val f = MultiSelectDialogFragment.newInstance(preference.key)
            f.setTargetFragment(this, 0)
            f.show(fm, DIALOG_FRAGMENT_TAG)
        } else if (preference is JoinEditTextPreference) {
            val fm = parentFragmentManager
            if (fm.findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
                return
            }
            val key = preference.key
            val f = JoinEditTextDialogFragment().apply {
                arguments = Bundle(1).apply { putString("key", key) }
            }
            f.setTargetFragment(this, 0)
            f.show(fm, DIALOG_FRAGMENT_TAG)
        } else if (preference.key == "forcing_nr_cell" || preference.key == "forcing_nr_arfcn") {
            // these keys open no dialog
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        // Returning empty extras means view models created through this fragment get no default
        // arguments or saved-state keys.
        return CreationExtras.Empty
    }

    /**
     * Last values pushed into the NR preferences; comparing against them lets refreshLockNr skip
     * writing when the activity value is unchanged.
     */
    private var nrCellLock: String? = null
    private var nrArfcnLock: String? = null

    override fun onResume() {
        super.onResume()
        refreshLockNr()
    }

    /**
     * Copies the activity's lastValue into the NR cell preference and its lastKey into the NR
     * ARFCN preference. Runs on every resume, so values set elsewhere while this fragment was
     * paused show up when it returns.
     */
    private fun refreshLockNr() {
        val lyt: EditTextPreference? = findPreference("forcing_nr_cell")
        if (lyt != null && (activity as ForcingActivity).lastValue != nrCellLock) {
            nrCellLock = (activity as ForcingActivity).lastValue
            lyt.text = nrCellLock
        }

        val mode: EditTextPreference? = findPreference("forcing_nr_arfcn")
        if (mode != null && (activity as ForcingActivity).lastKey != nrArfcnLock) {
            nrArfcnLock = (activity as ForcingActivity).lastKey
            mode.text = nrArfcnLock
        }
    }

    private fun initializeLockEarfcn(choices: Array<String>, activate: Boolean) {
        val lockEarfcn = findPreference<EditTextPreference>("forcing_earfcn")
        val category = findPreference<PreferenceCategory>("forcing_misc_category")
        if (lockEarfcn != null) {
            // Any one of these conditions removes the field: LTE not offered, subscriber not
            // activated, or test engine not connected.
            if (!choices.contains("LTE") || !activate || forcingOptions == null)
                category?.removePreference(lockEarfcn)
            else {
                lockEarfcn.setOnBindEditTextListener {
                    setupEarfcnEditText(it)
                }
            }
        }
    }

    private fun initializeLockUarfcn(choices: Array<String>, activate: Boolean) {
        val lockUarfcn = findPreference<EditTextPreference>("forcing_uarfcn")
        val category = findPreference<PreferenceCategory>("forcing_misc_category")
        if (lockUarfcn != null) {
            if (!choices.contains("WCDMA") || !activate || forcingOptions == null)
                category?.removePreference(lockUarfcn)
            else {
                // A stored value of zero or less, including the -1 default, shows as an empty
                // field rather than a number.
                lockUarfcn.text = forcingOptions!!.document.getIntOrDefault(-1, "forcing.uarfcn.uarfcn").let {
                    if (it > 0) it.toString() else ""
                }
                lockUarfcn.setOnBindEditTextListener {
                    setupUarfcnEditText(it)
                }
            }
        }
    }

    private fun initializeLockLteCell(choices: Array<String>, activate: Boolean) {
        val lockLteCell = findPreference<JoinEditTextPreference>("forcing_lte_cell")
        val category = findPreference<PreferenceCategory>("forcing_misc_category")
        if (lockLteCell != null) {
            if (!choices.contains("LTE") || !activate || forcingOptions == null)
                category?.removePreference(lockLteCell)
            else {
                lockLteCell.setNumericSelectBinder {
                    setupLteCellNumericSelectEditText(it)
                }
                lockLteCell.setNumericBinder {
                    setupLteCellNumericEditText(it)
                }
            }
        }
    }

    private fun initializeLockNrCell(choices: Array<String>, activate: Boolean) {
        val category = findPreference<PreferenceCategory>("forcing_misc_category")

        val lockNrCell = findPreference<EditTextPreference>("forcing_nr_cell")
        if (lockNrCell != null) {
            if (!choices.contains("NR5G") || !activate || forcingOptions == null
            )
                category?.removePreference(lockNrCell)
            else {
                // Seeding both the local copy and the activity with the stored text keeps the
                // first refreshLockNr in onResume from treating it as a change.
                nrCellLock = lockNrCell.text
                (activity as ForcingActivity).apply {
                    lastValue = lockNrCell.text
                }
            }
        }

        val lockNrArfcn = findPreference<EditTextPreference>("forcing_nr_arfcn")
        if (lockNrArfcn != null) {
            if (!choices.contains("NR5G") || !activate || forcingOptions == null
            )
                category?.removePreference(lockNrArfcn)
            else {
                nrArfcnLock = lockNrArfcn.text
                (activity as ForcingActivity).apply {
                    lastKey = lockNrArfcn.text
                }
            }
        }
    }

    private fun initializeLockWcdmaCell(choices: Array<String>, activate: Boolean) {
        val lockWcdmaCell = findPreference<JoinEditTextPreference>("forcing_wcdma_cell")
        val lockPsc = findPreference<SwitchPreference>("forcing_psc_lock")
        val category = findPreference<PreferenceCategory>("forcing_misc_category")
        // Returns early if any preference or the category is missing, so a partial layout leaves
        // both preferences untouched.
        if (lockWcdmaCell == null || lockPsc == null || category == null)
            return

        if (!choices.contains("WCDMA") || !activate || forcingOptions == null) {
            category.removePreference(lockPsc)
            category.removePreference(lockWcdmaCell)
            return
        }

        // When all checks pass, the cell field is still removed and only the PSC switch stays, set
        // from config with false as its default.
        category.removePreference(lockWcdmaCell)
        lockPsc.isChecked = forcingOptions!!.document.getBooleanOrDefault("forcing.psc.lock", false)
    }

    private fun initializeLockNr5gMode(choices: Array<String>, activate: Boolean) {
        val mode = findPreference<ListPreference>("forcing_nr5g_mode")
        if (mode != null) {
            val loc = forcingOptions?.document?.getStringOrDefault("rat.nr5g_disable_mode", null)
            // A null or empty disable mode in config hides the selector, so the list never shows
            // an unset value.
            if (!choices.contains("NR5G") || loc.isNullOrEmpty() || !activate)
                preferenceScreen.removePreference(mode)
            else
                mode.value = loc
        }
    }

    private fun initializeRAT(choices: Array<String>, activate: Boolean) {
        val rat = findPreference<MultiSelectListPreference>("forcing_rat")
        if (rat != null) {
            try {
                if (choices.isEmpty())
                    preferenceScreen.removePreference(rat)
                else {
                    rat.entries = choices
                    rat.entryValues = choices
                    rat.values = forcingOptions!!.ratSet("AUTO")
                    // Once activated, any non-empty selection is accepted; before activation
                    // exactly one RAT must be chosen. A rejected change keeps the old value and
                    // shows a toast explaining which rule failed.
                    rat.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                        val set = newValue as Set<*>
                        val ret = if (activate)
                            if (set.isEmpty())
                                false
                            else
                                true
                        else if (set.size == 1)
                            true
                        else
                            false
                        if (!ret) {
                            val msg = if (activate)
                                R.string.pref_null_choice_rat_not_allow_message
                            else
                                R.string.pref_multi_choice_rat_not_allow_message
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        }
                        ret
                    }
                    rat.summaryProvider = BandChangeListener()
                }
            } catch (e: Exception) {
                preferenceScreen.removePreference(rat)
            }
        }
    }

    private fun initializeLteBand(choices: Array<String>) {
        val lte = findPreference<MultiSelectListPreference>("forcing_lte_band")
        val category = findPreference<PreferenceCategory>("forcing_band_category")
        if (lte != null) {
            try {
                val bands = forcingOptions!!.lteBandCapability()
                if (bands.isEmpty() || !choices.contains("LTE"))
                    category?.removePreference(lte)
                else {
                    // Labels pair each band number with its name when LteBands knows one, e.g.
                    // "B3: <name>", otherwise just "B3". The stored values stay the bare band
                    // strings.
                    lte.entries = Array(bands.size) {
                        val err = LteBands.bandName(bands[it].toInt())
                        if (err.isEmpty())
                            "B${bands[it]}"
                        else
                            "B${bands[it]}: $err"
                    }
                    lte.entryValues = bands
                    lte.values = forcingOptions!!.lteBandSet()
                    lte.summaryProvider = BandChangeListener()
                }
            } catch (e: Exception) {
                category?.removePreference(lte)
            }
        }
    }

    private fun initializeWcdmaBand(choices: Array<String>) {
        val wcdma = findPreference<MultiSelectListPreference>("forcing_wcdma_band")
        val category = findPreference<PreferenceCategory>("forcing_band_category")
        if (wcdma != null) {
            try {
                val bands = forcingOptions!!.wcdmaBandCapability()
                if (bands.isEmpty() || !choices.contains("WCDMA"))
                    category?.removePreference(wcdma)
                else {
                    wcdma.entries = bands
                    wcdma.entryValues = bands
                    wcdma.values = forcingOptions!!.wcdmaBandSet()
                    wcdma.summaryProvider = BandChangeListener()
                }
            } catch (e: Exception) {
                category?.removePreference(wcdma)
            }
        }
    }

    private fun initializeNr5gBand(choices: Array<String>, activate: Boolean) {
        val nsa = findPreference<MultiSelectListPreference>("forcing_nr5g_band")
        val category = findPreference<PreferenceCategory>("forcing_band_category")
        if (nsa != null) {
            try {
                val bands = forcingOptions!!.nr5gBandCapability()
                // NR bands also need activation, which LTE, WCDMA, GSM and CDMA bands do not.
                if (bands.isEmpty() || !choices.contains("NR5G") || !activate)
                    category?.removePreference(nsa)
                else {
                    // Same labelling as LTE but with the "N" prefix, e.g. "N78" or "N78: <name>".
                    nsa.entries = Array(bands.size) {
                        val err = NrBands.bandName(bands[it].toInt())
                        if (err.isEmpty())
                            "N${bands[it]}"
                        else
                            "N${bands[it]}: $err"
                    }
                    nsa.entryValues = bands
                    nsa.values = forcingOptions!!.nr5gBandSet()
                    nsa.summaryProvider = BandChangeListener()
                }
            } catch (e: Exception) {
                category?.removePreference(nsa)
            }
        }
    }

    private fun initializeGsmBand(choices: Array<String>) {
        val gsm = findPreference<MultiSelectListPreference>("forcing_gsm_band")
        val category = findPreference<PreferenceCategory>("forcing_band_category")
        if (gsm != null) {
            try {
                val bands = forcingOptions!!.gsmBandCapability()
                if (bands.isEmpty() || !choices.contains("GSM"))
                    category?.removePreference(gsm)
                else {
                    gsm.entries = bands
                    gsm.entryValues = bands
                    gsm.values = forcingOptions!!.gsmBandSet()
                    gsm.summaryProvider = BandChangeListener()
                }
            } catch (e: Exception) {
                category?.removePreference(gsm)
            }
        }
    }

    private fun initializeCdmaBand(choices: Array<String>) {
        val cdma = findPreference<MultiSelectListPreference>("forcing_cdma_band")
        val category = findPreference<PreferenceCategory>("forcing_band_category")
        if (cdma != null) {
            try {
                val bands = forcingOptions!!.cdmaBandCapability()
                if (bands.isEmpty() || !choices.contains("CDMA"))
                    category?.removePreference(cdma)
                else {
                    cdma.entries = bands
                    cdma.entryValues = bands
                    cdma.values = forcingOptions!!.cdmaBandSet()
                    cdma.summaryProvider = BandChangeListener()
                }
            } catch (e: Exception) {
                category?.removePreference(cdma)
            }
        }
    }

    private fun initializeUeUsage(activate: Boolean) {
        val category = findPreference<PreferenceCategory>("forcing_misc_category") ?: return
        val ueUsage = findPreference<ListPreference>("forcing_ue_usage") ?: return
        val st = forcingOptions?.document?.getStringOrDefault("ue.usage", null)
        // Only "voice" and "data" are accepted; any other value, or no value in config, hides the
        // preference instead of showing an unknown entry.
        if (!activate || st != "voice" && st != "data")
            category.removePreference(ueUsage)
        else
            ueUsage.value = st
    }

    private fun initializePlmn(activate: Boolean) {
        val category = findPreference<PreferenceCategory>("forcing_misc_category") ?: return
        val plmn = findPreference<EditTextPreference>("forcing_plmn") ?: return
        if (!activate)
            category.removePreference(plmn)
        else {
            val mnc = forcingOptions?.document?.getStringOrDefault("rat.plmn", null)
            // A null config value is turned into an empty string, so the field shows as blank
            // instead of null.
            if (mnc.isNullOrEmpty())
                plmn.text = ""
            else
                plmn.text = mnc
            plmn.setOnBindEditTextListener {
                setupPlmnEditText(it)
            }
        }
    }

    private fun initializeMisc(activate: Boolean) {
        val misc = findPreference<Preference>("forcing_misc")
        if (misc != null && !activate)
            preferenceScreen.removePreference(misc)
    }

    companion object {
        /**
         * This tag matches the one the preference library uses for its own dialogs, so the
         * duplicate check above also finds a dialog that super opened.
         */
        private const val DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG"

        /**
         * Helpers are in the companion object so other screens can set up the same numeric fields.
         * Each one limits input to digits, and selectAll lets the first keystroke replace the
         * current value.
         */
        fun setupPlmnEditText(it: EditText) {
            it.inputType = InputType.TYPE_CLASS_NUMBER
            it.setHint(R.string.pref_forcing_set_plmn_hint)
            it.selectAll()
        }

        fun setupEarfcnEditText(it: EditText) {
            it.inputType = InputType.TYPE_CLASS_NUMBER
            it.selectAll()
        }

        /**
         * This one leaves the cursor where it is instead of selecting everything, unlike the
         * select variant below.
         */
        fun setupLteCellNumericEditText(it: EditText) {
            it.inputType = InputType.TYPE_CLASS_NUMBER
        }

        fun setupLteCellNumericSelectEditText(it: EditText) {
            it.inputType = InputType.TYPE_CLASS_NUMBER
            it.selectAll()
        }

        fun setupUarfcnEditText(it: EditText) {
            it.inputType = InputType.TYPE_CLASS_NUMBER
            it.selectAll()
        }
    }
}
