/*
 * Static helpers used across screens: finding the newest writable persisted storage tree, turning
 * the subscription expiry into display text, starting a graceful shutdown, reading
 * configuration.xml from the configured directory, and building the purchase and restart dialogs.
 * Reads and writes of Application.current settings are done while holding a lock on the
 * Application class. Both restart dialogs set application.requiredRestart before they show
 * anything.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;

import app.storage.AppLogger;
import app.telephony3.TaskRunner;
import app.testcase.ui.TaskRunnable;
import app.testcase.ui2.ActionClickListener;
import app.testcase.ui2.GracefulExitListener;
import net.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class AppHelper {

	/**
	 * Returns null when no persisted permission is both writable and has a persisted time other
	 * than Long.MIN_VALUE. Among the rest, the largest persisted time wins, and on a tie the one
	 * found first is kept because the comparison is strict.
	 */
	public static DocumentFile findPersistedDocumentFile(Context context) {
		UriPermission newestPermission = null;

		// Try to find the most recently obtained UriPermission.
		for (UriPermission persistedUriPermission : context.getContentResolver().getPersistedUriPermissions()) {
			if (persistedUriPermission.isWritePermission() && persistedUriPermission.getPersistedTime() != Long.MIN_VALUE) {
				if (newestPermission == null || persistedUriPermission.getPersistedTime() > newestPermission.getPersistedTime()) {
					// This is either the first or the most recently obtained UriPermission so far.
					newestPermission = persistedUriPermission;
				}
			}
		}

		// If there has never been a UriPermission, we have no result.
		if (newestPermission == null) return null;

		// Get the document ID from the Uri.
		Uri uri = newestPermission.getUri();
		// A tree Uri yields its tree document id. When the Uri also names a document inside the
		// tree, that document's own id takes its place.
		String documentId = DocumentsContract.getTreeDocumentId(uri);
		if (DocumentsContract.isDocumentUri(context, uri)) {
			documentId = DocumentsContract.getDocumentId(uri);
		}

		if (documentId != null) {
			// Return the newest DocumentFile.
			Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
			if (documentUri != null) {
				return DocumentFile.fromTreeUri(context, documentUri);
			} else {
				throw new NullPointerException("Failed to build documentUri from a tree: " + uri);
			}
		} else {
			throw new IllegalArgumentException("Could not get document ID from Uri: " + uri);
		}
	}

	public static String getExpiryText(FragmentActivity context) {
		String expireText;
		Date subscribeTime;
		synchronized (Application.class) {
			try {
				Application app = Application.current;
				subscribeTime = app.getDate("subscriber.generateTime");
			} catch (Exception e) {
				subscribeTime = null;
			}
		}

		Date expiryDate = Application.getSubscriptionExpiry();
		if (expiryDate == null) return context.getString(R.string.user_info_na);

		Date now = new Date();

		// Days are whole 86400000 ms units, truncated toward zero. Example: an expiry 10 days
		// ahead with no stored subscription time gives diff = period = 10, which is neither 1100
		// nor above 20000, so the medium-format date is returned.
		long diff = (expiryDate.getTime() - now.getTime()) / 86400000L;
		long period;
		if (subscribeTime == null) {
			period = diff;
		} else {
			period = (expiryDate.getTime() - subscribeTime.getTime()) / 86400000L;
		}
		// A total period of exactly 1100 days, or more than 20000 days, is shown as long-term
		// instead of as a date.
		if (period == 1100 || period > 20000) {
			expireText = context.getString(R.string.user_info_long_term);
		} else {
			java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
			// An expiry less than one day away gives diff 0 and already takes the expire-on
			// message. Example: an expiry 2.5 days in the past gives diff -2 after truncation,
			// which is above -365, so the expire-on text is used; -365 or lower falls back to
			// not-available.
			if (diff > 0) {
				expireText = dateFormat.format(expiryDate);
			} else if (diff > -365) {
				expireText = context.getString(R.string.user_info_expire_on, dateFormat.format(expiryDate));
			} else {
				expireText = context.getString(R.string.user_info_na);
			}
		}
		return expireText;
	}

	public static void gracefulExit(Activity activity) {
		// Returns at once when Application already reports an exit in progress; otherwise it marks
		// one before any work starts.
		if (Application.isExiting()) return;

		Application.markExiting();

		TaskRunner runner = new TaskRunner();

		// One-element array shared by the delayed activity task and the exit listener. With no
		// activity it is set true before the service task starts.
		boolean[] stopped = new boolean[1];

		if (activity != null) {
			AppLogger.log("start graceful exit from " + activity.getLocalClassName());
			// The activity task runs on the runner's main handler 250 ms later, while the service
			// task below is started right away.
			runner.dispatcher.mainHandler.postDelayed(new TaskRunnable(activity,8, stopped), 250);
		} else {
			stopped[0] = true;
			AppLogger.log("start graceful exit");
		}

		runner.execute(new TestServiceTask(4), new GracefulExitListener(3, stopped));
	}

	public static String readConfigurationXml() throws IOException {
		// A missing file surfaces as the FileNotFoundException from FileInputStream, which this
		// method declares through IOException.
		File file = new File(Application.getInstance().getString("application.configDir"), "configuration.xml");
		InputStream stream = new FileInputStream(file);

		return FileUtils.readStreamToString(stream);
	}

	public static void showPurchaseDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_name);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.message_purchase_required);

		builder.setNegativeButton(android.R.string.cancel, null);
		// The purchase button is added only when a subscriber uid exists. Otherwise the cancel
		// button is replaced with OK, because a builder keeps a single negative button.
		String uid = Application.getSubscriberUid();
		if (!TextUtils.isEmpty(uid)) {
			builder.setPositiveButton(R.string.menu_purchase, new PurchaseClickListener(context,1));
		} else {
			builder.setNegativeButton(android.R.string.ok, null);
		}

		builder.show();
	}

	public static void showRestartDialog(FragmentActivity context, int restartReason) {
		synchronized (Application.class) {
			final Application app = Application.current;
			if (app != null) {
				app.setString("application.requiredRestart", "true");
			}
		}

		// The flag is set and configuration.xml is deleted before the null and finishing checks,
		// so both happen even when no dialog can be shown.
		String dir = Application.getInstance().getString("application.configDir");
		File file = new File(dir, "configuration.xml");
		file.delete();

		if (context == null) return;

		if (context.isFinishing()) {
			// A finishing activity cannot host a new dialog, so the reason is shown as a long
			// toast instead.
			Toast.makeText(context, restartReason, Toast.LENGTH_LONG).show();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.app_name);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(restartReason);

		builder.setPositiveButton(R.string.menu_exit, new ActionClickListener(6, context));

		// The dialog is not cancelable, so the exit button is the only way to dismiss it.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Sets the same restart flag as showRestartDialog but leaves configuration.xml in place, and
	 * needs a non-null context because it has no null check.
	 */
	public static void showRestartToTakeEffectDialog(FragmentActivity context) {
		synchronized (Application.class) {
			final Application app = Application.current;
			if (app != null) {
				app.setString("application.requiredRestart", "true");
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.app_name);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(R.string.restart_to_take_effect);

		builder.setPositiveButton(R.string.menu_exit, new ActionClickListener(5, context));

		builder.setCancelable(false);
		builder.show();
	}
}
