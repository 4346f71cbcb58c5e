/*
 * Runs one action on a LocalTestService, chosen by code: 0 stops the test, 2 starts it, 1 is the
 * periodic poll that startLocalTest schedules, and any other code shows the save-log error toast.
 */
package app.callback;

import android.widget.Toast;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Workspace;
import app.task.PollTask;

public final class TestTaskRunnable implements Runnable {
    public final LocalTestService testService;
    public final int action;

    public TestTaskRunnable(LocalTestService service, int mode) {
        this.action = mode;
        this.testService = service;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // stopping
                testService.stopLocalTest();
                break;
            case 1:
                LocalTestService self = testService;
                if (!self.isWorkspaceReady()) {
                    Workspace ws = Workspace.instance;
                    self.mainHandler.post(new PollTask(12, ws));
                }
                // Throwing ends the scheduleWithFixedDelay task, because a periodic task that
                // throws is never run again.
                if (!self.isRunning())
                    throw new RuntimeException("Stop Test");
                break;
            case 2:
                // starting
                testService.startLocalTest();
                break;
            default:
                // Toast needs a Looper thread, so these codes are posted through the main handler.
                Toast toast = Toast.makeText(testService.context, R.string.tips_save_log_error, Toast.LENGTH_LONG);
                toast.show();
                break;
        }
    }
}
