/*
 * Vets a change to a multi-select RAT preference. In one mode it allows any non-empty choice and
 * in the other exactly one, and it shows a toast when it refuses.
 */
package forcing

import androidx.fragment.app.Fragment
import android.widget.Toast
import androidx.preference.Preference
import com.zaldelia.QuickTest.R

class RatChoiceListener(val nullChoiceMode : Boolean, val fragment : Fragment) : Preference.OnPreferenceChangeListener {
    /**
     * The new value must be a Set, otherwise the cast throws. Returning false rejects the change.
     * An empty set fails in both modes, and two items fail only when nullChoiceMode is false.
     */
    override fun onPreferenceChange(preference : Preference, newValue : Any?) : Boolean {
        if (nullChoiceMode) {
            var result = (newValue as Set<*>).isNotEmpty()
            // The toast is skipped when the fragment has no context, but the rejection still
            // holds.
            fragment.context?.let {
                if (!result)
                    Toast.makeText(it, R.string.pref_null_choice_rat_not_allow_message, Toast.LENGTH_SHORT).show()
            }
            return result
        } else {
            var result = (newValue as Set<*>).size == 1
            fragment.context?.let {
                if (!result)
                    Toast.makeText(it, R.string.pref_multi_choice_rat_not_allow_message, Toast.LENGTH_SHORT).show()
            }
            return result
        }
    }

}
