package app.cyvatix;

import static app.lte.LtePagesTest.LTE;
import static app.lte.LtePagesTest.assertShows;
import static app.lte.LtePagesTest.at;
import static app.lte.LtePagesTest.open;
import static app.lte.LtePagesTest.samples;
import static app.lte.LtePagesTest.show;
import static app.lte.LtePagesTest.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zaldelia.sys.Workspace;
import java.io.IOException;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NrNsaPagesTest {
    /** NR carriers: a PCell and two SCells (key 1), a third SCell (key 2). */
    public static final String NR = samples(1, "NR5G::Downlink_Measurements::NR_SS_RSRP", "-88",
            "NR5G::Uplink_Measurements::NR_Power_Tx_PRACH", "5.0", "NR5G::Serving_Cell::NR_PCI", "301", "NR5G::Serving_Cell::NR_ARFCN_SSB", "627264", "NR5G::Serving_Cell::NR_Band", "78",
            "NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", "[630000,640000]", "NR5G::Serving_Cell::SCell::NR_SCell_PCI", "[302,303]",
            "NR5G::Downlink_Measurements::NR_CSI_RSRP", "-80.5", "NR5G::Serving_Cell::NR_ARFCN_SSB_UL", "500000",
            "NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB_UL", "[510000]",
            "NR5G::Downlink_Measurements::NR_MRDC_Physical_Throughput_DL", "812.5", "NR5G::Downlink_Measurements::NR_Physical_Throughput_DL", "760.2",
            "NR5G::Downlink_Measurements::NR_PDCP_Throughput_DL", "700.1", "NR5G::NAS::NR_GUTI_AMF_Set_ID", "10",
            "NR5G::Session_Management::SM5G_DNN_Session_1", "ims", "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_ID_DL", "[1,2,3]",
            "NR5G::Downlink_Measurements::PCell::NR_PCell_Scheduled_Count_DL", "20", "NR5G::Downlink_Measurements::PCell::NR_PCell_RB_Num_Average_DL", "51")
            + samples(2, "NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", "[630000,640000,650000]", "NR5G::Serving_Cell::SCell::NR_SCell_PCI", "[302,303,304]");

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    @Test
    public void nrNonStandalonePagesShowTheRecording() throws IOException {
        assertShows(open(LTE + NR, 8, "app.cyvatix"), "CYVATIX_RadioLineGraph", "SS-RSRP=-88.0 && CSI-RSRP=-80.5",
                "CYVATIX_AccessChannel", "5 dBm", "CYVATIX_Sessions", "internet", "CYVATIX_DedicatedMode", "20 / 51",
                "CYVATIX_LTE_CA_Matrix", "1850 / 123|3050 / -", "CYVATIX_CA_Matrix_UL", "ARFCN|500000|510000",
                "CYVATIX_Dual_Connectivity", "1850 / 123|627264 / 301 && 52.3|760.2",
                "CYVATIX_Data_Metrics", "52.3|760.2|812.5 && N|640000/303 && E|3050/- && N|510000 && DC Thput DL=812.5",
                "CYVATIX_CellConfig", "N78 | TDD 3500 && 301");
    }

    @Test
    public void accessAddsTheVoiceSectionAndLteMatrixFollowsCarriers() throws IOException {
        ArrayList<Fragment> pages = open(LTE + NR, 8, "app.cyvatix");
        Fragment access = pages.get(1), matrix = pages.get(4);
        show(access);
        show(matrix);
        assertFalse(shown(access).contains("Call Analysis"));
        assertTrue(at(access, 2).contains("Call Analysis|") && shown(access).contains("140 ms"));
        assertTrue(shown(matrix).contains("6300 / -|Band") && !shown(matrix).contains("9410"));
        assertTrue(at(matrix, 3).contains("6300 / -|9410 / -|Band"));
    }
}
