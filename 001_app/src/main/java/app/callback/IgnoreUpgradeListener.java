/*
 * Handles the upgrade dialog button that passes over an upgrade. With ignoreVersion set, it
 * records the offered version in the "ignoreVersion" preference set and resumes the launcher's
 * prerequisite checks. Otherwise it exits the app.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.zaldelia.nsg.LauncherActivity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class IgnoreUpgradeListener implements DialogInterface.OnClickListener {
    public final LauncherActivity launcher;
    public final boolean ignoreVersion;
    public final JSONObject upgradeInfo;

    public IgnoreUpgradeListener(LauncherActivity launcher, boolean ignoreVersion, JSONObject upgradeInfo) {
        this.launcher = launcher;
        this.ignoreVersion = ignoreVersion;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i("launch", "ignore upgrade dialog " + ignoreVersion);
        if (ignoreVersion) {
            // If "version" is missing, optString's default is what gets added.
            final String version = upgradeInfo.optString("version");
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
            // Android forbids changing the returned set, so it is copied. Storing a new set object
            // also ensures the editor treats the value as changed.
            final Set<String> storedVersions = prefs.getStringSet("ignoreVersion", null);
            // HashSet drops duplicates, so ignoring the same version twice leaves one entry.
            final HashSet<String> ignoreVersions = storedVersions == null ? new HashSet<>() : new HashSet<>(storedVersions);
            ignoreVersions.add(version);
            prefs.edit().putStringSet("ignoreVersion", ignoreVersions).apply();
            launcher.checkPrerequisites();
        } else {
            AppHelper.gracefulExit(launcher);
        }
    }
}
