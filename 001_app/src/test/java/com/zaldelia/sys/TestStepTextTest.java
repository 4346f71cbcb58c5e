package com.zaldelia.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the run panel's step texts (the job itself is TestControlFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class TestStepTextTest {
    final FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).get();

    String json(String text) throws Exception {
        return new JsonStepDescriptor(new JSONObject(text)).formatText(context);
    }

    @Test
    public void jsonStepsNameTheirStateAndFailures() throws Exception {
        JsonStepDescriptor step = new JsonStepDescriptor(new JSONObject("{'type-string':'download-ftp','name':'Files'}"));
        assertEquals("Download FTP", step.getLabel());
        assertEquals("Files", step.getName());
        assertEquals(1, step.getTaskCount());
        assertEquals(0, step.getIteration());
        assertEquals("Reply from 10.0.0.1: 23 ms", json("{'type-string':'ping','state':'end','rtt':23,'ip-address':'10.0.0.1'}"));
        assertEquals("Ping 10.0.0.1 timed out", json("{'type-string':'ping','state':'end','rtt':-1,'ip-address':'10.0.0.1'}"));
        assertNull(json("{'type-string':'ping','state':'resolve'}"));
        assertEquals("Downloading 02:05, 1.5 Mbps", json("{'type-string':'get-http','state':'downloading','duration':125,'received-bitrate':1500000}"));
        assertEquals("Connecting to a.example", json("{'type-string':'post-http','state':'begin','url':['http://a.example/x']}"));
        // A user cancel is a stop only with code -1; an exception's text follows its name; a code already in the text is not repeated.
        assertEquals("Test case stopped", json("{'type-string':'special','state':'end','code':-1,'cause':'user cancel'}"));
        assertEquals("Error 5: timed out", json("{'type-string':'echo','state':'end','code':5,'cause':'java.io.IOException: timed out'}"));
        assertEquals("Error: HTTP 503", json("{'type-string':'iperf','state':'end','code':503,'cause':'HTTP 503'}"));
        assertEquals("Error 7", json("{'type-string':'originate','state':'end','code':7}"));
        assertEquals("1000 bps", JsonStepDescriptor.formatBitrate(1000));
    }

    @Test
    public void recordedStepsFormatTheirValues() {
        UrlStep url = new UrlStep("Get HTTP", 4, 0, "Web");
        url.elapsedSeconds = 65;
        url.downloadBitrate = 0.5f;
        assertEquals("Downloading 01:05, 500.0 Kbps", url.formatText(context));
        assertEquals("Transfer failed: not found", new UrlStep("Get HTTP", 3, 404, "Web").formatText(context));
        assertNull(new UrlStep("Get HTTP", 5, 0, "Web").getFtpErrorMessage(context));

        UdpStep udp = new UdpStep("iPerf UDP", 8, 0, "Udp", true);
        udp.bitrate = 2f;
        assertEquals("Upload 2.00 Mbps, jitter 0.0 ms, lost 100%, out of order 100%", udp.formatText(context));
        assertEquals("Contacting h (failed)", withHost(new UdpStep("iPerf UDP", 4, 1, "Udp", false)).formatText(context));

        EchoTestCase echo = new EchoTestCase("Echo", 4, 0, "E");
        echo.target = "e.example";
        echo.rate = 0.25f;
        echo.durationSec = 61;
        assertEquals("Echo to e.example: 250.0 Kbps, 01:01", echo.formatText(context));
        CallTestCase call = new CallTestCase("Originate", 9, 0, "C");
        call.durationSec = -3;
        assertEquals("In call with *, 00:00", call.formatText(context));
        assertNull(new StartEndStep("Special", 3, 0, "S").formatText(context));
    }

    static UdpStep withHost(UdpStep step) {
        step.host = "h";
        return step;
    }
}
