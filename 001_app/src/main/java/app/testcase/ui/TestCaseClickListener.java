/*
 * Handles the three clickable parts of the test case control panel, with the action fixed per
 * view: 0 closes the panel, 1 starts or stops the test task, and any other value opens the test
 * case editor. Each action reads the fragment's viewHolder, using its first slot as the panel
 * layout, its second as the control fragment and its third as the hosting activity, and does
 * nothing while that holder is null. Starting reads the saved test case file and hands its text to
 * the test service under the service's lock; stopping hands the blocking work to a TaskRunnable of
 * kind 0 on a new thread.
 */
package app.testcase.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.testcase.view.PanelHolder;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.TestService;
import com.zaldelia.widget.testcase.TestCaseActivity;

import app.callback.LocalTestService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public final class TestCaseClickListener implements View.OnClickListener {
    /**
     * TestCaseControlFragment assigns 0 to the close view, 1 to the start/stop button and 2 to the
     * art view.
     */
    public final int action;

    public final TestCaseControlFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (action) {
        case 0: {
            PanelHolder holder = fragment.viewHolder;
            if (holder != null) {
                // The container view is detached from its parent first, then the fragment is
                // removed through the hosting activity's fragment manager.
                View container = ((LinearLayout) holder.first).findViewById(R.id.testcase_control_fragment_container);
                ((ViewGroup) container.getParent()).removeView(container);
                ((AdvancedActivity) holder.third).getSupportFragmentManager().beginTransaction()
                        .remove((TestCaseControlFragment) holder.second).commit();
            }
            return;
        }
        case 1: {
            PanelHolder holder = fragment.viewHolder;
            // Nothing toggles unless the service reports itself running; the toggle acts on the
            // fragment in the holder's second slot, not directly on this listener's fragment.
            if (holder != null && ((LocalTestService) TestService.getInstance()).isRunning()) {
                TestCaseControlFragment target = (TestCaseControlFragment) holder.second;
                // The running flag flips before the task is started or stopped; if starting fails,
                // the flag is set back so the button returns to the stopped state.
                target.setRunning(!target.running);
                PanelHolder targetHolder = target.viewHolder;
                if (targetHolder != null) {
                    if (target.running) {
                        try {
                            // Reads the whole saved test case file as text in 8192-character
                            // chunks, decoded with the platform default charset.
                            InputStream stream = ((AdvancedActivity) targetHolder.third).openFileInput("testcase_prefs.xml");
                            StringWriter writer = new StringWriter();
                            Reader reader = new InputStreamReader(stream);
                            char[] buffer = new char[8192];
                            while (true) {
                                int read = reader.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                writer.write(buffer, 0, read);
                            }
                            stream.close();
                            String testCase = writer.toString();
                            LocalTestService service = (LocalTestService) TestService.getInstance();
                            synchronized (service) {
                                // Refuses to start when the service has stopped or already reports
                                // a running task count above zero; the thrown exception lands in
                                // the catch below, like any read or parse failure.
                                if (!service.isRunning() || Integer.parseInt(service.getString("runningTask")) > 0) {
                                    throw new IllegalStateException("Can not running testcase");
                                }
                                service.startTask(testCase);
                                return;
                            }
                        } catch (Exception e) {
                            target.setRunning(false);
                        }
                    } else {
                        FragmentActivity activity = target.getActivity();
                        if (activity != null) {
                            // The progress bar takes the button's place so the button cannot be
                            // tapped again while the stop runs.
                            target.stopProgress.setVisibility(View.VISIBLE);
                            target.startStopButton.setVisibility(View.INVISIBLE);
                            // stopping the task blocks, so it runs off the UI thread
                            new Thread(new TaskRunnable(target, 0, activity)).start();
                        }
                    }
                }
            }
            return;
        }
        default: {
            PanelHolder holder = fragment.viewHolder;
            if (holder != null) {
                AdvancedActivity activity = (AdvancedActivity) holder.third;
                // Passes the absolute path of the same file the start action reads; the editor's
                // result returns to the activity with request code 2017.
                String path = activity.getFileStreamPath("testcase_prefs.xml").getAbsolutePath();
                activity.startActivityForResult(new Intent(activity, TestCaseActivity.class).putExtra("path", path),
                        2017);
            }
            return;
        }
        }
    }

    public TestCaseClickListener(TestCaseControlFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
