package com.zaldelia.QuickTest;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.zaldelia.Arch.Application;

import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.LauncherCallback;
import concurrency.TaskExecutors;
import contract.LauncherContract;
import platform.HisiInfo;
import root.RootRequestTask;
import rootcheck.ShellReadyHandler;
import shellbase.ShellBase;
import shellimpl.MainShellCache;
import shellimpl.ShellCreateTask;
import shellimpl.ShellInstance;
import shellimpl.UiExecutor;
import shellimpl.UiThread;
import ui.BaseActivity;
import util.StringHelper;
import v4.ShellDispatchTask;
import v4.StatusLock;

public final class LauncherActivity extends BaseActivity {
    public static final int ZERO = 0;
    public boolean checkStarted = false;
    public boolean privacyPending = false;
    public long lastCheckTime = 0L;
    public final StatusLock lock = new StatusLock();
    public ActivityResultLauncher permissionLauncher = null;

    public static SpannableString colorText(int color, CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the span does not
        // take the color. The span covers the whole text.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), 33);
        return spannableString;
    }

    public final void checkPrerequisites() {
        // Guards against a second run, which would start a second activity and write the mode
        // again.
        if (this.checkStarted) {
            return;
        }
        this.checkStarted = true;
        Application application = Application.instance;
        JSONObject status;
        JSONObject root;
        boolean rooted;
        try {
            status = new JSONObject(application.controller.state.toString());
            root = status.optJSONObject("root");
            rooted = root != null && root.optBoolean("found", false);
        } catch (JSONException e) {
            return;
        }
        JSONObject prerequisite = status.optJSONObject("prerequisite");
        JSONObject result = prerequisite == null ? null : prerequisite.optJSONObject("result");
        JSONObject qualcomm = result == null ? null : result.optJSONObject("qualcomm");
        JSONObject exynos = result == null ? null : result.optJSONObject("exynos");
        JSONObject hisilicon = result == null ? null : result.optJSONObject("hisilicon");
        JSONObject mediatek = result == null ? null : result.optJSONObject("mediatek");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int capability;
        // Vendors are tried in a fixed order, and the first one over its threshold enters advanced
        // mode at once, skipping the summary text. Thresholds: qualcomm 1280, exynos 460 (or its
        // "extra" flag), mediatek 0, hisilicon 500.
        if (qualcomm != null) {
            capability = qualcomm.optInt("capability", -1);
            if (capability >= 1280) {
                enterAdvancedMode(true);
                return;
            }
        } else {
            // -1 marks "no result", so when no vendor block exists the final check picks normal
            // mode.
            capability = -1;
        }
        if (exynos != null) {
            capability = exynos.optInt("capability", -1);
            if (capability >= 460 || exynos.optBoolean("extra", false)) {
                // This set is stored before switching, so these two services are already disabled
                // when the advanced screen starts.
                HashSet<String> disabledServices = new HashSet<>();
                disabledServices.add("DIAG-daemon");
                disabledServices.add("DM-daemon");
                defaultSharedPreferences.edit().putStringSet("test_disable_service", disabledServices).apply();
                enterAdvancedMode(true);
                return;
            }
        }
        if (mediatek != null) {
            capability = mediatek.optInt("capability", -1);
            if (capability >= 0) {
                enterAdvancedMode(true);
                return;
            }
        }
        if (hisilicon != null) {
            capability = hisilicon.optInt("capability", -1);
            if (capability >= 500) {
                enterAdvancedMode(true);
                return;
            }
        }
        int hisiVersion = HisiInfo.getVersion();
        CharSequence summary;
        if (qualcomm == null && exynos == null && Build.HARDWARE.toLowerCase().contains("kirin")) {
            // Kirin hardware without a qualcomm or exynos result gets a single yellow line. When
            // HisiInfo reports -1 the line has no version number.
            summary = hisiVersion == -1 ? colorText(-256, getString(R.string.prerequisite_hisi_kirin_lack))
                    : colorText(-256, getString(R.string.prerequisite_hisi_lack, Integer.valueOf(hisiVersion)));
        } else {
            // Three coloured rows: root access, device state and feature level.
            CharSequence rootText = getText(R.string.prerequisite_lack_ok);
            CharSequence featureText = getText(R.string.prerequisite_lack_not_test);
            CharSequence deviceText = rootText;
            int rootColor = -16711936;
            int deviceColor = -65536;
            int featureColor = -7829368;
            if (qualcomm != null) {
                int qualcommCapability = qualcomm.optInt("capability", -1);
                // Below 256 the qualcomm result counts as unusable, and the rows explain why:
                // root, driver or device. At 256 and above it is partial (nano below 512, micro
                // from there on) and is shown in yellow.
                if (qualcommCapability < 256) {
                    if (rooted) {
                        JSONObject diag = status.optJSONObject("diag");
                        if (diag.optInt("major", -1) < 0) {
                            deviceText = getText(R.string.prerequisite_lack_driver_not_found);
                        } else if (diag.has("path")) {
                            // A capability of exactly 0 without the "msm" flag is reported as
                            // rejected. Any other low value is reported as having no feature.
                            featureText = !qualcomm.optBoolean("msm", false) && qualcommCapability == 0
                                    ? getText(R.string.prerequisite_lack_feature_reject)
                                    : getText(R.string.prerequisite_lack_feature_none);
                            deviceColor = -16711936;
                            featureColor = -65536;
                        } else {
                            deviceText = getText(R.string.prerequisite_lack_device_not_found);
                        }
                    } else {
                        // A non-empty "search" array means a su binary was found but access was
                        // not granted. An empty or missing array means none was found.
                        JSONArray search = root == null ? null : root.optJSONArray("search");
                        rootText = search != null && search.length() > 0
                                ? getText(R.string.prerequisite_lack_root_not_grant)
                                : getText(R.string.prerequisite_lack_root_not_found);
                        rootColor = -65536;
                        // Without root the device cannot be probed, so the device row reuses the
                        // grey "not tested" text.
                        deviceText = featureText;
                        deviceColor = -7829368;
                    }
                } else {
                    featureText = qualcommCapability < 512 ? getText(R.string.prerequisite_lack_feature_nano)
                            : getText(R.string.prerequisite_lack_feature_micro);
                    deviceColor = -16711936;
                    featureColor = -256;
                }
            } else if (exynos == null && mediatek == null) {
                if (!rooted) {
                    JSONArray search = root == null ? null : root.optJSONArray("search");
                    rootText = search != null && search.length() > 0
                            ? getText(R.string.prerequisite_lack_root_not_grant)
                            : getText(R.string.prerequisite_lack_root_not_found);
                    rootColor = -65536;
                    deviceText = featureText;
                    deviceColor = -7829368;
                } else {
                    deviceText = getText(R.string.prerequisite_lack_no_compatible_devices);
                }
            } else {
                deviceText = getText(R.string.prerequisite_lack_feature_none);
            }
            // The template fills ^1, ^2 and ^3 with the root, device and feature rows, keeping
            // each row's color span.
            summary = TextUtils.expandTemplate(getText(R.string.prerequisite_lack), colorText(rootColor, rootText),
                    colorText(deviceColor, deviceText), colorText(featureColor, featureText));
        }
        ((MyApplication) getApplication()).label = summary;
        // capability holds the value from the last vendor block that was present, in the order
        // qualcomm, exynos, mediatek, hisilicon, not the highest one. A qualcomm value of 300 with
        // no other block still leads to advanced mode; -1 or 0 leads to normal mode.
        if (capability <= 0) {
            enterNormalMode(true);
        } else {
            enterAdvancedMode(true);
        }
    }

    public final void showErrorDialog(int resId, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_warning_white_24dp);
        builder.setTitle(R.string.app_name);
        builder.setMessage(resId);
        builder.setPositiveButton(android.R.string.ok, onClickListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    public final void showErrorMessage(String str, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_warning_white_24dp);
        builder.setTitle(R.string.app_name);
        builder.setMessage(str);
        builder.setPositiveButton(android.R.string.ok, onClickListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    public final void showUpgradeDialog(JSONObject info, boolean force) {
        String string = getString(R.string.upgrade_version_info, info.optString("version"));
        String whatIsNew = info.optString("whatisnew");
        String message = !whatIsNew.isEmpty() ? StringHelper.concat(string, "\n", whatIsNew) : string;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upgrade_find_new_version);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.upgrade_download, new UpgradeDownloadListener(this, info, force));
        builder.e(R.string.close, new UpgradeCloseListener(this, force));
        builder.d(R.string.upgrade_ignore, new UpgradeIgnoreListener(this, info, force));
        builder.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Feature 1 is FEATURE_NO_TITLE. It must be requested before super.onCreate and before any
        // content is set.
        requestWindowFeature(1);
        super.onCreate(bundle);
        if (!Application.instance.isNativeReady()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_warning_white_24dp);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.load_library_unexpected_error);
            builder.setPositiveButton(android.R.string.yes, new LauncherDialogListener(this, 0));
            builder.setCancelable(false);
            builder.create().show();
            return;
        }
        // A stored mode skips every check and permission prompt and goes straight to the matching
        // screen. Passing false keeps the stored mode unchanged.
        String string = Application.instance.getString("application.currentMode");
        if (string != null) {
            if (string.equals("advanced")) {
                enterAdvancedMode(false);
            } else {
                enterNormalMode(false);
            }
        } else {
            LauncherContract contract = new LauncherContract();
            LauncherCallback onCheckAction = new LauncherCallback(3, this);
            // The key follows the activity_rq# plus counter form, so each registration gets its
            // own request code. Registration has to happen during onCreate, before the activity is
            // started.
            this.permissionLauncher = mActivityResultRegistry.register(
                    android.support.v4.media.a_2.c("activity_rq#").append(mNextLocalRequestCode.getAndIncrement()).toString(),
                    this, contract, onCheckAction);
            LauncherNextStep nextStepCallback = new LauncherNextStep(1, this);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The privacy dialog is shown until its acceptance has been saved. The next step runs
            // only after the user accepts.
            this.privacyPending = !defaultSharedPreferences.getBoolean("agree_privacy_alert", false);
            if (this.privacyPending) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.privacy_query_message);
                builder.setPositiveButton(R.string.text_accept,
                        new PrivacyAcceptListener(0, defaultSharedPreferences, nextStepCallback));
                builder.d(R.string.text_reject, new RejectClickListener(this, 1));
                AlertDialog dialog = builder.create();
                // Not cancelable, so the user has to choose accept or reject.
                dialog.setCancelable(false);
                dialog.show();
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    // Makes links in the privacy message clickable. The view is only there after
                    // show().
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                nextStepCallback.next();
            }
        }
    }

    @Override
    public final void onDestroy() {
        try {
            long expireTime = Application.instance.getDate("subscriber.expire").getTime();
            long time = new Date().getTime();
            // 8.64E7 is the number of milliseconds in a day, and the result is rounded. An expiry
            // 3.6 days away gives 4.
            int daysLeft = (int) Math.round((expireTime - time) / 8.64E7d);
            // The warning only appears when 0 to 6 days remain. Passed expiries give negative
            // values and get no warning.
            if (daysLeft >= 0 && daysLeft < 7) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // At most one toast every 24 hours. Long.MIN_VALUE as the default makes the first
                // check pass.
                if (defaultSharedPreferences.getLong("tip_premium_expired", Long.MIN_VALUE) + 86400000L < time) {
                    Toast.makeText(getApplicationContext(), getString(R.string.tip_premium_service_expire_n_days, new Object[]{Integer.valueOf(daysLeft)}), Toast.LENGTH_LONG).show();
                    defaultSharedPreferences.edit().putLong("tip_premium_expired", time).apply();
                }
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    public final void ensureSafPermission() {
        // On API 29 and below, when some URI is already granted, or without an active
        // subscription, the storage prompt is skipped.
        if (Build.VERSION.SDK_INT <= 29 || !AppHolder.getInstance().storage.getGrantedUris().isEmpty() || !Application.instance.getBoolean("subscriber.activate")) {
            requestRootAccess();
        } else {
            showErrorDialog(R.string.permission_saf_check, new LauncherDialogListener(this, 1));
        }
    }

    public final void requestRootAccess() {
        setContentView(R.layout.launcher);
        RootRequestTask rootRequestTask = new RootRequestTask(Application.instance.controller, this);
        rootRequestTask.listener = new RootRequestTask.Listener() {};
        TextView textView = (TextView) findViewById(R.id.progress_info);
        textView.setText(R.string.launch_progress_request_root);
        ExecutorService taskExecutor = TaskExecutors.pool;
        ShellReadyHandler shellReadyHandler = new ShellReadyHandler(rootRequestTask, taskExecutor);
        ExecutorService shellExecutor = ShellBase.executor;
        UiExecutor uiExecutor = UiThread.executor;
        ShellInstance[] cachedShells = MainShellCache.shells;
        ShellInstance cachedShell;
        // A cached shell with a negative status is removed from the cache while the lock is held.
        // A new shell is then created below in its place.
        synchronized (cachedShells) {
            cachedShell = cachedShells[0];
            if (cachedShell != null && cachedShell.status < 0) {
                cachedShells[0] = null;
                cachedShell = null;
            }
        }
        // Hand over the cached shell if there is one, else create it in the background.
        if (cachedShell != null) {
            // Without a UI executor the handler is called directly on the current thread.
            if (uiExecutor == null) {
                shellReadyHandler.onReady(cachedShell);
            } else {
                uiExecutor.execute(new ShellDispatchTask(1, shellReadyHandler, cachedShell));
            }
        } else {
            // No cached shell: it is created on the shell executor and the handler is called
            // through the UI executor.
            ShellBase.executor.execute(new ShellCreateTask(0, uiExecutor, shellReadyHandler));
        }
    }

    public final void enterAdvancedMode(boolean remember) {
        // Advanced mode is used only when the running_mode preference is not "normal" and the
        // androidModule flag is off. Otherwise the call falls through to normal mode.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getString("running_mode", "default").equals("normal") && !Application.instance.getBoolean("application.androidModule")) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AdvancedActivity.class);
            startActivity(intent);
            // The launcher finishes after starting the next screen, so back does not return to it.
            finish();
            if (remember) {
                Application.instance.setString("application.currentMode", "advanced");
            }
            Application.instance.logInfo("move to advanced");
            return;
        }
        enterNormalMode(remember);
    }

    public final void enterNormalMode(boolean remember) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), NormalActivity.class);
        startActivity(intent);
        finish();
        if (remember) {
            Application.instance.setString("application.currentMode", "normal");
        }
        Application.instance.logInfo("move to normal");
    }

    /**
     * Runs the step that follows the privacy prompt, either right away or after the user accepts.
     */
    public interface NextStepCallback {
        void next();
    }
}
