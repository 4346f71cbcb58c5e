package app.callback

import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R

@Keep
class MapPreferenceFragment : PreferenceFragmentCompat() {
    @Override
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Everything comes from the XML resource; this fragment adds no listeners or runtime
        // changes.
        setPreferencesFromResource(R.xml.pref_map, rootKey)
    }

    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        // Empty extras: view models created here get no default arguments or saved-state keys.
        return CreationExtras.Empty
    }
}
