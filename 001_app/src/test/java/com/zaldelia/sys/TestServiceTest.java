package com.zaldelia.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import app.callback.LocalTestService;
import http.HttpRequest;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestServiceTest {
    /** The engine's test service, as the launcher starts it. */
    static LocalTestService start() throws Exception {
        ApplicationTest.start();
        return new LocalTestService(RuntimeEnvironment.getApplication(), false);
    }

    /** A recording opened as a log file is: through TestService.openFile. */
    static DataSource open(TestService service, String recording) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recording.log");
        Files.write(file.toPath(), recording.getBytes(StandardCharsets.UTF_8));
        return service.openFile(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), Uri.fromFile(file).toString());
    }

    static String answer(TestService service, String request) throws Exception {
        HttpRequest header = new HttpRequest();
        header.parse(new BufferedReader(new StringReader(request)));
        StringWriter text = new StringWriter();
        service.dispatch(header).write(text);
        return text.toString();
    }

    @After
    public void stop() {
        Application.current = null;
    }

    @Test
    public void serviceCommandsReachTheEngine() throws Exception {
        assertEquals(200, start().request("attach", null).statusCode);
    }

    @Test
    public void requestsFromTheEngineAnswer404WhenUnhandled() throws Exception {
        assertEquals("HTTP/1.1 404 \r\nContent-Length: 0\r\n\r\n",
                answer(start(), "POST /modules/1/unknown HTTP/1.1\r\nContent-Type: application/json\r\nContent-Length: 2\r\n\r\n{}"));
    }

    @Test
    public void theAgentPipesAnswer503WithoutAnAgent() throws Exception {
        assertEquals("HTTP/1.1 503 \r\nContent-Length: 0\r\n\r\n", answer(start(), "POST /calnetra-data HTTP/1.1\r\n\r\n"));
    }

    @Test
    public void theModuleTypeComesFromTheStartedConfiguration() throws Exception {
        LocalTestService service = start();
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        service.createConfig().save(config);
        service.startTest(config.toString());
        assertEquals("Android", service.getModuleType());
        assertNull(service.getVoiceOpenNumber());
    }
}
