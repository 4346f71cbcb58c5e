/*
 * Summarises a multi-select list as the comma-joined labels of the chosen values, or as a fixed
 * "all" or "none" string.
 */
package forcing

import android.text.TextUtils

import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference

import com.zaldelia.QuickTest.R

import java.util.ArrayList

class MultiSelectSummaryProvider : Preference.SummaryProvider<MultiSelectListPreference> {
    override fun provideSummary(preference: MultiSelectListPreference): CharSequence {
        val context = preference.context
        val values = preference.values.let { v ->
            val list = ArrayList<CharSequence>(v.size)
            for (s in v) {
                // Maps each stored value to its display label; a value missing from entryValues
                // (-1) shows as itself.
                val i = preference.entryValues.indexOfLast { TextUtils.equals(it.toString(), s) }
                list.add(if (i >= 0) preference.entries[i] else s)
            }
            list
        }
        // Only the counts are compared. With entryValues "1","3","7" and all three chosen, the
        // summary is the select-all text; with two chosen it is labels such as "B1,B3", joined
        // with no space. The empty check comes second, so a list with no entries and no selection
        // shows the select-all text.
        return if (values.size == preference.entryValues.size) {
            context.getString(R.string.pref_multiselect_select_all)
        } else {
            if (values.isEmpty()) {
                context.getString(R.string.pref_multiselect_select_none)
            } else {
                values.joinToString(",")
            }
        }
    }

}
