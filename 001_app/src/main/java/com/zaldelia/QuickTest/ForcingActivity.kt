/*
 * Hosts the forcing preference screens and turns each edit of the "forcing" shared preferences
 * into a background command run through one shared TaskRunner. Preference edits arrive in
 * onSharedPreferenceChanged, which picks a command object and a callback by key, shows the
 * progress bar and sets busy before starting the task. The busy flag gates new preference-driven
 * commands, the reset menu item and sendCommands, so only one of those starts while the flag is
 * set. The listener is registered in onCreate and removed in onDestroy, and the title survives
 * recreation through the saved instance state.
 */
package com.zaldelia.QuickTest

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import org.json.JSONArray
import org.json.JSONObject
import util.MenuUtils
import v4.TaskRunner
import java.util.HashSet

class ForcingActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * One runner is shared by every command this activity starts, including those started through
	 * sendSvcModeCommand and sendCommands.
	 */
	val taskRunner = TaskRunner()

	override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
		// Instantiate the new Fragment
		val args = pref.extras
		// The fragment class comes from the preference's fragment attribute, and the !! throws if
		// that attribute is not set.
		val fragment = supportFragmentManager.fragmentFactory.instantiate(
			classLoader,
			pref.fragment!!
		).apply {
			arguments = args
			// The target fragment lets the opened screen reach the screen that opened it.
			@Suppress("DEPRECATION")
			setTargetFragment(caller, 0)
		}
		supportFragmentManager.beginTransaction()
			.replace(android.R.id.content, fragment)
			.addToBackStack(null)
			.commit()
		title = pref.title
		// Returning true tells the preference framework the navigation was handled here, so it
		// does not open the fragment itself.
		return true
	}

	@Suppress("DEPRECATION")
	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_forcing)

		// A null bundle means first creation. On recreation the fragment manager restores the
		// shown fragment itself, so adding ForcingPreference again would stack a second copy.
		if (savedInstanceState == null) {
			setTitle(R.string.pref_forcing_title)
			// Display the fragment as the main content.
			supportFragmentManager.beginTransaction()
				.replace(android.R.id.content, ForcingPreference())
				.commit()
		} else {
			// This reads the title stored by onSaveInstanceState, so a sub-screen's title survives
			// rotation.
			title = savedInstanceState.getCharSequence(KEY_FORCING_ACTIVITY_TITLE)
		}
		supportFragmentManager.addOnBackStackChangedListener(BackStackListener(this, 0))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		// Listens on the "forcing" preference file, and onDestroy removes the same listener.
		getSharedPreferences("forcing", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this)

	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		val platform: String? = null
		if (platform != "exynos") {
			menuInflater.inflate(R.menu.forcing_menu, menu)
			MenuUtils.tint(MenuUtils.resolveColor(this, R.attr.colorControlNormal), menu)
			return true
		}
		return false
	}

	override fun onDestroy() {
		getSharedPreferences("forcing", Context.MODE_PRIVATE)
			.unregisterOnSharedPreferenceChangeListener(this)
		super.onDestroy()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.menu_reset_all_forcing -> {
				// Returning false while busy leaves the press unhandled, so no reset starts during
				// another command.
				if (busy) return false
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(ResetAllTask(0),
					ResetCallback(progressBar, this, 1))
				true
			}

			else -> super.onOptionsItemSelected(item)
		}
	}

	public override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putCharSequence(KEY_FORCING_ACTIVITY_TITLE, title)
	}

	var busy = false
	/**
	 * Only a task started here sets busy to true, and no code in this class sets it back to false.
	 */
	var lastKey: String? = null
	var lastValue: String? = null

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
		// A preference edit made while a task is running starts no second command and is not
		// queued.
		if (busy) return
		if (key == null) return
		when (key) {
			"forcing_gsm_band",
			"forcing_wcdma_band",
			"forcing_cdma_band" -> {
				// Missing or empty selections become an empty set, so join gives an empty string.
				// For example, {"1","3"} gives "1,3" or "3,1", because set order is not fixed.
				val set = sharedPreferences.getStringSet(key, HashSet())
				val join = TextUtils.join(",", set)
				when (key) {
					"forcing_gsm_band" -> {
						val config = AppHolder.get().configStore
						config!!.putString("band.gsm_plain_pref", join)
					}
					"forcing_wcdma_band" -> {
						val config = AppHolder.get().configStore
						config!!.putString("band.wcdma_plain_pref", join)
					}
					"forcing_cdma_band" -> {
						val config = AppHolder.get().configStore
						config!!.putString("band.cdma_plain_pref", join)
					}
				}
				// After the plain string is stored, all three band lists are sent together, so one
				// changed band type still resends the others.
				val gsm = AppHolder.get().gsmBands
				val cdma = AppHolder.get().cdmaBands
				val wcdma = AppHolder.get().wcdmaBands
				val command = JSONObject()
				command.put("gsm", JSONArray(gsm))
				command.put("cdma", JSONArray(cdma))
				command.put("wcdma", JSONArray(wcdma))
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(JsonCommand(command, 1),
					ValueCallback(progressBar, set, this, 2))
			}
			"forcing_nr5g_mode" -> {
				// This command is sent only when a mode is set. Band masks are added only for the
				// band sets that exist.
				val nr5g_disable_mode = sharedPreferences.getString(key, null)
				val nr5g_band = sharedPreferences.getStringSet("forcing_nr5g_band", null)
				val lte_band = sharedPreferences.getStringSet("forcing_lte_band", null)
				val command = JSONObject()
				if (nr5g_band != null) {
					// NR bands use 8 longs (bands 1 to 512), and LTE bands use 4 longs (bands 1 to
					// 256).
					command.put("nr5g_band_pref", JSONArray(nr5g_band.bandsToBitmask(8).toList()))
				}
				if (lte_band != null) {
					command.put("lte_band_pref", JSONArray(lte_band.bandsToBitmask(4).toList()))
				}
				if (nr5g_disable_mode != null) {
					val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
					progressBar?.visibility = View.VISIBLE
					busy = true
					command.put("nr5g_disable_mode", nr5g_disable_mode)
					taskRunner.execute(ParamCommand(0, command.toString()),
						ModeCallback(progressBar, nr5g_disable_mode, this, 0))
				}
			}
			"forcing_nr5g_band" -> {
				val nr5g_band = sharedPreferences.getStringSet(key, null)
				val lte_band = sharedPreferences.getStringSet("forcing_lte_band", null)
				val command = JSONObject()
				if (nr5g_band != null) {
					// Unlike the mode branch, raw band numbers are sent. The command goes out even
					// if both sets are absent, and then the string is "{}". A non-numeric entry
					// throws NumberFormatException.
					command.put("nr5g", JSONArray(nr5g_band.map { it.toInt() }))
				}
				if (lte_band != null) {
					command.put("lte", JSONArray(lte_band.map { it.toInt() }))
				}
				val commandString = command.toString()
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(StringCommand(commandString, 1),
					StringCallback(progressBar, nr5g_band, this, 1))
			}
			"forcing_nr_cell" -> {
				val cell = sharedPreferences.getString(key, null)
				val list =
					if (cell != null) {
						// With a limit of 4, "a,b,c,d,e" splits into ["a","b","c","d,e"]. A
						// missing value passes a null list.
						cell.split(",", limit = 4)
					} else {
						null
					}
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(ParamCommand(2, list),
					NrCellCallback(progressBar, this, 1))
			}
			"forcing_earfcn" -> {
				val earfcn = sharedPreferences.getString(key, null)
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(StringCommand(earfcn, 2),
					EarfcnCallback(progressBar, this, 0))
			}
			"forcing_uarfcn" -> {
				val uarfcn = sharedPreferences.getString(key, null)
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(UarfcnCommand(1, uarfcn), CommandCallback(progressBar, uarfcn, this))
			}
			"forcing_rat" -> {
				// The cast picks the nullable overload, so a missing set skips the command instead
				// of sending an empty one.
				val set = sharedPreferences.getStringSet(key, null as HashSet<String>?)
				if (set != null) {
					val command = JSONObject().put("rat", JSONArray(set))
					val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
					progressBar?.visibility = View.VISIBLE
					busy = true
					taskRunner.execute(RatCommand(command, 0),
						ValueCallback(progressBar, set, this, 0))
				}
			}
			"forcing_lte_band" -> {
				val set = sharedPreferences.getStringSet(key, null as HashSet<String>?)
				if (set != null) {
					val command = JSONObject().put("lte", JSONArray(set.map { it.toInt() }))
					val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
					progressBar?.visibility = View.VISIBLE
					busy = true
					taskRunner.execute(JsonCommand(command, 0),
						ValueCallback(progressBar, set, this, 1))
				}
			}
			"forcing_plmn" -> {
				val plmn = sharedPreferences.getString(key, null)
				if (plmn != null) {
					val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
					progressBar?.visibility = View.VISIBLE
					busy = true
					taskRunner.execute(StringCommand(plmn, 0),
						StringCallback(progressBar, plmn, this, 0))
				}
			}
			"forcing_lte_cell" -> {
				val cell = sharedPreferences.getString(key, null)
				val list =
					if (cell != null) {
						// With a limit of 2, "100,200,300" splits into ["100","200,300"].
						cell.split(",", limit = 2)
					} else {
						null
					}
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(CellCommand(0, list),
					CellCallback(progressBar, this, 0))
			}
			"forcing_nr_arfcn" -> {
				val cell = sharedPreferences.getString(key, null)
				val list =
					if (cell != null) {
						cell.split(",", limit = 2)
					} else {
						null
					}
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(CellCommand(1, list),
					CellCallback(progressBar, this, 1))
			}
			"forcing_psc_lock" -> {
					// A missing value is read as false, so the unlock command is sent.
					val psc_lock = sharedPreferences.getBoolean(key, false)
					val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
					progressBar?.visibility = View.VISIBLE
					busy = true
					taskRunner.execute(PscLockCommand(psc_lock),
						PscLockCallback(progressBar, psc_lock, this))
			}
			"forcing_ue_usage" -> {
				val ue_usage = sharedPreferences.getString(key, null)
					?: return
				val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
				progressBar?.visibility = View.VISIBLE
				busy = true
				taskRunner.execute(UeUsageCommand(0, ue_usage), ValueCallback(progressBar, ue_usage, this, 3))
			}
		}
	}

	/**
	 * True between onStop and the next onStart.
	 */
	var stopped: Boolean = false

	override fun onStart() {
		super.onStart()
		stopped = false
	}

	override fun onStop() {
		super.onStop()
		stopped = true
	}

	override fun onSupportNavigateUp(): Boolean {
		// Back navigation first leaves a nested preference screen. Only when the back stack is
		// empty does it fall through to the normal back behaviour.
		if (supportFragmentManager.popBackStackImmediate()) {
			return true
		}
		onBackPressed()
		return true
	}

	/**
	 * The caller gets the response code and value through the lambda, handed over by
	 * CommandCallback. This path does not check or set busy.
	 */
	fun sendSvcModeCommand(command: JSONObject, callback: (code: Int, value: Any?) -> Unit) {
		val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
		progressBar?.visibility = View.VISIBLE
		taskRunner.execute(
			SvcModeCommand(0, "svcmode", command),
			CommandCallback(progressBar, this, callback))
	}

	fun sendCommands(commands: Array<String>, reboot: Boolean) {
		// A call is dropped while busy or when there is nothing to send, and then the progress bar
		// stays hidden.
		if (busy) return
		if (commands.isEmpty()) return
		val progressBar: ProgressBar? = findViewById(R.id.forcing_progress)
		progressBar?.visibility = View.VISIBLE
		taskRunner.execute(SendCommandsTask(commands, reboot), ResetCallback(progressBar, this, 0))
	}

	/**
	 * Codes 400, 401, 403 and 404 get fixed messages. Any other code, for example 500, is inserted
	 * into the general failure text.
	 */
	fun showErrorToast(responseCode: Int) {
		when (responseCode) {
			400 -> Toast.makeText(this, R.string.pref_forcing_bad_request, Toast.LENGTH_LONG).show()
			401 -> Toast.makeText(this, R.string.pref_forcing_unauthorized, Toast.LENGTH_LONG).show()
			403 -> Toast.makeText(this, R.string.pref_forcing_forbidden, Toast.LENGTH_LONG).show()
			404 -> Toast.makeText(this, R.string.pref_forcing_not_found, Toast.LENGTH_LONG).show()
			else -> Toast.makeText(this,
				getString(R.string.pref_forcing_general_failure, responseCode),
				Toast.LENGTH_LONG).show()
		}
	}

	companion object {
		const val KEY_FORCING_ACTIVITY_TITLE = "forcingActivityTitle"
		const val DEFAULT_FLAGS = 0
		/**
		 * Sets bit (band - 1) in a little-endian array of longs. For example, band 1 sets bit 0 of
		 * element 0, and band 66 gives index 1 and offset 1, so element 1 becomes 2. Band 0 and
		 * bands above len * 64 are skipped, and a repeated band sets the same bit again with no
		 * effect.
		 */
		fun Set<String>.bandsToBitmask(len: Int): LongArray {
			val bandSet = ArrayList<Number>(size)
			for (band in this) {
				bandSet.add(band.toInt())
			}
			val bitMask = LongArray(len)
			for (b in bandSet) {
				val band = b.toInt()
				if (0 != band && band <= len * java.lang.Long.SIZE) {
					val index = (band - 1) / java.lang.Long.SIZE
					val offset = (band - 1) % java.lang.Long.SIZE
					val mask = 1L shl offset
					bitMask[index] = bitMask[index] or mask
				}
			}
			return bitMask
		}
	}
}
