package com.zaldelia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import app.callback.LocalTestService;
import app.testcase.view.PanelHolder;

import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.start.Start;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import java.io.FileOutputStream;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestControlFragmentTest {
    /** The advanced mode on a phone whose chipset the engine finds, with the test-case panel shown. */
    static AdvancedActivity advanced() throws Exception {
        System.setProperty("zaldelia.engine.chipset", "Qualcomm");
        Start.launch(true);
        System.clearProperty("zaldelia.engine.chipset");
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // What the drawer's test-case item does behind the subscription gate.
        LinearLayout layout = activity.findViewById(R.id.advanced_activity_content);
        View.inflate(activity, R.layout.testcase_control, layout);
        panel(activity).viewHolder = new PanelHolder(activity, layout, panel(activity));
        return activity;
    }

    static TestControlFragment panel(AdvancedActivity activity) {
        return (TestControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.testcase_control_fragment_id);
    }

    /** Opens a log of the given samples, as opening a log does (the activity's live test holds the workspace), and plays it. */
    static void play(String samples) throws Exception {
        Workspace.instance.close();
        Workspace.instance.open(new DataSource(Recording.open(new StringReader("1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n" + samples))));
        Workspace.instance.seekToEnd();
        Workspace.instance.seekTo(1, null);
    }

    @Test
    public void startsAndStopsATestCaseAndShowsTheRecordedStep() throws Exception {
        AdvancedActivity activity = advanced();
        TestControlFragment panel = panel(activity);
        try (FileOutputStream out = activity.openFileOutput("testcase_prefs.xml", 0)) {
            out.write("<config><test><cases><case><type>ping</type><host>gw.example</host></case></cases></test></config>".getBytes());
        }
        play("1\tTestCase::TS_Runtime_ID\t1\t7\n1\tTestCase::TS_Runtime_Status\t1\t4\n1\tTestCase::TS_Result\t1\t23\n"
                + "1\tTestCase::TS_Type\t1\tPing\n1\tTestCase::TS_Name\t1\tGateway\n1\tTestCase::TS_Iteration\t1\t2\n"
                + "1\tTestCase::TS_Task_Count\t1\t5\n1\tTestCase::Ping::TS_Ping_IPAddress\t1\t10.0.0.1\n"
                + "1\tTestCase::Ping::TS_Ping_Hostname\t1\tgw.example\n");
        assertEquals("Gateway", panel.titleView.getText().toString());
        assertEquals("P", panel.typeTextView.getText().toString());
        assertEquals("Reply from 10.0.0.1: 23 ms", panel.descriptionView.getText().toString());
        assertEquals("3/5", panel.iterationView.getText().toString());

        LocalTestService service = (LocalTestService) TestService.getInstance();

        panel.startStopButton.performClick();
        assertTrue(panel.running);
        assertTrue(service.hasRunningTask());
        panel.startStopButton.performClick();
        assertFalse(panel.running);
        Start.waitFor(30, () -> panel.startStopButton.getVisibility() == View.VISIBLE);
        assertFalse(service.hasRunningTask());
        assertEquals(View.INVISIBLE, panel.stopProgress.getVisibility());

        panel.getView().findViewById(R.id.testcase_close).performClick();
        assertNull(activity.findViewById(R.id.testcase_control_fragment_container));
    }

    @Test
    public void aLogWithOnlyTheJsonStepShowsIt() throws Exception {
        TestControlFragment panel = panel(advanced());
        play("1\tProprietary::JsonInformation\t1\t{\"name\":\"Gateway\",\"type-string\":\"special\",\"state\":\"begin\",\"iteration\":2,\"total\":5}\n"
                + "1\tProprietary::JsonType\t1\tspecial\n");
        assertEquals("Gateway", panel.titleView.getText().toString());
        assertEquals("3/5", panel.iterationView.getText().toString());
    }

    @Test
    public void startWithoutATestCaseFileStaysStopped() throws Exception {
        TestControlFragment panel = panel(advanced());
        panel.startStopButton.performClick();
        assertFalse(panel.running);
        assertFalse(((LocalTestService) TestService.getInstance()).hasRunningTask());
    }
}
