package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.UiCallbackHandler;

/**
 * The storage page: its entry opens the folder picker (request 1194) at the folder now in use; the chosen
 * tree is kept with a persisted grant and stored as write_external_location, which takes effect on restart.
 */
public final class StoragePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_storage, rootKey);
        findPreference("write_external_location").setOnPreferenceClickListener(
                new UiCallbackHandler(AppHelper.findPersistedDocumentFile(requireContext()), 0, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1194 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri uri = data.getData();
        requireContext().getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getPreferenceManager().getSharedPreferences().edit().putString("write_external_location", uri.toString()).apply();
    }
}
