package forcing

import androidx.preference.PreferenceDataStore

/**
 * Holds the fields of an NR lock sub-screen in memory until apply joins them into the lock.
 */
class ForcingDataStore : PreferenceDataStore() {
    private val values = HashMap<String, String?>()

    override fun putString(key: String, value: String?) {
        values[key] = value
    }

    override fun getString(key: String, defValue: String?): String? = values[key] ?: defValue
}
