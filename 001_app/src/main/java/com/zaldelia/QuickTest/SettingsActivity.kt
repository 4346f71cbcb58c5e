/*
 * Hosts the settings screens and navigates between them. On first creation it shows either the
 * fragment class named in the launching intent's extras or the default SettingsFragment. Nested
 * preference screens are swapped into the content area and pushed onto the back stack. The title
 * is saved and restored across recreation. From onCreate until onDestroy it listens to the default
 * shared preferences so that keys needing a restart can be flagged. A menu item copies the
 * installed APK and shares it.
 */
package com.zaldelia.QuickTest

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import util.UiUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class SettingsActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Runs when a preference that names a fragment class is clicked. The extras become that
     * fragment's arguments, it replaces the current content, and the back stack entry lets Back or
     * Up return to the caller. Returning true marks the navigation as handled.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Instantiate the new Fragment
        val args = pref.extras
        val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader, pref.fragment!!
        ).apply {
            arguments = args
            setTargetFragment(caller, 0)
        }
        // Replace the existing Fragment with the new Fragment
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
        title = pref.title
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefKey = intent.getStringExtra(":settings:show_fragment")
        // After recreation the fragment manager restores the fragments itself, so only the title
        // is read back, from the key written in onSaveInstanceState.
        if (savedInstanceState == null) {
            val intent = intent
            if (prefKey != null) {
                val f = supportFragmentManager.fragmentFactory.instantiate(classLoader, prefKey)
                f.arguments = intent.getBundleExtra(":settings:show_fragment_args")
                val titleId = intent.getIntExtra(":settings:show_fragment_title_resid", -1)
                // The default of -1 means the extra was absent, and 0 is never a valid resource
                // id, so either case falls back to the generic settings title.
                if (titleId > 0) {
                    setTitle(titleId)
                } else {
                    setTitle(R.string.menu_settings)
                }
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, f)
                    .commit()
            } else {
                setTitle(R.string.menu_settings)
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, SettingsFragment())
                    .commit()
            }
        } else {
            setTitle(savedInstanceState.getCharSequence("settingsActivityTitle"))
        }
        supportFragmentManager.addOnBackStackChangedListener(BackStackChangedListener(this, 1))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AppHolder.getInstance().controller.refresh()

        // The listener is registered on the same default preferences file it is removed from in
        // onDestroy, so it stays active only while the activity lives.
        getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE
        ).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)
        UiUtils.tintMenuIcons(UiUtils.resolveThemeColor(this, R.attr.colorControlNormal), menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Copies the installed APK from publicSourceDir into the app's external "info" directory
        // as nsg.apk, then shares it through a FileProvider content URI. The authority string must
        // match the provider's registered authority. Any exception in these steps is swallowed,
        // and the item still reports that it was handled.
        if (item.itemId == R.id.menu_settings_share) {
            try {
                val appinfo = packageManager.getApplicationInfo(this.packageName, 0)
                val srcFile = File(appinfo.publicSourceDir)
                val distPath = getExternalFilesDir("info")
                val distFile = File(distPath, "nsg.apk")
                val input = FileInputStream(srcFile.toString())
                val output = FileOutputStream(distFile.toString())
                input.copyTo(output)
                input.close()
                output.close()
                val uri: Uri =
                    FileProvider.getUriForFile(this, "com.zaldelia.QuickTest.fileprovider", distFile)

                val chooserIntent = ShareCompat.IntentBuilder(this)
                    .setType("application/vnd.android.package-archive")
                    .addStream(uri)
                    .createChooserIntent()
                startActivity(chooserIntent)
            } catch (e: Exception) {
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("settingsActivityTitle", title)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up first closes a nested preference screen. With an empty back stack it acts as Back.
        if (supportFragmentManager.popBackStackImmediate()) {
            return true
        } else {
            onBackPressed()
        }
        return true
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            "running_mode", "write_external_location", "ChinaMapSupport" -> {
                UiUtils.showMessage(this, R.string.restart_to_take_effect)
                sharedPreferences.edit().putBoolean("require_restart", true).apply()
            }
        }
    }

    override fun onDestroy() {
        getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE
        ).unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
