package app.cdma;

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
public class CdmaPagesTest {
    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    @Test
    public void cdmaAndEvdoPagesShowTheRecording() throws IOException {
        OverviewFragmentTest.open("1\tCDMA::Downlink_Measurements::MobileReceivePower_Ant0\t1\t4321.0\n"
                + "1\tCDMA::RLP_Statistics::RLP_Rx_Throughput_Instantaneous\t1\t4321.0\n"
                + "1\tCDMA::Fundamental_Channel::SetPoint_FCH\t1\t4321.0\n"
                + "1\tCDMA::Downlink_Measurements::Forward_FER\t1\t4321.0\n"
                + "1\tCDMA::Serving_Cell::SystemID\t1\t4321\n"
                + "1\tCDMA::Access_Channel::Origination_Chari\t1\t4321\n"
                + "1\tEvDo::Traffic_Channel::EV_RLP_Rx_Error_Rate\t1\t4321.0\n"
                + "1\tEvDo::Traffic_Channel::EV_PER_Instantaneous\t1\t4321.0\n"
                + "1\tEvDo::Downlink_Measurements::EV_OpenLoopPower_Transmitted\t1\t4321.0\n"
                + "1\tEvDo::Serving_Cell::EV_SystemID\t1\t4321\n"
                + "1\tEvDo::Access_Channel::EV_Access_Signature\t1\t4321\n");
        assertEquals(6, OverviewFragmentTest.checkPages(2, "app\\.cdma"));
        assertEquals(5, OverviewFragmentTest.checkPages(5, "evdo|app\\.evdo"));
    }
}
