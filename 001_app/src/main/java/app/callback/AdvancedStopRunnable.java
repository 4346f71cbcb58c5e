/*
 * Runnable that shows a stop-test wait indicator on an advanced activity, then has that activity's
 * uiBinder run a service task with a callback bound to the same activity, both built from a code
 * that the mode field picks.
 */
package app.callback;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;

public final class AdvancedStopRunnable implements Runnable{

    public final int mode;
    public final AdvancedActivity activity;

    public AdvancedStopRunnable(AdvancedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 passes code 1 to both TestServiceTask and AdvancedCallback; every other mode
        // passes code 0, so the mode only decides which code pair is used.
        switch (mode){
            case 0->{
                AdvancedActivity a = activity;
                a.showWaitProgress(R.string.tips_stop_test_waiting);
                a.uiBinder.execute(new TestServiceTask(1), new AdvancedCallback(a, 1));
            }
            default->{
                AdvancedActivity a = activity;
                a.showWaitProgress(R.string.tips_stop_test_waiting);
                a.uiBinder.execute(new TestServiceTask(0), new AdvancedCallback(a, 0));
            }
        }

    }
}
