package overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cell.CellDatabaseManager;
import app.chart.ChartFragment;
import app.chart.TrendChartItem;
import app.chart.axis.ChartAdapter;
import app.chart.axis.ChartSeries;
import app.sequence.FragmentSequence;
import app.ui.WorkspaceFragment;
import com.zaldelia.engine.Recording;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;
import java.io.IOException;
import java.io.StringReader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OverviewFragmentTest {
    /** Opens a recording of the given samples ("key TAB name TAB module TAB value" lines) at key 1. */
    public static void open(String samples) throws IOException {
        LegendManager.initialize(RuntimeEnvironment.getApplication());
        CellDatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        StringBuilder times = new StringBuilder("UEMask=16\n");
        for (int key = 1; key <= 9; key++)
            times.append(key + "\tCommon::Timestamp\t1\t2024-05-01T10:00:0" + key + ".000Z\n");
        Workspace.instance.open(new DataSource(Recording.open(new StringReader(times + samples))));
        Workspace.instance.seekToEnd();
        Workspace.instance.seekTo(1, null);
    }

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    /** Shows a page and returns what it shows: its texts, its lists' rows and its trend charts' samples. */
    public static String shown(Fragment page) {
        if (!page.isAdded())
            Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                    .beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(page.requireView(), text);
        if (page instanceof ChartFragment)
            for (Object item : (Iterable<?>) ((ChartFragment) page).chartModel.second)
                if (item instanceof TrendChartItem)
                    for (ChartAdapter chart : ((TrendChartItem) item).series.values())
                        for (ChartSeries line : chart.lines)
                            text.append(line.samples).append('|');
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('|');
        if (view instanceof ListView) {
            Adapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++)
                collect(rows.getView(i, null, (ViewGroup) view), text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /**
     * Checks that every page of a technology's list from the given packages shows the value 4321 of
     * the open recording; returns how many pages it checked.
     */
    public static int checkPages(int type, String packages) {
        int count = 0;
        for (WorkspaceFragment page : new FragmentSequence().getFragments(type)) {
            if (page.getClass().getName().matches("(" + packages + ")\\.\\w+")) {
                assertTrue(page.getSubtitle(), shown(page).contains("4321"));
                count++;
            }
        }
        return count;
    }

    /** Samples at a key: the named integer fields with the value (4321, or a cell list [8765]), the decimal ones with it as a decimal. */
    public static String samples(int key, String prefix, String ints, String decimals, String value) {
        StringBuilder text = new StringBuilder();
        for (String name : (ints + " " + decimals).trim().split(" "))
            text.append(key + "\t" + prefix + name + "\t1\t" + ((" " + ints + " ").contains(" " + name + " ") ? value
                    : value.endsWith("]") ? value.replace("]", ".0]") : value + ".0") + "\n");
        return text.toString();
    }

    @Test
    public void overviewShowsTheServingCellPanelAndCellTableOfTheCurrentTechnology() throws IOException {
        int[] modes = {0, 1, 32, 48, 16, 256, 512, 4352, 4096};
        StringBuilder recording = new StringBuilder();
        for (int key = 1; key <= 9; key++)
            recording.append(key + "\tCommon::Radio::Radio_Technology_Mode\t1\t" + modes[key - 1] + "\n");
        open(recording + samples(1, "GSM::Dedicated_Radio_Link::", "MsTxPowerActual", "", "4321")
                + samples(2, "CDMA::Serving_Cell::", "", "Base_Station_Latitude", "4321")
                + samples(2, "CDMA::Pilot_Measurements::Active_Set_Info::", "ActivePN ActiveChannel ActiveBand", "ActiveEcIo ActiveEc", "[8765]")
                + samples(3, "WCDMA::Serving_Cell::", "Uu_UARFCN_DL", "", "4321")
                + samples(3, "WCDMA::Pilot_Measurements::CPICH_Set_UE_", "Type UARFCN_DL PSC", "EcNo RSCP", "[8765]")
                + samples(4, "TDSCDMA::Downlink_Measurements::", "", "Uu_TDD_PCCPCH_RSCP", "4321")
                + samples(4, "TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_", "UARFCN CPI IsinJDCS", "RSCP", "[8765]")
                + samples(5, "EvDo::Downlink_Measurements::", "", "EV_TotalPower_Transmitted", "4321")
                + samples(5, "EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_", "PN Channel_Number Band_Class", "EcIo Ec", "[8765]")
                + samples(6, "LTE::Serving_Cell::", "LTE_EARFCN_PCell_DL", "", "4321")
                + samples(7, "LTE::Downlink_Measurements::", "", "LTE_RSSI_PCell", "4321")
                + samples(7, "LTE::Cell_Measurements::NBIoT_Cells_", "ServingType Band EARFCN PCI", "RSRP", "[8765]")
                + samples(8, "NR5G::Serving_Cell::", "", "NR_Frequency_SSB", "4321")
                + samples(8, "NR5G::Cell_Measurements::NR_Cells_", "ServingType ARFCN PCI BeamIndex Band", "RSRP RSRQ SINR", "[8765]"));
        FragmentSequence sequence = new FragmentSequence();
        sequence.getFragments(0);
        OverviewFragment overview = sequence.mainFragment;
        for (int tech = 1; tech <= 9; tech++) {
            Workspace.instance.seekTo(tech, null);
            String text = shown(overview);
            assertEquals(tech, overview.technology);
            assertTrue(tech + ": " + text, text.contains("4321"));
            assertEquals(tech + ": " + text, OverviewFragment.table(tech) != null, text.contains("8765"));
        }
    }
}
