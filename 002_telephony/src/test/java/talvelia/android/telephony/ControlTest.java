package talvelia.android.telephony;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    private static String control(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Control.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }

    @Before
    public void phone() {
        ControlHost.phone();
    }

    @Test
    public void callsNumberWithAndWithoutPackage() {
        assertEquals("OK", control("call", "5551234"));
        assertEquals("OK", control("call", "com.example.dialer", "5551234"));
    }

    @Test
    public void answersAndEndsThroughTelecom() {
        assertEquals("OK", control("answer"));
        assertEquals("OK", control("end"));
    }

    @Test
    public void reportsBadCommandsAsFailures() {
        assertEquals("Failure: java.lang.IllegalArgumentException: no action", control());
        assertEquals("Failure: java.lang.IllegalArgumentException: wrong arguments", control("call"));
        assertEquals("Failure: java.lang.IllegalArgumentException: wrong arguments", control("call", "a", "b", "c"));
        assertEquals("Failure: java.lang.IllegalArgumentException: wrong action", control("dial", "5551234"));
    }
}
