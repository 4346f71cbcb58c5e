/*
 * Opens a picked file in the local test service by streaming it through a socket pair. A
 * FileCopyRunnable on the dispatcher's executor receives both sockets and the size. openFile
 * receives sockets[0] and the Uri, with the display name added as its fragment. After openFile the
 * local test is stopped and the DataSource is returned, and any failure is logged and yields null.
 */
package app.callback;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.TestService;

import app.storage.AppLogger;

import java.util.concurrent.Callable;

public final class OpenFileTask implements Callable {
    public final AdvancedActivity activity;
    public final Uri uri;
    public final String fragment;
    public final long fileSize;

    public OpenFileTask(AdvancedActivity activity, Uri uri, String fragment, long fileSize) {
        this.activity = activity;
        this.uri = uri;
        this.fragment = fragment;
        this.fileSize = fileSize;
    }

    @Override
    public final Object call() {
        // If buildUpon fails, the builder stays null and the method goes straight to returning
        // null.
        Uri.Builder uriBuilder = null;
        try {
            uriBuilder = uri.buildUpon();
        } catch (Exception e) {
            AppLogger.error("open file", e);
        }

        if (uriBuilder != null) {
            try {
                // The name becomes the URI fragment, so a Uri ending in /42 with name a.log is
                // passed on as /42#a.log.
                if (fragment != null)
                    uriBuilder.fragment(fragment);
                String requestUri = uriBuilder.toString();
                ParcelFileDescriptor[] sockets = ParcelFileDescriptor.createSocketPair();
                // The copier runs on another executor thread, in parallel with the openFile call
                // that reads sockets[0].
                activity.uiBinder.dispatcher.executor.execute(new FileCopyRunnable(activity, uri, sockets, fileSize));
                final DataSource source = ((LocalTestService) TestService.getInstance()).openFile(sockets[0], requestUri);
                ((LocalTestService) TestService.getInstance()).stopLocalTest();
                return source;
            } catch (Exception e) {
                AppLogger.error("open file", e);
            }
        }
        return null;
    }
}
