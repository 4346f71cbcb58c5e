/*
 * Builds the settings screen from the settings XML and attaches listeners that call static helpers
 * in the companion, passing the fragment and its activity in explicitly. The account, logout and
 * redeem paths pair a request method with a result handler. Each request method posts a
 * form-encoded body and returns the HTTP status, or 0 when there is no response. Each result
 * handler shows a toast; login and redeem write the "renew_configuration_file" and
 * "require_restart" flags only on status 200, while logout writes them for any status. The
 * debug-info path uses a root shell to gather files into a zip under the app's external "info"
 * directory, then offers that zip through a FileProvider share chooser.
 */
package app.callback

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import archive.ZipBuilder
import com.zaldelia.QuickTest.R
import com.zaldelia.sys.Application
import com.zaldelia.sys.TestService
import net.HttpClient
import app.telephony3.TaskRunner
import app.labels.ContactDialog
import shell.ShellCommand
import shell.ShellSession
import com.topjohnwu.superuser.Shell
import app.testcase.ui2.ActionClickListener
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.zip.ZipEntry

@Keep
class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Helpers take the fragment and activity as arguments, so listeners created in
     * onCreatePreferences can reach them without instance state.
     */
    companion object {
        /**
         * Runs each time the device-id dialog binds its EditText. It forces plain text input and
         * selects the whole current value, so the shown id can be copied or typed over at once.
         */
        private fun selectAllInput(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_TEXT
            editText.setTextIsSelectable(true)
            editText.selectAll()
        }

        /**
         * Only status 200 counts as success. The success toast goes through fragment.activity, so
         * it is skipped if the fragment is detached. The flags are still written through the
         * activity passed in, and apply() updates memory at once and writes to disk in the
         * background.
         */
        private fun onRedeemResult(fragment: SettingsFragment, activity: Activity, code: Int) {
            if (code == 200) {
                val parent = fragment.activity
                parent?.let {
                    Toast.makeText(parent, R.string.user_redeem_success, Toast.LENGTH_LONG).show()
                }
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("renew_configuration_file", true)
                    .putBoolean("require_restart", true)
                    .apply()
            } else {
                Toast.makeText(activity, R.string.user_redeem_failed, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Reads two strings from the application config and hands them to ContactDialog. Returning
         * true marks the click as handled, so the preference does no default action.
         */
        private fun onQqLoginClicked(activity: Activity, preference: Preference): Boolean {
            val qqId = Application.current.getString("subscriber.qqId")
            val qqKey = Application.current.getString("subscriber.qqKey")
            ContactDialog.showContactDialog(activity, qqId, qqKey)
            return true
        }

        private fun onDialogDismiss(di: DialogInterface) {
        }

        /**
         * The status is the return value, so this call waits for the post to finish. A null
         * response becomes 0, which the login and redeem handlers treat as failure.
         */
        private fun sendLogoutRequest(): Int {
            val uid = Application.current.getString("subscriber.uid")
            val date = Date()
            val sdf = SimpleDateFormat("", Locale.US)
            // A zero-offset GMT zone makes the date field independent of the device's time zone.
            sdf.timeZone = SimpleTimeZone(0, "GMT")
            val parameters = hashMapOf(
                Pair("", uid),
                Pair("date", sdf.format(date))
            )

            // The encoded body matches the form-urlencoded content type given to post.
            val postData = HttpClient.encodeForm(parameters)
            val endpoint = "https://kms.service.example/cgi/user_login"
            val code = HttpClient.post(
                endpoint,
                postData,
                "application/x-www-form-urlencoded"
            )?.statusCode ?: 0
            return code
        }

        /**
         * The status code is not checked here. Any result shows the restart toast and sets both
         * flags.
         */
        private fun onLogoutResult(fragment: SettingsFragment, activity: Activity, code: Int) {
            val parent = fragment.activity
            parent?.let {
                Toast.makeText(parent, R.string.restart_to_take_effect, Toast.LENGTH_LONG).show()
            }
            PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean("renew_configuration_file", true)
                .putBoolean("require_restart", true)
                .apply()
        }

        /**
         * The same date handling and endpoint as the logout request, with the username and
         * password added as form fields.
         */
        private fun sendLoginRequest(username: String, password: String): Int {
            val date = Date()
            val sdf = SimpleDateFormat("", Locale.US)
            sdf.timeZone = SimpleTimeZone(0, "GMT")
            val parameters = hashMapOf(
                Pair("username", username),
                Pair("password", password),
                Pair("date", sdf.format(date))
            )

            val postData = HttpClient.encodeForm(parameters)
            val endpoint = "https://kms.service.example/cgi/user_login"
            val code = HttpClient.post(
                endpoint,
                postData,
                "application/x-www-form-urlencoded"
            )?.statusCode ?: 0
            return code
        }

        /**
         * Same shape as onRedeemResult, with login-specific toasts. A 0 from a missing response
         * takes the failure branch.
         */
        private fun onLoginResult(fragment: SettingsFragment, activity: Activity, code: Int) {
            if (code == 200) {
                val parent = fragment.activity
                parent?.let {
                    Toast.makeText(parent, R.string.pref_account_login_success, Toast.LENGTH_LONG).show()
                }
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("renew_configuration_file", true)
                    .putBoolean("require_restart", true)
                    .apply()
            } else {
                Toast.makeText(activity, R.string.pref_account_login_fail, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Used as the device-id preference's change listener, so text typed into that dialog is
         * treated as a redeem code. The method returns false on both paths, so the preference
         * never stores the typed value and keeps showing the id.
         */
        private fun onRedeemCodeChanged(
            activity: Activity,
            value: String?,
            fragment: SettingsFragment,
            pref: Preference,
            newValue: Any
        ): Boolean {
            val redeemCode = newValue.toString().trim()
            // The code must be at least 16 characters, all letters or digits in the Unicode sense.
            // For example, 15 alphanumerics are rejected, 16 are accepted, and any hyphen or space
            // inside causes rejection. Spaces at the ends are removed first.
            if (redeemCode.any { !it.isLetterOrDigit() } || redeemCode.length <= 15) {
                Toast.makeText(activity, R.string.user_redeem_failed, Toast.LENGTH_SHORT).show()
                return false
            }
            // The request is handed to TaskRunner and the listener returns without waiting for a
            // result.
            TaskRunner().execute(KmsRequest(value, 2, redeemCode), RedeemCallback(fragment, 1))
            return false
        }

        /**
         * value is the uid captured when the screen was built and may be null. It travels with the
         * code and the GMT-formatted date.
         */
        private fun sendRedeemRequest(value: String?, redeemCode: String): Int {
            val date = Date()
            val sdf = SimpleDateFormat("", Locale.US)
            sdf.timeZone = SimpleTimeZone(0, "GMT")
            val parameters = hashMapOf(
                Pair("", value),
                Pair("code", redeemCode),
                Pair("date", sdf.format(date))
            )

            val postData = HttpClient.encodeForm(parameters)
            val endpoint = "https://kms.service.example/cgi/redeem"
            val code = HttpClient.post(
                endpoint,
                postData,
                "application/x-www-form-urlencoded"
            )?.statusCode ?: 0
            return code
        }

        private fun onUserAccountClicked(activity: Activity, fragment: SettingsFragment, preference: Preference): Boolean {
            fragment.login(activity)
            return true
        }

        /**
         * getExternalFilesDir returns null when external storage is unavailable. The !! then
         * throws, and the catch below swallows it, so nothing is shared. The archive is fully
         * written before sharing, because shareDebugInfo sends the file as it is.
         */
        private fun onDebugInfoClicked(activity: Activity, fragment: SettingsFragment, preference: Preference): Boolean {
            try {
                val directory = activity.getExternalFilesDir("info")!!
                directory.mkdirs()
                val file = File(directory, "debuginfo.zip")
                fragment.generateDebugInfo(file)
                fragment.shareDebugInfo(file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    /**
     * Returns early when the fragment is detached. getUriForFile throws IllegalArgumentException
     * if the file lies outside the paths set up for this provider authority, and the caller's
     * catch absorbs that.
     */
    private fun shareDebugInfo(file: File) {
        val context = activity ?: return
        val uri = FileProvider.getUriForFile(context, "com.zaldelia.QuickTest.fileprovider", file)
        val intentBuilder = ShareCompat.IntentBuilder(context)
        intentBuilder.setType("application/x-zip-compressed")
        intentBuilder.addStream(uri)
        startActivity(intentBuilder.createChooserIntent())
    }

    /**
     * Inflates the login layout and pre-fills the stored username. Cancel only closes the dialog.
     * The neutral and positive buttons hand off to listener objects; the positive one gets both
     * input fields, this fragment and the activity.
     */
    private fun login(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_login, null)

        // The layout must contain a TextView with id message. A missing view or another type makes
        // this cast throw.
        val message = view.findViewById<View>(R.id.message) as TextView
        message.text = getString(R.string.pref_account_login_message)
        val usernameView = view.findViewById<EditText>(R.id.input_username)
        val passwordView = view.findViewById<EditText>(R.id.input_password)
        usernameView?.setText(Application.current.getString("subscriber.username"))

        builder.setTitle(R.string.pref_user_account)
        builder.setView(view)
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setNeutralButton(R.string.pref_account_logout, ActionClickListener(4, this))
        builder.setPositiveButton(R.string.pref_account_login, DialogClickListener(usernameView, passwordView, this, activity, 1))
        builder.setOnDismissListener {
            onDialogDismiss(it)
        }

        builder.create().show()
    }

    /**
     * Each block below runs only when its preference exists in the XML and the fragment has an
     * activity. Otherwise that preference keeps its XML defaults.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)

        val context = activity
        val pref_key_about_app_version = findPreference<Preference>("pref_key_about_app_version")
        if (pref_key_about_app_version != null && context != null) {
            pref_key_about_app_version.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    onQqLoginClicked(context, it)
                }
            // The build time is shown as a medium date with a short time in GMT. When the
            // timestamp is absent, formattedBuildDate is null and the string template prints the
            // word null.
            val build_date = Application.current.getDate("application.timestamp")
            val formattedBuildDate = build_date?.let {
                val f = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,
                    DateFormat.SHORT
                )
                f.timeZone = TimeZone.getTimeZone("GMT")
                f.format(build_date)
            }
            val revision = Application.current.getString("application.revision")
            val version = Application.current.getString("application.version")
            val edition = if (Application.current.getBoolean("application.polqaLibrary")) "" else ""
            pref_key_about_app_version.summary =
                "${version}${edition}\nchina @ ${formattedBuildDate}"
        }
        // The uid is read once here, so later changes to the subscriber uid are not seen until the
        // screen is rebuilt.
        val pref_key_about_device_id = findPreference<EditTextPreference>("pref_key_about_device_id")
        if (pref_key_about_device_id != null && context != null) {
            val app = Application.current
            val uid = app.getString("subscriber.uid")
            pref_key_about_device_id.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { pref, newValue ->
                    onRedeemCodeChanged(context, uid, this, pref, newValue)
                }
            pref_key_about_device_id.setOnBindEditTextListener {
                selectAllInput(it)
            }
            // A failing date lookup is treated the same as having no expiry.
            var expire: Date? = null
            try {
                expire = app.getDate("subscriber.expire")
            } catch (ignored: Exception) {
            }
            // When uid is present it must have at least 19 characters, because substring(19)
            // throws otherwise. A 27-character uid shows its last 8 characters in upper case; a
            // null uid shows the "not available" string.
            val info = uid?.substring(19)?.uppercase() ?: getString(R.string.user_info_na)
            pref_key_about_device_id.text = info
            // diffDays is milliseconds divided by 86,400,000, truncated toward zero. 1000 days
            // ahead gives the long-term label. 30 days ahead gives the plain date. 10 days past
            // gives -10 and the expired-on text. 400 days past gives -400 and "not available".
            val summaryLine = info + " " + if (expire != null) {
                val today = Date()
                val diff = expire.time - today.time
                val diffDays = diff / (1000 * 3600 * 24)
                if (diffDays < 900) {
                    val sdf = android.text.format.DateFormat.getMediumDateFormat(context)
                    if (diff > 0) {
                        "(${sdf.format(expire)})"
                    } else if (diffDays > -365) {
                        "(${getString(R.string.user_info_expire_on, sdf.format(expire))})"
                    } else {
                        "(${getString(R.string.user_info_na)})"
                    }
                } else {
                    "(${getString(R.string.user_info_long_term)})"
                }
            } else {
                "(${getString(R.string.user_info_na)})"
            }
            pref_key_about_device_id.summary = summaryLine
        }
        val pref_debug_info = findPreference<Preference>("pref_debug_info")
        if (pref_debug_info != null && context != null) {
            pref_debug_info.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    onDebugInfoClicked(context, this, it)
                }
        }
        // Missing username or signing time makes !! throw, and the catch then shows the no-account
        // summary. The signing time is formatted in the device's zone, unlike the GMT build date.
        val pref_user_account = findPreference<Preference>("pref_key_about_user_account")
        if (pref_user_account != null && context != null) {
            try {
                val username = Application.current.getString("subscriber.username")!!
                val signingTime = Application.current.getDate("subscriber.signingTime")!!
                pref_user_account.summary = getString(R.string.pref_user_account_info,
                    username,
                    DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT
                    ).format(signingTime))
            } catch (e: Exception) {
                pref_user_account.summary = getString(R.string.pref_user_account_none)
            }
            pref_user_account.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onUserAccountClicked(context, this, it)
            }
       }
    }

    /**
     * Returns before creating any archive if dataDir is unknown. If no root shell can be obtained,
     * both streams are closed and the method returns. Each later section has its own try, so a
     * failure in one still lets the next sections and finish run.
     */
    private fun generateDebugInfo(file: File) {
        val dataDir = Application.current.getString("application.dataDir") ?: return
        val builder = ZipBuilder(file)
        val shell: ShellSession
        try {
            shell = ShellSession(Shell.getShell())
        } catch (e: Exception) {
            builder.zipStream.close()
            builder.fileStream.close()
            return
        }
        try {
            val tombstonesDir = File(dataDir, "tombstones")
            if (!tombstonesDir.exists()) {
                tombstonesDir.mkdir()
            }

            // Root copies the system tombstones into the app's data directory. chmod 644 then lets
            // the app process read them before addFile zips the directory.
            val copy_all_tombstones = ShellCommand("cp /data/tombstones/* '${tombstonesDir}'")
            shell.add(copy_all_tombstones)
            copy_all_tombstones.run()

            val chmod_all_tombstones = ShellCommand("chmod 644 '${tombstonesDir}'/*")
            shell.add(chmod_all_tombstones)
            chmod_all_tombstones.run()

            builder.addFile(tombstonesDir, Long.MAX_VALUE)

            val tombstones_post_command = ShellCommand("${tombstonesDir}'")
            shell.add(tombstones_post_command)
            tombstones_post_command.run()
        } catch (ignored: Exception) {
        }
        try {
            val data_pre_command = ShellCommand("${dataDir}'")
            shell.add(data_pre_command)
            data_pre_command.run()

            val exportDir = File(dataDir, "")
            // Grants others read and traverse rights across the export tree, so the following
            // addFile can walk it.
            val chmod_export = ShellCommand("chmod -R o+rx '${exportDir}'")
            shell.add(chmod_export)
            chmod_export.run()

            builder.addFile(exportDir, Long.MAX_VALUE)

            val data_post_command = ShellCommand("${exportDir}'")
            shell.add(data_post_command)
            data_post_command.run()
        } catch (ignored: Exception) {
        }
        try {
            builder.addFile(File(dataDir, "debug"), Long.MAX_VALUE)
            // A null service instance leaves logger null and falls back to the plain file. An
            // instance of another type makes the cast throw, and the catch skips the log; the
            // debug directory added just before stays in the archive.
            val logger = (TestService.getInstance() as LocalTestService?)?.getLogStore()?.findFile("test.log")
            // At most about 2 MiB of the test log goes into the archive
            var size: Long = 1024L * 1024 * 2
            if (logger != null) {
                // A null stream from the resolver throws through !!, and the surrounding catch
                // skips the log.
                val input = requireContext().contentResolver.openInputStream(logger.uri)!!
                val buffer = ByteArray(4096)
                val entry = ZipEntry("test.log")
                entry.time = System.currentTimeMillis()
                builder.zipStream.putNextEntry(entry)
                while (true) {
                    val count = input.read(buffer, 0, buffer.size)
                    // The budget is checked before each write, so the last chunk can overshoot it.
                    // With full 4096-byte reads, 512 reads bring size to exactly 0, which is not
                    // below 0, so a 513th chunk is written: 2,101,248 bytes in total.
                    if (count == -1 || size < 0) {
                        break
                    }
                    builder.zipStream.write(buffer, 0, count)
                    size -= count
                }
            } else {
                builder.addFile(File(dataDir, "test.log"), 1024L * 1024 * 2)
            }
        } catch (ignored: Exception) {
        }
        // finish has its own try, but the closes below do not. An exception from closing reaches
        // the catch in onDebugInfoClicked, and the share step is then skipped.
        try {
            builder.finish()
        } catch (ignored: Exception) {
        }
        builder.zipStream.close()
        builder.fileStream.close()
    }
}
