package app.gprs;

import static org.junit.Assert.assertEquals;

import com.zaldelia.sys.Workspace;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import overview.OverviewFragmentTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsmPagesTest {
    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    @Test
    public void gsmPagesShowTheRecording() throws IOException {
        OverviewFragmentTest.open("1\tGSM::Downlink_Measurements::ServRxLevSub\t1\t4321\n"
                + "1\tGSM::GPRS::GPRS_SM_NSAPI\t1\t4321\n"
                + "1\tGSM::GPRS::GPRS_RLC_ReTx_Rate_UL\t1\t4321.0\n"
                + OverviewFragmentTest.samples(1, "GSM::Downlink_Measurements::C2I_Set_", "ARFCN Band Timeslot RxLev", "Value", "[4321]")
                + "1\tGSM::Serving_Cell::CCH_T3168\t1\t4321\n"
                + "1\tGSM::Dedicated_Radio_Link::ServTCH\t1\t4321\n");
        assertEquals(6, OverviewFragmentTest.checkPages(1, "gprs|app\\.gprs"));
    }
}
