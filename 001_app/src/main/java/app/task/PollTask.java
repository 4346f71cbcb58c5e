package app.task;

import android.telephony.CellInfo;
import android.view.View;
import android.widget.ImageView;

import app.service.UeAgentClient;
import app.telephony3.CellInfoListener;
import app.telephony3.TelephonyPlugin;
import app.testcase.ui.TestCaseControlFragment;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * One small action on a target, chosen by its number: 1 shows a test case's start button again,
 * 10 shows the nag's close button, 11 ends the configuration wait, 12 follows the live end of the
 * workspace, 17 registers with the UE agent, 22 and 23 poll the cells.
 */
public final class PollTask implements Runnable {
    public final int action;
    public final Object target;

    public PollTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
            case 1: {
                TestCaseControlFragment fragment = (TestCaseControlFragment) target;
                fragment.stopProgress.setVisibility(View.INVISIBLE);
                fragment.startStopButton.setVisibility(View.VISIBLE);
                break;
            }
            case 10:
                ((ImageView) target).setVisibility(View.VISIBLE);
                break;
            case 11: {
                // With a stored configuration the launcher goes on without waiting for the renewal.
                LauncherActivity launcher = (LauncherActivity) target;
                if (!launcher.isFinishing())
                    launcher.checkPrerequisites();
                break;
            }
            case 12: {
                Workspace ws = (Workspace) target;
                ws.seekToEnd();
                // As a first update (onSeek), so the pages take in the samples that came since.
                if (ws.lastKey >= 0)
                    ws.dispatchUpdate(ws.lastKey, ws.currentModule, true, null);
                break;
            }
            case 17: {
                UeAgentClient client = (UeAgentClient) target;
                String pkg = client.context.getPackageName();
                try {
                    client.service3.registerCallback(pkg, client.callback);
                    client.service3.sendCommand(pkg, 22, "start");
                } catch (Exception e) {
                    synchronized (client) {
                        client.state = 3;
                        client.notify();
                    }
                }
                break;
            }
            case 22: {
                // Before Q one poll serves every subscription: each listener gets the cells that
                // are not clearly another subscription's.
                TelephonyPlugin plugin = (TelephonyPlugin) target;
                List<CellInfo> cells = plugin.telephonyManager.getAllCellInfo();
                if (cells == null)
                    break;
                for (TelephonyPlugin.SubscriptionListener listener : new ArrayList<>(plugin.cellListeners)) {
                    ArrayList<CellInfo> own = new ArrayList<>();
                    for (CellInfo cell : cells)
                        if (!Boolean.FALSE.equals(listener.isSubscriptionCell(cell)))
                            own.add(cell);
                    listener.reportCellInfo(own);
                }
                break;
            }
            case 23: {
                TelephonyPlugin.SubscriptionListener listener = (TelephonyPlugin.SubscriptionListener) target;
                listener.telephonyManager.requestCellInfoUpdate(Runnable::run, new CellInfoListener(listener));
                break;
            }
        }
    }
}
