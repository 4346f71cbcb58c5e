package app.hspa;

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
public class HspaPagesTest {
    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    @Test
    public void wcdmaPagesShowTheRecording() throws IOException {
        OverviewFragmentTest.open("1\tWCDMA::RLC::Uu_RLC_DL_AM_PDU_Throughput\t1\t4321.0\n"
                + "1\tWCDMA::Downlink_Measurements::Uu_SIR\t1\t4321.0\n"
                + "1\tWCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Max_Carrier_0\t1\t4321\n"
                + "1\tWCDMA::HSDPA::Uu_HSDPA_FER\t1\t4321.0\n"
                + "1\tWCDMA::Downlink_Measurements::Uu_Serving_RSCP\t1\t4321.0\n"
                + "1\tWCDMA::Uplink_Measurements::UE_RACH_Preamble_Count\t1\t4321\n"
                + "1\tUMTS::Session_Management::SM_LLC_SAPI_Session_1\t1\t4321\n");
        assertEquals(7, OverviewFragmentTest.checkPages(3, "app\\.hspa"));
    }
}
