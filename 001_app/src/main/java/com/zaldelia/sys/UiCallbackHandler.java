/*
 * Serves several unrelated screens with one callback class. kind chooses how onResult and onError
 * cast the untyped owner, arg and result. The preference listeners and checkPermissions read owner
 * and arg with their own fixed types. Results cover opening a recorded data source into the shared
 * workspace, an account login response, and forcing responses that rewrite band-forcing
 * preferences. checkPermissions prepares the root shell, then either continues the launch or
 * requests runtime permissions, showing a rationale dialog when needed.
 */
package com.zaldelia.sys;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.Preference;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.nsg.LauncherActivity;

import app.callback.AppHelper;
import app.callback.DialogActionListener;
import app.callback.KmsRequest;
import app.callback.LaunchOptions;
import app.callback.LocalTestService;
import app.callback.PrivacyCallback;
import app.callback.PurchaseClickListener2;
import app.callback.PurchaseFragment;
import app.callback.SettingsFragment;
import app.callback.StoragePreferenceFragment;
import app.band.BandForcingConfig;
import com.topjohnwu.superuser.Shell;
import config.ConfigDocument;
import forcing.ForcingPrefFragment;
import net.FileUtils;
import net.HttpClient;
import http.HttpResponse;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import app.telephony3.TaskRunner;
import app.testcase.ui2.ActionClickListener;

public final class UiCallbackHandler implements TaskRunner.ResultCallback, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * In onResult, values other than 1, 3 and 5 take the default branch. In onError, values other
     * than 1 and 3 take the default branch.
     */
    public final int kind;
    /**
     * Its runtime type depends on the entry point and kind. Each branch casts it, so a mismatch
     * throws ClassCastException.
     */
    public final Object owner;
    public final Object arg;

    public UiCallbackHandler(Object owner, int kind, Object arg)
    {
        this.kind   = kind;
        this.owner  = owner;
        this.arg = arg;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Here owner is the purchase fragment and arg is the license string.
        PurchaseFragment self = (PurchaseFragment)owner;
        String license = (String)arg;
        String keyCode = newValue.toString().trim();
        // Any character that is not a letter or digit fails at once, such as a dash or an inner
        // space. Leading and trailing spaces were already trimmed.
        for (int i = 0; i < keyCode.length(); i++) {
            if (!Character.isLetterOrDigit(keyCode.charAt(i))) {
                self.showMessage(R.string.user_redeem_failed, false);
                return false;
            }
        }
        // Only codes of 16 or more characters are sent; a 15-character code fails like an invalid
        // one. Every path returns false, so the preference never stores the typed text. The
        // request runs through TaskRunner with PurchaseClickListener2 as its callback.
        if (keyCode.length() > 15) {
            new TaskRunner().execute(new KmsRequest(license, 0, keyCode), new PurchaseClickListener2(self, 7));
            return false;
        }
        self.showMessage(R.string.user_redeem_failed, false);
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The roles are swapped here: owner is the initial folder and arg is the storage fragment.
        DocumentFile option = (DocumentFile) owner;
        StoragePreferenceFragment self = (StoragePreferenceFragment) arg;
        try {
            // If the picker cannot open at the given folder, it is retried without an initial
            // folder. A toast appears only when that also fails. The click counts as handled in
            // every case.
            self.startActivityForResult(FileUtils.createOpenTreeIntent(option), 1194);
        } catch (Exception e) {
            try {
                self.startActivityForResult(FileUtils.createOpenTreeIntent(null), 1194);
            } catch (Exception e2) {
                Toast.makeText(self.requireContext(), R.string.pref_write_external_tips, Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    private void showError(Exception exc) {
    }

    private void reportFailure(Exception exc) {
    }

    @Override
    public void onResult(Object obj) {
        switch (this.kind) {
            case 1: {
                // For kind 1, owner is the advanced activity and arg is the file path. The result
                // is the opened data source, or null when opening failed.
                AdvancedActivity self = (AdvancedActivity)owner;
                String path = (String)arg;
                DataSource ds = (DataSource) obj;
                boolean existing;
                self.hideWaitProgress();
                // A null source leaves the workspace untouched and shows a dialog naming the path,
                // unless the activity is finishing.
                if (ds == null) {
                    if (!self.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(self.getString(R.string.open_file_failed, path));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                    }
                    return;
                }

                LocalTestService ps = (LocalTestService)TestService.getInstance();
                // The workspace swap runs while holding the service instance's lock, with
                // archiving set before anything else.
                synchronized (ps) {
                    ps.archiving = true;

                    // Open the file
                    Workspace workspace = Workspace.instance;
                    // Closing first drops any file opened before. If open throws, the workspace is
                    // closed again and the exception propagates out of onResult.
                    workspace.close();
                    try {
                        workspace.open(ds);
                    } catch (Exception e) {
                        workspace.close();
                        throw e;
                    }

                    // Read the current module id
                    workspace.path = path;
                    // Path and module mask are set only after open succeeds. seekToEnd runs before
                    // dispatchUpdate, so the update carries the last key.
                    workspace.currentModule = workspace.readModuleMask();

                    // Skip to end of file
                    workspace.seekToEnd();

                    // Notify the changes
                    workspace.dispatchUpdate(workspace.currentKey, workspace.currentModule, true, null);
                }
                // If playback control is not shown, display it.
                existing = ((LocalTestService)TestService.getInstance()).isWorkspaceReady();
                // The playback control is shown only when the workspace-ready flag was off. Later
                // opens only refresh the options menu.
                if (!existing) {
                    ((LocalTestService)TestService.getInstance()).setWorkspaceReady(true);
                    if (!self.isFinishing()) {
                        self.showPlaybackControl();
                    }
                }

                if (!self.isFinishing()) {
                    self.invalidateOptionsMenu();
                }
                break;
            }

            case 3: {
                // For kind 3, owner is the settings fragment and arg is the activity used for
                // toasts. Only status 200 counts as success; a null response or any other status
                // shows the failure toast.
                SettingsFragment settings = (SettingsFragment)owner;
                Activity ctx = (Activity) arg;
                HttpClient.HttpResponse resp = (HttpClient.HttpResponse) obj;
                if (resp != null && resp.statusCode == 200) {
                    AppHelper.showRestartDialog(settings.getActivity(), R.string.pref_account_login_success);
                } else {
                    Toast.makeText(ctx, R.string.pref_account_login_fail, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case 5: {
                // For kind 5 the response must not be null. A non-200 status shows the HTTP error,
                // but the function in arg still receives the response while the activity is alive.
                ForcingActivity activity = (ForcingActivity) owner;
                Function1<HttpResponse, ?> d = (Function1<HttpResponse, ?>) arg;
                HttpResponse r = (HttpResponse) obj;
                if (r.statusCode != 200) {
                    activity.showHttpError(r.statusCode);
                }

                if (!activity.isFinishing()) {
                    activity.hideProgress();
                    d.invoke(r);
                }
                break;
            }

            default: {
                // Any other kind handles a forcing response: owner is the forcing activity and arg
                // is the preference fragment. After the toast or error, local forcing state is
                // rewritten whatever the status was.
                ForcingActivity forcingActivity = (ForcingActivity) owner;
                ForcingPrefFragment fragment = (ForcingPrefFragment) arg;
                HttpResponse resp = (HttpResponse) obj;

                forcingActivity.hideProgress();
                if (resp.statusCode == 200) {
                    Toast.makeText(forcingActivity, R.string.pref_forcing_clear_all, Toast.LENGTH_SHORT).show();
                } else {
                    forcingActivity.showHttpError(resp.statusCode);
                }

                // reset runs first. The plain preference is then copied from the plain config,
                // with the listed string as its default.
                BandForcingConfig bandForcing = fragment.getBandForcing();
                if (bandForcing != null) {
                    bandForcing.reset();
                }

                if (bandForcing != null) {
                    ConfigDocument config = bandForcing.document;
                    config.putString("rat.plain_pref", config.getStringOrDefault("rat.plain_config", "CDMA,1xEV-DO,GSM,WCDMA,LTE,NR5G"));
                }

                // Live forcing is enabled before preferences are rewritten. Each stored set is
                // replaced by the matching capability list, both channel lock keys are removed,
                // and apply writes in the background.
                fragment.setLiveForcing(true);
                SharedPreferences sp = fragment.getPreferenceManager().getSharedPreferences();
                if (sp != null && bandForcing != null) {
                    sp.edit().putStringSet("forcing_rat", ArraysKt.toSet(bandForcing.ratCapability(null)))
                            .putStringSet("forcing_nr5g_band", ArraysKt.toSet(bandForcing.nr5gBandCapability()))
                            .putStringSet("forcing_lte_band", ArraysKt.toSet(bandForcing.lteBandCapability()))
                            .putStringSet("forcing_wcdma_band", ArraysKt.toSet(bandForcing.wcdmaBandCapability()))
                            .putStringSet("forcing_gsm_band", ArraysKt.toSet(bandForcing.gsmBandCapability()))
                            .remove("forcing_channel_lock")
                            .remove("channel_lock")
                            .apply();
                }

                // Reloading comes last, so the fragment rebuilds from the rewritten preferences.
                fragment.reloadFragment();
                break;
            }
        }
    }

    @Override
    public void onError(Exception exc) {
        // Errors of the file-open request are ignored.
        switch (this.kind) {
            case 1:
                break;
            // Login errors show the same toast as a failed response.
            case 3:
                Toast.makeText((Activity) arg, R.string.pref_account_login_fail, Toast.LENGTH_LONG).show();
                break;
            // Kind 5 and all other forcing kinds hide progress and show the exception text, but
            // only while the activity is not finishing.
            default: {
                ForcingActivity activity = (ForcingActivity) owner;
                if (!activity.isFinishing()) {
                    activity.hideProgress();
                    Toast.makeText(activity, String.valueOf(exc), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    public void checkPermissions(Shell shell) {
        // Here owner is the launcher activity, used only for its files directory, and arg is the
        // launch options.
        LauncherActivity activity = (LauncherActivity) owner;
        LaunchOptions options = (LaunchOptions) arg;

        if (shell.isRoot()) {
            // cleanup bridge server
            String bridgeName = Application.getInstance().getString("application.bridge");
            Shell.cmd("rm -f " + bridgeName + ".socket").exec();

            // update working directory for native binary
            Shell.cmd("export DATA_FILE_DIR=" + activity.getFilesDir()).exec();
        }

        try {
            // checkRoot always runs, and collectDaemonStatus runs only with root. A null
            // maintainer ends up in the same catch.
            SystemHelper.maintainer.checkRoot();
            if (shell.isRoot()) {
                SystemHelper.maintainer.collectDaemonStatus();
            }
        } catch (Exception e) {
            // Failures here do not stop the launch.
        }

        final boolean rootPermissionRequired  = shell.isRoot();
        // Daemon-related permissions are requested when the shell has root, or when the options
        // ask for an update check or a forced refresh.
        final boolean updatePermissionRequired = options.checkUpdate || options.forceRefresh;

        final boolean canRunDaemon = rootPermissionRequired || updatePermissionRequired;

        // Permission handler
        PrivacyCallback start = new PrivacyCallback(options.launcher, 1);

        final String[] permissions;
        if (canRunDaemon) {
            // Location and phone state are requested at every API level. Storage write is added
            // below Android 11, and notifications from Android 13.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE};
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE};
            } else {
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.POST_NOTIFICATIONS};
            }
        } else {
            // Without daemon needs, devices below Android 13 continue the launch at once, and
            // newer ones ask only for notifications.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                start.next();
                return;
            }
            // only notification
            permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }

        // Location counts as denied only when both coarse and fine are denied. If neither location
        // nor phone state is denied, the launch continues without asking, even when storage or
        // notification permission is missing.
        boolean fineLocationDenied = options.launcher.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                options.launcher.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED;
        boolean phoneStateDenied   = options.launcher.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)         == PackageManager.PERMISSION_DENIED;

        if (!fineLocationDenied && !phoneStateDenied) {
            start.next();
            return;
        }

        // Check if we need to explain why a particular permission is being requested
        boolean needsExplanation = false;
        // needsExplanation becomes true if a rationale is wanted for any one permission in the
        // list.
        for (String permission : permissions) {
            if (options.launcher.shouldShowRequestPermissionRationale(permission)) {
                needsExplanation = true;
            }
        }
        // Without a rationale, or in the notification-only case, the system request is launched
        // directly. start.next is not called on this path, and a finishing launcher or a failed
        // launch skips the request.
        if (!needsExplanation || !canRunDaemon) {
            try {
                if (!options.launcher.isFinishing()) {
                    options.launcher.permissionLauncher.launch(permissions);
                }
            } catch (Exception e) {
                // The request is skipped if it cannot be launched.
            }
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(options.launcher);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        // API levels above 29, which is Android 11 and later, use the a11 text; older levels use
        // the a10 text.
        int message = Build.VERSION.SDK_INT > 29 ? R.string.request_permission_explain_reason_a11 : R.string.request_permission_explain_reason_a10;
        builder.setMessage(message);
        // The dialog cannot be cancelled, so the user must choose. OK passes the permission list
        // to DialogActionListener with 3, and Cancel passes start to ActionClickListener with 2.
        builder.setPositiveButton(android.R.string.ok, new DialogActionListener(options.launcher, 3, permissions));
        builder.setNegativeButton(android.R.string.cancel, new ActionClickListener(2, start));
        builder.create().show();
    }
}
