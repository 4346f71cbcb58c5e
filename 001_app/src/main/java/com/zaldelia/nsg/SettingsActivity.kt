/*
 * Hosts the settings screens in one preference container. A string extra can name a starting
 * subscreen, with arguments and a title resource; otherwise the top-level SettingsFragment is
 * shown, and preference clicks swap in subscreens on the back stack. fragmentForName turns those
 * names into fragments for both paths. While active, the activity listens to the default shared
 * preferences and offers a restart dialog for certain keys. A menu item copies the installed APK
 * into app-specific external storage and shares it through a FileProvider URI.
 */
package com.zaldelia.nsg

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.FileProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.zaldelia.QuickTest.R
import app.callback.AppHelper
import app.callback.BackStackTitleListener
import app.callback.BaseActivity
import app.callback.BatteryPreferenceFragment
import app.callback.DisplayPreferenceFragment
import app.callback.ExperimentPreferenceFragment
import app.callback.FormatPreferenceFragment
import app.callback.MapPreferenceFragment
import app.callback.SettingsFragment
import app.callback.StoragePreferenceFragment
import androidx.core.app.ShareCompat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class SettingsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Pops a nested subscreen first; with an empty back stack, Up behaves like Back. Returns true
     * in both cases.
     */
    override fun onSupportNavigateUp(): Boolean {
        val fragmentManager = this.fragmentManager()
        if (!fragmentManager.popBackStackImmediate()) {
            onBackPressed()
        }

        return true
    }

    override fun onActivated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_preference)
        setToolbar(findViewById(R.id.toolbar))

        // Read before the saved-state check but used only on a fresh start. A null or unknown name
        // makes fragmentForName return null, which selects SettingsFragment.
        val showFragment = intent.getStringExtra(":settings:show_fragment")
        if(savedInstanceState == null){
            val intent = intent
            val fragment = fragmentForName(showFragment)
            if (fragment != null) {
                fragment.arguments = intent.getBundleExtra(":settings:show_fragment_args")
                // -1 is returned when the extra is absent. Any value not above 0 falls back to the
                // generic title; for example, a missing extra gives -1 and the title
                // menu_settings.
                val title = intent.getIntExtra(":settings:show_fragment_title_resid", -1)
                if (title > 0)
                    setTitle(title)
                else
                    setTitle(R.string.menu_settings)

                fragmentManager().beginTransaction().apply {
                    replace(R.id.fragment_preference, fragment)
                    commit()
                }
            } else {
                // Default settings
                setTitle(R.string.menu_settings)

                fragmentManager().beginTransaction().apply {
                    replace(R.id.fragment_preference, SettingsFragment())
                    commit()
                }
            }
        }
        else {
            // The key must match the one written in onSaveInstanceState; a missing key leaves the
            // title null.
            title = savedInstanceState.getCharSequence("settingsActivityTitle")
        }

        fragmentManager().addOnBackStackChangedListener(
            BackStackTitleListener(
                this,
                1
            )
        )

        this.actionBar()?.setDisplayHomeAsUpEnabled(true)
        // Must stay paired with the unregister in onDeactivated, so changes stop reaching the
        // activity once it is deactivated.
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onDeactivated() {
        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, preference: Preference): Boolean {
        // Names outside fragmentForName's list return false here instead of throwing, so the click
        // is reported as not handled.
        val fragment = fragmentForName(preference.fragment) ?: return false
        fragment.arguments = preference.extras
        // Replace the existing Fragment with the new Fragment
        fragmentManager().beginTransaction().apply {
            replace(R.id.fragment_preference, fragment)
            addToBackStack(null)
            commit()
        }

        // Becomes the title saved on rotation and shown for this subscreen.
        title = preference.title

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_settings_share) {
            try {
                // The APK path comes from publicSourceDir in this package's own ApplicationInfo.
                val ai = packageManager.getApplicationInfo(packageName, 0)
                val srcFile = File(ai.publicSourceDir)
                val dir = getExternalFilesDir("info")
                val dstFile = File(dir, "nsg.apk")
                val `in` = FileInputStream(srcFile.toString())
                val out = FileOutputStream(dstFile.toString())
                // Copies in 8192-byte chunks. read returns -1 at end of stream, which ends the
                // loop; each pass writes exactly the len bytes that were read.
                val buffer = ByteArray(8192)
                while (true) {
                    val len = `in`.read(buffer)
                    if (len < 0) break
                    out.write(buffer, 0, len)
                }
                `in`.close()
                out.close()
                // The authority must match a provider declared for this app. getUriForFile throws
                // IllegalArgumentException if the file lies outside that provider's configured
                // paths, and the catch below absorbs it.
                val uri = FileProvider.getUriForFile(
                    this, "com.zaldelia.QuickTest.fileprovider", dstFile
                )
                // The chooser intent carries the content URI as a stream tagged with the APK MIME
                // type.
                val shareIntent = ShareCompat.IntentBuilder(this)
                    .setType("application/vnd.android.package-archive")
                    .addStream(uri)
                    .createChooserIntent()
                startActivity(shareIntent)
            } catch (e: Exception) {
                // Failures while copying or sharing the APK are ignored
            }

            // Returns true whether or not the copy or share succeeded, so the item is always
            // consumed.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("settingsActivityTitle", title)
    }

    /**
     * The restart dialog appears only for these four keys. key can be null, for example when
     * preferences are cleared on newer platforms, and null matches none of them.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "write_external_location" ||
            key == getString(R.string.pref_map_china_map_mode_key) ||
            key == "running_mode" ||
            key == "disable_service_calnetra"
        ) AppHelper.showRestartToTakeEffectDialog(this)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun fragmentForName(name: String?): PreferenceFragmentCompat? {
            when (name) {
                "Display" -> return DisplayPreferenceFragment()
                "Storage" -> return StoragePreferenceFragment()
                "Map" -> return MapPreferenceFragment()
                "Battery" -> return BatteryPreferenceFragment()
                "Experiment" -> return ExperimentPreferenceFragment()
                "Format" -> return FormatPreferenceFragment()
            }

            return null
        }
    }
}
