/*
 * Shows and edits one test case as a preference screen. onCreatePreferences finds the case's own
 * ConfigDocument from the "key" argument and inflates the layout named by "resId". It then walks
 * the screen to attach input binders, copy stored values into the widgets and register
 * changeListener on each keyed preference. onDisplayPreferenceDialog sends FTP-split URL
 * preferences to FtpPreferenceDialog and leaves all other preferences to the library.
 */
package app.testcase.ui2;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import config.ConfigDocument;
import app.data.TaggedHolder;
import app.dialog.FtpPreferenceDialog;
import metrics.MetricRegistry;

import com.zaldelia.widget.testcase.UrlEditPreference;

public class TestCaseSettingsFragment extends PreferenceFragmentCompat {

    /**
     * The case's own document; it stays null until onCreatePreferences loads it, and also when the
     * lookup fails.
     */
    public ConfigDocument testCaseStore = null;

    /**
     * A single listener instance shared by every keyed preference on the screen.
     */
    public final GracefulExitListener changeListener = new GracefulExitListener(0, this);

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof UrlEditPreference) {
            UrlEditPreference urlEditPreference = (UrlEditPreference) preference;
            final String key = preference.getKey();
            // An FTP-split URL gets its own dialog, which receives the preference key and this
            // fragment as its target; any other preference uses the default dialog.
            if (urlEditPreference.splitForFtp) {
                final FtpPreferenceDialog dialog = new FtpPreferenceDialog();
                final Bundle bundle = new Bundle();
                bundle.putString("key", key);
                dialog.setArguments(bundle);
                dialog.setTargetFragment(this, 0);
                dialog.show(getParentFragmentManager(), null);
                return;
            }
        }
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String key) {
        if (null != getArguments()) {
            try {
                int resId = getArguments().getInt("resId");
                String testCaseKey = getArguments().getString("key");

                // This runs before setPreferencesFromResource inflates the screen, so the loop below sees both the
                // inflated preferences and the case's store.
                testCaseStore = TaggedHolder.lastLoaded.getCase(testCaseKey);

                setPreferencesFromResource(resId, key);
            } catch (Exception ignored) {
            }
        }

        final PreferenceGroup group = getPreferenceScreen();
        int num = group == null ? 0 : group.getPreferenceCount();
        // Only direct children of the screen are visited, so preferences inside nested groups get
        // no binder, no stored value and no change listener.
        for (int i = 0; i < num; ++i) {
            final Preference pref = group.getPreference(i);
            final String prefKey = pref.getKey();
            if (prefKey == null) {
                // Keyless preferences are skipped entirely, including the change listener.
                continue;
            }
            if (pref instanceof EditTextPreference) {
                EditTextPreference etPref = (EditTextPreference) pref;

                // The bind listener depends on the field
                switch (prefKey) {
                    case "timeout":
                    case "duration":
                    case "repeat":
                        etPref.setOnBindEditTextListener(new MetricRegistry(6));
                        break;
                    case "pause":
                        etPref.setOnBindEditTextListener(new MetricRegistry(7));
                        break;
                }

                // Display value from storage to UI
                if (testCaseStore != null) {
                    // A key that is absent from the store keeps the value the layout gives it.
                    if (testCaseStore.contains(prefKey)) {
                        etPref.setText(testCaseStore.getString(prefKey));
                    }
                }
            } else if (pref instanceof SwitchPreference) {
                if (testCaseStore != null) {
                    if (testCaseStore.contains(prefKey)) {
                        SwitchPreference sPref = (SwitchPreference) pref;
                        sPref.setChecked(testCaseStore.getBoolean(prefKey));
                    }
                }
            } else if (pref instanceof ListPreference) {
                if (testCaseStore != null) {
                    if (testCaseStore.contains(prefKey)) {
                        ListPreference lPref = (ListPreference) pref;
                        lPref.setValue(testCaseStore.getString(prefKey));
                    }
                }
            }

            pref.setOnPreferenceChangeListener(changeListener);
        }
    }
}
