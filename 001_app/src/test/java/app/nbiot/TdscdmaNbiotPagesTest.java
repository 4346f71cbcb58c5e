package app.nbiot;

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
public class TdscdmaNbiotPagesTest {
    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    @Test
    public void tdscdmaAndNbiotPagesShowTheRecording() throws IOException {
        OverviewFragmentTest.open("1\tTDSCDMA::Downlink_Measurements::Uu_TDD_PCCPCH_RSCP\t1\t4321.0\n"
                + "1\tUMTS::Session_Management::SM_LLC_SAPI_Session_1\t1\t4321\n"
                + "1\tTDSCDMA::Serving_Cell::Uu_TDD_UARFCN_UL\t1\t4321\n"
                + "1\tLTE::Downlink_Measurements::LTE_RSRP_PCell\t1\t4321.0\n"
                + "1\tLTE::Session_Management::ESM_QCI_Session_1\t1\t4321\n"
                + "1\tLTE::Uplink_Measurements::LTE_RACH_AccessLatency\t1\t4321\n"
                + "1\tLTE::Downlink_Measurements::LTE_TB_Size_Total_DL\t1\t4321\n"
                + "1\tLTE::NAS::NAS_EMM_GUTI_MME_Code\t1\t4321\n");
        assertEquals(3, OverviewFragmentTest.checkPages(4, "app\\.tdscdma\\.session"));
        assertEquals(5, OverviewFragmentTest.checkPages(7, "v6|app\\.nbiot"));
    }
}
