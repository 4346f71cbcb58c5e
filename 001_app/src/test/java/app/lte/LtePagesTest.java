package app.lte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chart.ChartFragment;
import app.chart.TrendChartItem;
import app.chart.axis.ChartAdapter;
import app.chart.axis.ChartSeries;
import app.sequence.FragmentSequence;
import app.ui.WorkspaceFragment;
import com.zaldelia.engine.Recording;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LtePagesTest {
    /** LTE carriers: key 1 FDD with two carriers, key 2 TDD with three and a voice call, key 3 four carriers. */
    public static final String LTE = "UEMask=16\n" + samples(1, "Common::Timestamp", "2024-05-01T10:00:00.000Z",
            "LTE::Dedicated_Radio_Link::LTE_Duplex_Mode", "0", "LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num", "2",
            "LTE::Downlink_Measurements::LTE_RSRP_PCell", "-95", "LTE::Serving_Cell::LTE_PCI_PCell", "123",
            "LTE::Serving_Cell::LTE_EARFCN_PCell_DL", "1850", "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", "3050",
            "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", "6300", "LTE::Serving_Cell::SCC::LTE_EARFCN_SCell3_DL", "9410",
            "LTE::Serving_Cell::LTE_EARFCN_PCell_UL", "19850", "LTE::Session_Management::ESM_APN_Session_1", "internet",
            "LTE::Uplink_Measurements::LTE_Power_Tx_PRACH", "-12", "VoiceTech::IMS::IMS_Call_Latency", "140",
            "LTE::Downlink_Measurements::PCC::LTE_Rank2_Usage_PCell_DL", "40.0", "LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", "52.3",
            "LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_PCell_DL", "1234", "LTE::Downlink_Measurements::LTE_CP_Normal_Usage", "97.0")
            + samples(2, "Common::Timestamp", "2024-05-01T10:00:01.000Z", "LTE::Dedicated_Radio_Link::LTE_Duplex_Mode", "1",
            "LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num", "3", "LTE::RRC::LTE_Uu_RRC_TDD_Config_subframeAssignment", "2",
            "VoiceTech::IMS::IMS_Call_Type", "1")
            + samples(3, "Common::Timestamp", "2024-05-01T10:00:02.000Z", "LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num", "4");

    /** Recording lines of module 1 at one key: name, value, name, value... */
    public static String samples(int key, String... nameValues) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) s.append(key).append('\t').append(nameValues[i]).append("\t1\t").append(nameValues[i + 1]).append('\n');
        return s.toString();
    }

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    /** Opens the recording at key 1 and lists the pages of the technology that sit in the package. */
    public static ArrayList<Fragment> open(String recording, int technology, String pkg) throws IOException {
        Workspace.instance.open(new DataSource(Recording.open(new StringReader(recording))));
        Workspace.instance.seekToEnd();
        Workspace.instance.seekTo(1, null);
        ArrayList<Fragment> pages = new ArrayList<>();
        for (WorkspaceFragment page : new FragmentSequence().getFragments(technology))
            if (page.getClass().getPackage().getName().equals(pkg)) pages.add(page);
        return pages;
    }

    /** Puts the page on screen and returns what it shows: texts, list rows and the last sample of each trend line. */
    public static String show(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(page);
    }

    public static String shown(Fragment page) {
        StringBuilder s = new StringBuilder();
        texts(page.getView(), s);
        trends(page, s);
        return s.toString();
    }

    static void trends(Fragment fragment, StringBuilder s) {
        if (fragment instanceof ChartFragment)
            for (Object item : (ArrayList<?>) ((ChartFragment) fragment).chartModel.second)
                if (item instanceof TrendChartItem)
                    for (ChartAdapter lines : ((TrendChartItem) item).series.values())
                        for (ChartSeries line : lines.lines)
                            s.append(line.name).append('=').append(line.samples.isEmpty() ? "" : line.samples.getLast().second).append('|');
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) trends(child, s);
    }

    static void texts(View view, StringBuilder s) {
        if (view instanceof TextView) s.append(((TextView) view).getText()).append('|');
        if (view instanceof ListView) {
            ListAdapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) texts(rows.getView(i, null, (ViewGroup) view), s);
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), s);
    }

    /** Seeks the open recording to the key and returns what the page shows then. */
    public static String at(Fragment page, long key) {
        Workspace.instance.seekTo(key, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(page);
    }

    /** The pages are the listed ones in that order and each shows its values (joined by " && ") from the recording. */
    public static void assertShows(ArrayList<Fragment> pages, String... subtitleAndValues) {
        assertEquals(subtitleAndValues.length / 2, pages.size());
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(subtitleAndValues[2 * i], ((WorkspaceFragment) pages.get(i)).getSubtitle());
            String shown = show(pages.get(i));
            for (String value : subtitleAndValues[2 * i + 1].split(" && "))
                assertTrue(subtitleAndValues[2 * i] + " shows " + value + ": " + shown, shown.contains(value));
        }
    }

    @Test
    public void ltePagesShowTheRecording() throws IOException {
        assertShows(open(LTE, 6, "app.lte"), "LTECellGraphing", "RSRP=-95.0", "LTEConfig", "FDD && 123|41|0 && 1850 / -",
                "LTESessions", "internet", "LTERACH", "-12 dBm", "LTECAMatrixUL", "EARFCN|19850", "LTEMIMOSpatial", "40 %",
                "CAMatrix", "2 carrier(s) && 1850 / 123|3050 / -", "LTEDataMetrics", "52.3 Mbps && D|3050 && U|19850 && Thput DL=52.3",
                "LTEMIMO", "1,234 / -", "LTEDedicated", "97 %");
    }

    @Test
    public void configCaMatrixAndRachLayoutsFollowTheRecording() throws IOException {
        ArrayList<Fragment> pages = open(LTE, 6, "app.lte");
        Fragment config = pages.get(1), rach = pages.get(3), matrix = pages.get(6);
        for (Fragment page : pages) show(page);
        assertFalse(shown(matrix).contains("6300"));
        assertFalse(shown(rach).contains("Call Analysis"));
        String tdd = at(config, 2);
        assertTrue(tdd, tdd.contains("TDD|") && tdd.contains("2 (DSUDDDSUDD)"));
        assertTrue(shown(rach).contains("Call Analysis|") && shown(rach).contains("140 ms"));
        assertTrue(shown(matrix).contains("6300 / -|Band") && !shown(matrix).contains("9410"));
        assertTrue(at(matrix, 3).contains("6300 / -|9410 / -|Band"));
    }
}
