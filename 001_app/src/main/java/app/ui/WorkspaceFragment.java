package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;

/**
 * Base of the measurement pages. While resumed it listens to the workspace, and on resume it shows
 * the data at the workspace's current position.
 */
public abstract class WorkspaceFragment extends Fragment implements Workspace.WorkspaceListener {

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

    @Override
    public void onResume() {
        super.onResume();
        Workspace workspace = Workspace.instance;
        workspace.listeners.add(this);
        if (workspace.dataSource != null)
            onChanged(workspace.dataSource, workspace.currentKey, workspace.currentModule, null);
    }

    @Override
    public void onPause() {
        Workspace.instance.listeners.remove(this);
        super.onPause();
    }
}
