/*
 * Handles changes to single preferences of ForcingSettingsFragment, with behaviour chosen by kind.
 * The AT command, VOLTE and VONR kinds send a task through the owner's activity and then reach the
 * final return false, so the preference keeps its previous value. The RAT kind only checks the new
 * value. Unknown kinds, or a missing activity, also return false.
 */
package forcing

import android.widget.Toast

import androidx.preference.Preference

import com.zaldelia.QuickTest.R
import com.zaldelia.forcing.ForcingActivity

class PrefChangeHandler(val owner: ForcingSettingsFragment, val kind: Int) :
    Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val activity: ForcingActivity
        when (kind) {
            AT_COMMAND -> {
                val cmd_line = newValue.toString().trim()
                // Drops a leading "at" in any case: "AT+CSQ" becomes "+CSQ". Anything shorter than
                // two characters afterwards, such as "at" or "AT+", is refused.
                val cmd = if (cmd_line.startsWith("at", ignoreCase = true))
                    cmd_line.substring(2)
                else cmd_line

                if (cmd.length < 2) return false
                activity = owner.activity as ForcingActivity? ?: return false
                activity.showProgress()
                activity.backStackHandler
                    .execute(CommandTask(cmd, 0), ActionCallback2(activity, 10))
            }

            VOLTE -> {
                activity = owner.activity as ForcingActivity? ?: return false
                activity.showProgress()
                activity.backStackHandler
                    .execute(SwitchCommandTask(0, newValue), ActionCallback2(activity, 11))
            }

            VONR -> {
                activity = owner.activity as ForcingActivity? ?: return false
                activity.showProgress()
                activity.backStackHandler
                    .execute(SwitchCommandTask(1, newValue), ActionCallback2(activity, 12))
            }

            RAT_CHOICE -> {
                val s = newValue as Set<*>
                // An empty set is refused with a toast. Accepting lets the set be stored, which
                // the fragment's change listener then sends.
                val ok = !s.isEmpty()
                if (!ok) {
                    Toast.makeText(owner.context, R.string.pref_null_choice_rat_not_allow_message, Toast.LENGTH_SHORT).show()
                }
                return ok
            }
        }
        return false
    }

    companion object {
        const val AT_COMMAND = 0
        const val VOLTE = 1
        const val RAT_CHOICE = 2
        const val VONR = 3
    }
}
