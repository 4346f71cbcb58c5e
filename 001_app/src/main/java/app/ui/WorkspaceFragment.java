package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;

/**
 * Base of the measurement pages. While resumed it listens to the workspace; on resume it catches up
 * with what the workspace did while it was paused and shows the data at the current position.
 *
 * <p>The pages also use the obfuscated names of the androidx Fragment members; the base routes
 * them to the real ones.
 */
public abstract class WorkspaceFragment extends Fragment implements Workspace.WorkspaceListener {
    /** mCalled under its names; the pages set it where they would call super, nothing reads it. */
    public boolean F, called, resumed;
    /** The root view, once onViewCreated ran. */
    public View H;
    /** The workspace's source and end when the page paused (none before it first resumed). */
    public DataSource seenSource;
    public long seenLastKey = -1;

    /** Tab title. */
    public String getRootTitle(Context context) {
        return "";
    }

    /** Key of the page in the saved page order; never null. */
    public String getSubtitle() {
        return "";
    }

    @Override
    public void onChanged(DataSource dataSource, long key, short module, Object data) {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onSeek(DataSource dataSource, long key) {
    }

    @Override
    public void onOpen(DataSource dataSource) {
    }

    @Override
    public void onClose() {
    }

    /** Pages that build an options menu (signaling filter, indoor) get it shown. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return I(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        H = view;
        D();
    }

    /** Runs once the view H exists. */
    public void D() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Q();
        onResume7();
        onResume8();
        onResume9();
        Workspace workspace = Workspace.instance;
        workspace.listeners.add(this);
        // While paused the page heard nothing: it is told now what a page on screen was told (the
        // source closed or opened, the first update of data that came), then shown the current data.
        DataSource source = workspace.dataSource;
        if (seenSource != source && seenSource != null)
            onClose();
        if (seenSource != source && source != null)
            onOpen(source);
        if (source != null && (seenSource != source || seenLastKey != workspace.lastKey))
            onSeek(source, workspace.lastKey);
        if (source != null)
            onChanged(source, workspace.currentKey, workspace.currentModule, null);
    }

    @Override
    public void onPause() {
        Workspace workspace = Workspace.instance;
        workspace.listeners.remove(this);
        seenSource = workspace.dataSource;
        seenLastKey = workspace.lastKey;
        O();
        onPause7();
        onPause8();
        onPause9();
        super.onPause();
    }

    /** onPause and onResume under their other names. */
    public void O() {
    }

    public void Q() {
    }

    public void onPause7() {
    }

    public void onResume7() {
    }

    public void onPause8() {
    }

    public void onResume8() {
    }

    public void onPause9() {
    }

    public void onResume9() {
    }

    /** requireActivity. */
    public final FragmentActivity m() {
        return requireActivity();
    }

    /** getString under its other names. */
    public final String w(int id) {
        return getString(id);
    }

    public final String getStringRes(int id) {
        return getString(id);
    }

    public final String resolveString(int id) {
        return getString(id);
    }
}
