/*
 * Hosts the forcing settings screens in one activity: onCreate picks a root screen from the
 * ":forcing:show_fragment" extra, and onPreferenceStartFragment pushes a sub-screen onto the back
 * stack when a preference with a known key is tapped. The action bar title follows the visible
 * screen, is saved across recreation, and returns to the default once the back stack empties.
 * sendCommands runs service requests, while showProgress and hideProgress share a counter so the
 * progress bar stays up while any request is outstanding.
 */
package com.zaldelia.forcing

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R
import forcing.ChannelLockPrefFragment
import forcing.ForcingCodeSession
import forcing.ForcingDefaultFragment
import forcing.ForcingFragment
import forcing.ForcingPrefFragment
import forcing.ForcingSettingsFragment
import forcing.GsmForcingHisilicon
import forcing.LteForcingHisilicon
import forcing.MiscForcingFragment
import forcing.MtkMiscPrefFragment
import forcing.NrArfcnForcingHisilicon
import forcing.NrBandForcingHisilicon
import forcing.NrCellForcingHisilicon
import forcing.QualcommNrArfcnFragment
import forcing.QualcommNrCellFragment
import forcing.WcdmaFreqPrefFragment
import app.callback.LocalTestService
import app.telephony3.TaskRunner
import com.zaldelia.sys.TestService
import forcing.ActionCallback2
import http.HttpResponse
import java.util.concurrent.Callable

class ForcingActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Number of operations in flight: the bar shows on the step from 0 to 1 and hides on the step
     * from 1 to 0, so overlapping calls give show (1, visible), show (2), hide (1, still visible),
     * hide (0, hidden).
     */
    var progressCount = 0

    @JvmField
    val backStackHandler = TaskRunner()

    /**
     * The Qualcomm NR ARFCN ("freq,scs") and NR cell ("freq,pci,scs,band") locks that the NR
     * sub-screens hand back to the forcing screen; null clears the lock.
     */
    var lastKey: String? = null
    var lastValue: String? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onSupportNavigateUp() : Boolean {
        // Pops one pushed sub-screen if there is one. A root screen from showFragment has no back
        // stack entry, so up then falls back to normal back handling; either way the press counts
        // as handled.
        if (supportFragmentManager.popBackStackImmediate()) {
            return true
        }
        onBackPressed()
        return true
    }

    fun hideProgress() {
        --progressCount
        if (progressCount == 0) {
            findViewById<ProgressBar>(R.id.forcing_progress)?.visibility = View.INVISIBLE
        }
    }

    fun showFragment(f: Fragment) {

        // A missing or non-positive title resource id selects the default forcing title.
        f.arguments = intent.getBundleExtra(":forcing:show_fragment_args")

        val titleId = intent.getIntExtra(":forcing:show_fragment_title_resid", -1)
        if (titleId > 0)
            setTitle(titleId)
        else
            setTitle(R.string.pref_forcing_title)

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_preference, f)
                .commit()
    }

    /**
     * Runs service commands in turn off the UI thread, a number standing for a pause in ms (the
     * Qualcomm misc screen's attach and power cycle); the last reply shows as success or error.
     */
    fun sendCommands(commands: Array<String>, reboot: Boolean) {
        // Each call raises progressCount, so a matching hideProgress is needed before the bar can
        // disappear.
        showProgress()
        backStackHandler.execute(Callable {
            var reply: HttpResponse? = null
            for (command in commands)
                // A command that parses as a Long only sleeps and leaves reply unchanged; any
                // other command goes to the service and overwrites reply. For ["a", "500", "b"]
                // this sends a, waits 500 ms, sends b and returns b's reply, and with no
                // non-numeric command the result is null.
                command.toLongOrNull()?.let { Thread.sleep(it) } ?: run { reply = (TestService.getInstance() as LocalTestService).request(command, null) }
            reply
        }, ActionCallback2(this, if (reboot) 24 else 23))
    }

    fun showHttpError(code: Int) {
        when (code) {
            400 -> Toast.makeText(this, R.string.pref_forcing_bad_request, Toast.LENGTH_LONG).show()
            403 -> Toast.makeText(this, R.string.pref_forcing_forbidden, Toast.LENGTH_LONG).show()
            404 -> Toast.makeText(this, R.string.pref_forcing_not_found, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(this, getString(R.string.pref_forcing_general_failure, code), Toast.LENGTH_LONG).show()
        }
    }

    fun showProgress() {
        ++progressCount
        if (progressCount == 1) {
            findViewById<ProgressBar>(R.id.forcing_progress)?.visibility = View.VISIBLE
        }
    }

    /**
     * @return a boolean if the fragment was handled
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // A preference with no key, or a key not listed here, returns false so the preference
        // library keeps its own handling.
        val f :Fragment = when (pref.key ?: return false) {
            "HisiliconWcdmaFreqLock" -> WcdmaFreqPrefFragment()
            "HisiliconLteFreqLock" -> LteForcingHisilicon()
            "HisiliconNrBandLock" -> NrBandForcingHisilicon()
            "HisiliconNrFreqLock" -> NrArfcnForcingHisilicon()
            "HisiliconNrCellLock" -> NrCellForcingHisilicon()
            "HisiliconGsmFreqLock" -> GsmForcingHisilicon()
            "MtkMisc" -> MtkMiscPrefFragment()
            "HisiliconMisc" -> MiscForcingFragment()
            "forcing_misc" -> ForcingCodeSession()
            "forcing_nr_arfcn" -> QualcommNrArfcnFragment()
            "forcing_nr_cell" -> QualcommNrCellFragment()
            "MtkChannelLock" -> ChannelLockPrefFragment()
            else -> return false
        }
        // The preference extras become the sub-screen arguments, and the back stack entry lets up
        // and back return to the calling screen.
        f.arguments = pref.extras
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_preference, f)
                .addToBackStack(null)
                .commit()
        title = pref.title
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forcing)

        setSupportActionBar(findViewById(R.id.toolbar))

        // After recreation the fragment manager restores the screens itself, so only the title is
        // brought back; on a fresh start a missing or unknown chipset name gets the default
        // screen.
        if (savedInstanceState == null) {
            when (intent.getStringExtra(":forcing:show_fragment")) {
                "Qualcomm" -> showFragment(ForcingFragment())
                "Hisilicon" -> showFragment(ForcingSettingsFragment())
                "Mediatek" -> showFragment(ForcingPrefFragment())
                "Exynos" -> showFragment(ExynosServiceMode())
                else -> showFragment(ForcingDefaultFragment())
            }
        } else {
            // The key must match the one written in onSaveInstanceState.
            title = savedInstanceState.getCharSequence("forcingActivityTitle")
        }

        // Restore the default title once every pushed screen has been popped
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                setTitle(R.string.pref_forcing_title)
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("forcingActivityTitle", title)
    }

}
