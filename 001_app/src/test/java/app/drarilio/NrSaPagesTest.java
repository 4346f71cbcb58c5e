package app.drarilio;

import static app.cyvatix.NrNsaPagesTest.NR;
import static app.lte.LtePagesTest.assertShows;
import static app.lte.LtePagesTest.at;
import static app.lte.LtePagesTest.open;
import static app.lte.LtePagesTest.LTE;
import static app.lte.LtePagesTest.show;
import static app.lte.LtePagesTest.shown;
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
public class NrSaPagesTest {
    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    @Test
    public void nrStandalonePagesShowTheRecording() throws IOException {
        assertShows(open(LTE + NR, 9, "app.drarilio"), "NRSA_RadioLineGraph", "SS-RSRP=-88.0 && CSI-RSRP=-80.5",
                "NRSA_AccessChannel", "5 dBm", "NRSA_Sessions", "00A && ims", "NRSA_DedicatedMode", "20 / 51 && BW|1| && - / -|3|",
                "NRSA_CA_Matrix_UL", "ARFCN|500000|510000", "NRSA_CAMatrix", "700.1 && 627264 / 301|630000 / 302|640000 / 303",
                "NRSA_Data_Metrics", "700.1 && N|640000/303 && N|510000 && PDCP Thput DL=700.1", "NRSA_CellConfig", "- 00A - && 301 && ims");
    }

    @Test
    public void caMatrixFollowsTheSCellCountAndAccessAddsTheVoiceSection() throws IOException {
        ArrayList<Fragment> pages = open(LTE + NR, 9, "app.drarilio");
        Fragment access = pages.get(1), matrix = pages.get(5);
        show(access);
        String two = show(matrix);
        assertTrue(two, two.contains("|SCell 1/2|") && !two.contains("650000") && !shown(access).contains("Call Analysis"));
        assertTrue(at(matrix, 2).contains("|SCC 2/3|") && shown(matrix).contains("650000 / 304"));
        assertTrue(shown(access).contains("SIP Call Analysis|") && shown(access).contains("140 ms"));
    }
}
