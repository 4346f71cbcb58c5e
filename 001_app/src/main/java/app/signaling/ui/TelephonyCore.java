package app.signaling.ui;

import com.zaldelia.sys.Workspace;

import java.util.concurrent.Callable;

/**
 * Loads the detail text of the message at key id of the fragment's source, off the UI thread.
 */
public final class TelephonyCore implements Callable<String> {
    public final SignalingFragment fragment;
    public final long id;
    public final int restricted;

    public TelephonyCore(SignalingFragment fragment, long id, int restricted) {
        this.fragment = fragment;
        this.id = id;
        this.restricted = restricted;
    }

    @Override
    public String call() {
        return Workspace.instance.dataSource.printDetail(id, Workspace.instance.currentModule);
    }
}
