/*
 * Shows the test step that matches the current message of a running or archived session in a
 * control panel. onResume registers the fragment as a Workspace listener and onPause unregisters
 * it, calling onClose to clear properties on the shared TestCaseFactory. onChanged finds the
 * newest runtime id entry (or JSON information entry) at or before the given message id and skips
 * it if it is the same key as last time. It then builds a step object, either from JSON or from
 * per-type properties read at that key, and fills the title, type badge, description and iteration
 * views. pendingReload is set by setTestCaseInfo and cleared by setRunning, and it limits when
 * later refreshes are allowed.
 */
package com.zaldelia.Fragment;

import app.callback.LocalTestService;
import app.telephony.JsonHelper;
import app.testcase.ui.TestCaseControlFragment;

import android.text.TextUtils;

import com.zaldelia.sys.CallTestCase;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.EchoTestCase;
import com.zaldelia.sys.JsonStepDescriptor;
import com.zaldelia.sys.PingStep;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.StartEndStep;
import com.zaldelia.sys.TestCaseFactory;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.UdpStep;
import com.zaldelia.sys.UrlStep;
import com.zaldelia.sys.Workspace;

import java.util.Locale;

import org.json.JSONObject;

public class TestControlFragment extends TestCaseControlFragment implements Workspace.WorkspaceListener {
    /**
     * Key of the entry drawn most recently, or -1 when nothing has been drawn since construction
     * or the last onClose; onChanged compares against it to skip repeat redraws.
     */
    public long lastKey = -1;
    /**
     * True once test case info has been set and no setRunning call has followed; while true,
     * onChanged redraws only when a task runs or the service is archiving.
     */
    public boolean pendingReload = false;

    @Override
    public final void setTestCaseInfo(String title, String description) {
        super.setTestCaseInfo(title, description);
        // Marks the panel as filled so that later workspace changes do not overwrite it unless a
        // task is running or archiving is on.
        pendingReload = true;
    }

    @Override
    public final void setRunning(boolean running) {
        super.setRunning(running);
        // Clears the reload guard whenever the running state changes, including the
        // setRunning(false) call that onChanged itself makes.
        pendingReload = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Workspace workspace = Workspace.instance;
        // Registers before the optional immediate draw below, so later workspace changes also
        // reach this fragment.
        workspace.listeners.add(this);
        // While archiving, draws the step for the workspace's current key and module at once
        // instead of waiting for the next change; msg is null because onChanged never reads it.
        if (((LocalTestService) TestService.getInstance()).isArchiving())
            onChanged(workspace.dataSource, workspace.currentKey, workspace.currentModule, null);
    }

    @Override
    public final void onPause() {
        Workspace workspace = Workspace.instance;
        // remove returns true only if this fragment was registered, so properties are cleared only
        // after a matching onResume and only while a data source is open.
        if (workspace.listeners.remove(this) && workspace.dataSource != null)
            onClose();
        super.onPause();
    }

    @Override
    public final boolean isActive() {
        // Always reports active, so the workspace treats this listener as live.
        return true;
    }

    /**
     * Opening a source draws nothing; the panel is filled only by onChanged.
     */
    @Override
    public final void onOpen(DataSource fileProvider) {
    }

    /**
     * Seeking draws nothing by itself; the redraw comes from onChanged.
     */
    @Override
    public final void onSeek(DataSource fileProvider, long messageId) {
    }

    @Override
    public final void onChanged(DataSource fileProvider, long messageId, short channelId, Object msg) {
        // Leaves the running state once the service has no running task; setRunning(false) also
        // clears pendingReload before the guard below.
        if (running && !((LocalTestService) TestService.getInstance()).hasRunningTask())
            setRunning(false);

        TestCaseFactory testCaseFactory = TestCaseFactory.instance;
        Workspace workspace = Workspace.instance;
        // A step can be described in two ways: by seven flat properties or by JSON information
        // plus JSON type. The && chains stop at the first property that fails to load, and if
        // neither group loads, nothing is drawn.
        if ((workspace.loadProperty(testCaseFactory.runtimeId, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.runtimeStatus, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.result, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.type, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.name, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.iteration, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.taskCount, workspace.currentModule))
              || (workspace.loadProperty(testCaseFactory.jsonInformation, workspace.currentModule)
              && workspace.loadProperty(testCaseFactory.jsonType, workspace.currentModule)))
        {
            // once a test case has been set up, only refresh while a task runs or while archiving
            if (pendingReload) {
                if (!((LocalTestService) TestService.getInstance()).hasRunningTask() && !((LocalTestService) TestService.getInstance()).isArchiving())
                    return;
            }

            // Reverse iteration from messageId picks the most recent runtime id entry (or JSON
            // information entry when no runtime id exists) not later than the current message.
            Property.Iterator it = testCaseFactory.runtimeId.property != null ? testCaseFactory.runtimeId.property.reverseIterator(messageId)
                    : testCaseFactory.jsonInformation.property != null ? testCaseFactory.jsonInformation.property.reverseIterator(messageId) : null;
            // No entry exists at or before messageId, so the panel keeps what it shows.
            if (it == null || it.end())
                return;

            // Moving between messages that belong to the same step returns here, so the views are
            // rebuilt only when the step entry changes.
            if (lastKey == it.key())
                return;
            lastKey = it.key();

            // Unused below; for a runtime id entry the cast still throws if the stored value is not
            // an Integer.
            int curProgress = testCaseFactory.runtimeId.property != null ? (Integer)it.value() : 0;

            String typeDescription;
            String name;
            int status, result;
            // Every property below is read at this key, so all fields come from the same step
            // entry.
            long index = it.key();
            int iteration, taskCount;

            JsonHelper descript = null;
            // The JSON form wins whenever both JSON properties load, even if the flat properties
            // loaded too.
            if (workspace.loadProperty(testCaseFactory.jsonInformation, workspace.currentModule) && workspace.loadProperty(testCaseFactory.jsonType, workspace.currentModule)) {
                try {
                    descript = new JsonStepDescriptor(new JSONObject(
                            testCaseFactory.jsonInformation.property.get(index).toString()));
                } catch (Exception e) {
                    // Any parse or construction failure is reported as a NullPointerException with
                    // a fixed message; the original exception is not kept.
                    throw new NullPointerException("can not create test case object");
                }
            } else {
                // These casts expect the stored types; a missing Integer entry throws a
                // NullPointerException when it is unboxed.
                typeDescription = (String)testCaseFactory.type.property.get(index);
                name = (String)testCaseFactory.name.property.get(index);
                status = (Integer)testCaseFactory.runtimeStatus.property.get(index);
                result = (Integer)testCaseFactory.result.property.get(index);
                iteration = (Integer)testCaseFactory.iteration.property.get(index);
                taskCount = (Integer)testCaseFactory.taskCount.property.get(index);

                // A null type throws a NullPointerException here; a type with no matching case
                // reaches the default below.
                switch (typeDescription) {
                    case "Ping":
                        // Ping needs both the IP address and the host name properties; if either
                        // fails to load, an exception is thrown.
                        if (!workspace.loadProperty(testCaseFactory.pingIpAddress, workspace.currentModule) || !workspace.loadProperty(testCaseFactory.pingHostname, workspace.currentModule)) {
                            throw new NullPointerException("no suitable object : " + typeDescription);
                        }
                        PingStep pingStep = new PingStep(typeDescription, status, result, name);
                        descript = pingStep;
                        pingStep.address = (String)testCaseFactory.pingIpAddress.property.get(index);
                        pingStep.host = (String)testCaseFactory.pingHostname.property.get(index);
                        pingStep.iteration = iteration;
                        pingStep.taskCount = taskCount;
                        break;
                    case "Post HTTP":
                    case "Download FTP":
                    case "Upload FTP":
                    case "Get HTTP":
                        // The four URL types share UrlStep and need the session time and message
                        // properties; the two throughput values are optional and stay 0.0 when
                        // their property does not load or the entry is null.
                        if (!workspace.loadProperty(testCaseFactory.sessionTime, workspace.currentModule) || !workspace.loadProperty(testCaseFactory.message, workspace.currentModule)) {
                            throw new NullPointerException("no suitable object : " + typeDescription);
                        }
                        UrlStep urlStep = new UrlStep(typeDescription, status, result, name);
                        descript = urlStep;
                        float downloadBitrate = 0.0F;
                        float uploadBitrate = 0.0F;
                        if (workspace.loadProperty(testCaseFactory.appInstantThroughputDl, workspace.currentModule)) {
                            Object obj = testCaseFactory.appInstantThroughputDl.property.get(index);
                            if (obj != null)
                                downloadBitrate = (float)obj;
                        }
                        if (workspace.loadProperty(testCaseFactory.appInstantThroughputUl, workspace.currentModule)) {
                            Object obj = testCaseFactory.appInstantThroughputUl.property.get(index);
                            if (obj != null)
                                uploadBitrate = (float)obj;
                        }


                        // Unlike the throughputs, the session time is required at this key; a null
                        // entry throws a NullPointerException when it is unboxed.
                        int session = (Integer)testCaseFactory.sessionTime.property.get(index);

                        String detail = (String)testCaseFactory.message.property.get(index);

                        urlStep.downloadBitrate = downloadBitrate;
                        urlStep.uploadBitrate = uploadBitrate;
                        urlStep.iteration = iteration;
                        urlStep.taskCount = taskCount;
                        urlStep.elapsedSeconds = session;
                        urlStep.url = detail;
                        break;
                    case "iPerf UDP":
                        if (!workspace.loadProperty(testCaseFactory.udpTargetAddress, workspace.currentModule) || !workspace.loadProperty(testCaseFactory.udpDirection, workspace.currentModule))
                            throw new NullPointerException("no suitable object : " + typeDescription);
                        // Any nonzero direction counts as uplink, e.g. 1 gives true and 0 gives
                        // false.
                        boolean isUplink = (int)testCaseFactory.udpDirection.property.get(index) != 0;
                        UdpStep udpStep = new UdpStep(typeDescription, status, result, name, isUplink);
                        descript = udpStep;

                        udpStep.host = (String) testCaseFactory.udpTargetAddress.property.get(index);
                        udpStep.iteration = iteration;
                        udpStep.taskCount = taskCount;

                        Object obj;
                        float throughput = 0.0F;
                        // The UDP metrics below are optional: each stays 0 when its property fails
                        // to load or holds null at this key.
                        obj = workspace.loadProperty(testCaseFactory.udpThroughput, workspace.currentModule) ? testCaseFactory.udpThroughput.property.get(index) : null;
                        if (obj != null)
                            throughput = (float)obj;
                        float jitter = 0.0F;
                        obj = workspace.loadProperty(testCaseFactory.udpJitter, workspace.currentModule) ? testCaseFactory.udpJitter.property.get(index) : null;
                        if (obj != null)
                            jitter = (float)obj;
                        int packetCount = 0;
                        obj = workspace.loadProperty(testCaseFactory.udpDatagrams, workspace.currentModule) ? testCaseFactory.udpDatagrams.property.get(index) : null;
                        if (obj != null)
                            packetCount = (int)obj;
                        int lostPackets = 0;
                        obj = workspace.loadProperty(testCaseFactory.udpErrorCount, workspace.currentModule) ? testCaseFactory.udpErrorCount.property.get(index) : null;
                        if (obj != null)
                            lostPackets = (int)obj;

                        int duplicatePackets = 0;
                        obj = workspace.loadProperty(testCaseFactory.udpOutOfOrderCount, workspace.currentModule) ? testCaseFactory.udpOutOfOrderCount.property.get(index) : null;
                        if (obj != null)
                            duplicatePackets = (int)obj;

                        udpStep.bitrate = throughput;
                        udpStep.jitter = jitter;
                        udpStep.packetCount = packetCount;
                        udpStep.lostPackets = lostPackets;
                        udpStep.duplicatePackets = duplicatePackets;
                        break;
                    case "Echo":
                        // Echo needs only the session host name; duration, rate and detail are
                        // filled only when present.
                        if (!workspace.loadProperty(testCaseFactory.sessionHostname, workspace.currentModule))
                            throw new NullPointerException("no suitable object : " + typeDescription);
                        EchoTestCase echoTestCase = new EchoTestCase(typeDescription, status, result, name);
                        descript = echoTestCase;
                        echoTestCase.target = (String) testCaseFactory.sessionHostname.property.get(index);

                        if (workspace.loadProperty(testCaseFactory.sessionTime, workspace.currentModule)) {
                            obj = testCaseFactory.sessionTime.property.get(index);
                            if (obj != null)
                                echoTestCase.durationSec = (int) obj;
                        }
                        if (workspace.loadProperty(testCaseFactory.appInstantThroughputUl, workspace.currentModule)) {
                            obj = testCaseFactory.appInstantThroughputUl.property.get(index);
                            if (obj != null)
                                echoTestCase.rate = (float) obj;
                        }
                        if (workspace.loadProperty(testCaseFactory.message, workspace.currentModule)) {
                            obj = testCaseFactory.message.property.get(index);
                            if (obj != null)
                                echoTestCase.detail = (String) obj;
                        }
                        echoTestCase.iteration = iteration;
                        echoTestCase.taskCount = taskCount;
                        break;
                    case "Originate":
                    case "Terminate":
                        // A call step is created before its properties are checked; if the number
                        // or conversation time is missing, the break leaves it with only type,
                        // status, result and name, so iteration and task count keep their default
                        // values.
                        CallTestCase callTestCase = new CallTestCase(typeDescription, status, result, name);
                        descript = callTestCase;
                        if (!workspace.loadProperty(testCaseFactory.callNumber, workspace.currentModule) || !workspace.loadProperty(testCaseFactory.conversationTime, workspace.currentModule))
                            break;
                        String number = (String)testCaseFactory.callNumber.property.get(index);
                        int duration = (int)testCaseFactory.conversationTime.property.get(index);

                        callTestCase.durationSec = duration;
                        callTestCase.number = number;
                        callTestCase.iteration = iteration;
                        callTestCase.taskCount = taskCount;
                        break;
                    case "Special":
                        // Special steps carry only iteration and task count beyond the common
                        // fields.
                        StartEndStep startEndStep = new StartEndStep(typeDescription, status, result, name);
                        descript = startEndStep;
                        startEndStep.iteration = iteration;
                        startEndStep.taskCount = taskCount;
                        break;
                    default:
                        // Any unknown type string stops the update with an exception instead of
                        // drawing a partial panel.
                        throw new NullPointerException("no suitable object : " + typeDescription);
                }
            }

            // Prefers getName for the title and falls back to getLabel when it is null or
            // empty.
            if (TextUtils.isEmpty(descript.getName()))
                setTitle(descript.getLabel());
            else
                setTitle(descript.getName());
            // The badge always shows the label, even when the title uses the name.
            setTypeBadge(descript.getLabel());

            String descriptorText = descript.formatText(getActivity());
            // A null text keeps the previous description on screen.
            if (descriptorText != null)
                descriptionView.setText(descriptorText);

            // getTaskCount is shown as the total only when it lies in 0..999, e.g. iteration 2 and
            // task count 5 show "3/5"; outside that range only the current count appears, e.g. "3".
            if (descript.getTaskCount() >= 0 && descript.getTaskCount() <= 999) {
                // getIteration is zero-based, hence the +1.
                int curIteration = descript.getIteration() + 1;
                int totalIteration = descript.getTaskCount();
                iterationView.setText(curIteration + "/" + totalIteration);
            } else {
                // The total is left out, so only the one-based current iteration is shown.
                int curIteration = descript.getIteration() + 1;
                iterationView.setText(String.format(Locale.US, "%d", curIteration));
            }
        }
    }

    @Override
    public final void onClose() {
        TestCaseFactory testCaseFactory = TestCaseFactory.instance;
        // Clears the flat step properties on the shared factory singleton, so another listener
        // using them sees empty data.
        testCaseFactory.runtimeId.clear();
        testCaseFactory.runtimeStatus.clear();
        testCaseFactory.result.clear();
        testCaseFactory.type.clear();
        testCaseFactory.name.clear();
        testCaseFactory.callNumber.clear();
        testCaseFactory.conversationTime.clear();
        testCaseFactory.taskCount.clear();
        testCaseFactory.iteration.clear();
        // Reset so that the first onChanged after reopening redraws even if it lands on the same
        // key as before.
        lastKey = -1;
    }
}
