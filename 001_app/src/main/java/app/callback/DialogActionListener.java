/*
 * Shared dialog click handler whose kind decides how target and payload are cast and used. The
 * kinds cover choosing a cell table for a file, saving a test under a typed name, opening a link
 * or the store page, requesting permissions, recording privacy consent, starting indoor image
 * selection, and sending a license to the forcing service. A target or payload of the wrong type
 * for its kind fails at the cast with ClassCastException, so each construction must pair a kind
 * with matching objects. Work that takes time is handed to a task runner or AsyncTask rather than
 * done in onClick.
 */
package app.callback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.zaldelia.QuickTest.R;
import com.zaldelia.Indoor.IndoorNavigatorFragment;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.nsg.LauncherActivity;

import app.cell.CellDatabaseManager;
import app.cell.CellFileLoadTask;
import app.cell.CellInfo2;
import app.indoor.IndoorImageInfo;
import forcing.ForcingCodeSession;
import forcing.ActionCallback2;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogActionListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // AdvancedActivity or NormalActivity
                final Activity activity = (Activity) target;
                final Uri uri = (Uri)payload;

                // Closes the chooser before any confirmation dialog opens.
                dialog.dismiss();
                // which is the tapped row index, looked up in the same array that AdvancedCallback
                // used to fill the list.
                String table = activity.getResources().getStringArray(R.array.cellfile_rat_list)[which];
                // The combined label is mapped to the single table name CDMA, and other labels are
                // used as given.
                if (table.equals("CDMA/1xEVDO"))
                    table = "CDMA";

                // If an entry exists, the user must confirm in a dialog whose OK button hands
                // cell, table and Uri to DialogClickListener. With no entry, loading starts at
                // once.
                CellInfo2 cell = CellDatabaseManager.getInstance().findEntry(table);
                if (cell != null) {
                    final AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setTitle(R.string.app_name).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.menu_cell_remove_cells).setPositiveButton(android.R.string.ok, new DialogClickListener(activity, cell, table, uri, 0)).setNegativeButton(android.R.string.cancel, null);
                    b.show();
                } else {
                    // Runs on the shared thread pool instead of AsyncTask's serial default, so it
                    // does not queue behind other AsyncTasks.
                    new CellFileLoadTask(activity, table, uri).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                break;
            }
            case 1: {
                final AdvancedActivity activity = (AdvancedActivity)target;
                final EditText editText = (EditText) payload;

                final String name = editText.getText().toString();
                // AdvancedCallback kind 2 hides this indicator after restarting the local test.
                activity.showWaitProgress(R.string.tips_save_and_renew_test_waiting);
                // JSON export is off unless the preference has been set to true.
                boolean writeJson = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enable_export_json", false);
                activity.uiBinder.execute(new SaveFileNameTask(name, writeJson), new AdvancedCallback(activity, 2));
                break;
            }
            case 2: {
                final LauncherActivity launcher = (LauncherActivity)target;
                final String uri = (String)payload;
                // A non-empty string is opened as a link. An empty or null one falls back to the
                // store page for this package, and a missing store app is ignored.
                if (!TextUtils.isEmpty(uri)) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    launcher.startActivity(intent);
                } else {
                    try {
                        launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + launcher.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            }
            case 3: {
                final LauncherActivity launcher = (LauncherActivity)target;
                final String[] permissions = (String[])payload;
                try {
                    // A finishing launcher skips the request, and any exception from the launcher
                    // is swallowed.
                    if (!launcher.isFinishing()) {
                        launcher.permissionLauncher.launch(permissions);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 4: {
                final SharedPreferences preferences_1 = (SharedPreferences)target;
                final PrivacyCallback cb = (PrivacyCallback)payload;
                // apply() saves consent asynchronously, and then cb.next() continues the caller's
                // flow.
                preferences_1.edit().putBoolean("agree_privacy_alert", true).apply();
                cb.next();
                break;
            }
            case 5: {
                final IndoorNavigatorFragment activity = (IndoorNavigatorFragment)target;
                final EditText editText = (EditText) payload;

                final String name = editText.getText().toString();
                // A new named route is created and shown as markers even when recording blocks
                // loading the image.
                activity.route = new IndoorImageInfo();
                activity.route.name = name;
                activity.imageView.markers = activity.route;
                // During recording only a toast appears. Otherwise a chooser for any openable file
                // starts, and 1027 is the request code its result comes back with.
                if (activity.recording) {
                    Toast.makeText(activity.getContext(), R.string.indoor_invalid_operation, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    intent = Intent.createChooser(intent, activity.getString(R.string.indoor_load_image));
                    try {
                        activity.startActivityForResult(intent, 1027);
                    }catch (ActivityNotFoundException ex){
                        ex.printStackTrace();
                    }
                }
                break;
            }
            default: {
                // Unlike the other kinds, target here is the session and payload is the activity.
                final ForcingCodeSession activity1 = (ForcingCodeSession)target;
                final ForcingActivity activity = (ForcingActivity)payload;
                final JSONObject body_1;
                try {
                    body_1 = new JSONObject().put("license", activity1.license);
                } catch (JSONException e) {
                    // onClick cannot declare JSONException, so it is rethrown unchecked.
                    throw sneakyThrow(e);
                }
                activity.showProgress();
                // ServiceCallable 14 sends the license body, and ActionCallback2 kind 25 receives
                // the result for the activity.
                activity.backStackHandler.execute(new ServiceCallable(body_1, 14), new ActionCallback2(activity, 25));
                break;
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception leaves unchanged and no value
        // is ever returned.
        throw (T) thrown;
    }
}
