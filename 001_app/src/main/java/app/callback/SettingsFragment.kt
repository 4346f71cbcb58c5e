package app.callback

import android.app.Activity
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
import androidx.preference.PreferenceFragmentCompat
import app.labels.ContactDialog
import app.telephony3.TaskRunner
import app.testcase.ui2.ActionClickListener
import archive.ZipBuilder
import com.topjohnwu.superuser.Shell
import com.zaldelia.QuickTest.R
import com.zaldelia.sys.Application
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

@Keep
class SettingsFragment : PreferenceFragmentCompat() {

    companion object {
        private fun selectAllInput(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_TEXT
            editText.setTextIsSelectable(true)
            editText.selectAll()
        }

        private fun onQqLoginClicked(activity: Activity, preference: Preference): Boolean {
            val qqId = Application.current.getString("subscriber.qqId")
            val qqKey = Application.current.getString("subscriber.qqKey")
            ContactDialog.showContactDialog(activity, qqId, qqKey)
            return true
        }

        private fun onRedeemCodeChanged(
            activity: Activity,
            value: String?,
            fragment: SettingsFragment,
            pref: Preference,
            newValue: Any
        ): Boolean {
            val redeemCode = newValue.toString().trim()
            if (redeemCode.any { !it.isLetterOrDigit() } || redeemCode.length <= 15) {
                Toast.makeText(activity, R.string.user_redeem_failed, Toast.LENGTH_SHORT).show()
                return false
            }
            TaskRunner().execute(KmsRequest(value, 2, redeemCode), RedeemCallback(fragment, 1))
            return false
        }

        private fun onUserAccountClicked(activity: Activity, fragment: SettingsFragment, preference: Preference): Boolean {
            fragment.login(activity)
            return true
        }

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

    private fun shareDebugInfo(file: File) {
        val context = activity ?: return
        val uri = FileProvider.getUriForFile(context, "com.zaldelia.QuickTest.fileprovider", file)
        val intentBuilder = ShareCompat.IntentBuilder(context)
        intentBuilder.setType("application/x-zip-compressed")
        intentBuilder.addStream(uri)
        startActivity(intentBuilder.createChooserIntent())
    }

    private fun login(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_login, null)

        val message = view.findViewById<View>(R.id.message) as TextView
        message.text = getString(R.string.pref_account_login_message)
        val usernameView = view.findViewById<EditText>(R.id.input_username)
        val passwordView = view.findViewById<EditText>(R.id.input_password)
        usernameView?.setText(Application.current.getString("subscriber.username"))

        builder.setTitle(R.string.pref_user_account)
        builder.setView(view)
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setNeutralButton(R.string.pref_account_logout, ActionClickListener(4, this))
        // The login is sent only when both fields have text.
        builder.setPositiveButton(R.string.pref_account_login, DialogClickListener(usernameView, passwordView, this, activity, 1))

        builder.create().show()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)

        val context = activity
        val pref_key_about_app_version = findPreference<Preference>("pref_key_about_app_version")
        if (pref_key_about_app_version != null && context != null) {
            pref_key_about_app_version.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    onQqLoginClicked(context, it)
                }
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
            var expire: Date? = null
            try {
                expire = app.getDate("subscriber.expire")
            } catch (ignored: Exception) {
            }
            val info = uid?.substring(19)?.uppercase() ?: getString(R.string.user_info_na)
            pref_key_about_device_id.text = info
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

    private fun generateDebugInfo(file: File) {
        val dataDir = Application.current.getString("application.dataDir") ?: return
        val builder = ZipBuilder(file)
        val shell: Shell
        try {
            shell = Shell.getShell()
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

            shell.newJob().add("cp /data/tombstones/* '${tombstonesDir}'").exec()

            shell.newJob().add("chmod 644 '${tombstonesDir}'/*").exec()

            builder.addFile(tombstonesDir, Long.MAX_VALUE)

            shell.newJob().add("${tombstonesDir}'").exec()
        } catch (ignored: Exception) {
        }
        try {
            shell.newJob().add("${dataDir}'").exec()

            val exportDir = File(dataDir, "")
            shell.newJob().add("chmod -R o+rx '${exportDir}'").exec()

            builder.addFile(exportDir, Long.MAX_VALUE)

            shell.newJob().add("${exportDir}'").exec()
        } catch (ignored: Exception) {
        }
        try {
            builder.addFile(File(dataDir, "debug"), Long.MAX_VALUE)
            // At most about 2 MiB of the test log goes into the archive
            builder.addFile(File(dataDir, "test.log"), 1024L * 1024 * 2)
        } catch (ignored: Exception) {
        }
        try {
            builder.finish()
        } catch (ignored: Exception) {
        }
        builder.zipStream.close()
        builder.fileStream.close()
    }
}
