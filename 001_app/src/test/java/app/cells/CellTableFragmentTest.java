package app.cells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import metrics.MetricRegistry;
import app.testcase.ui.RowTableAdapter;
import com.zaldelia.engine.Recording;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;
import java.io.IOException;
import java.io.StringReader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CellTableFragmentTest {
    static final String RECORDING = "UEMask=16\n"
            + "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
            + "1\tLTE::PCell::EARFCN\t1\t1850\n"
            + "1\tLTE::SCell::EARFCN\t1\t[300,6300]\n"
            + "1\tLTE::SCell::PCI\t1\t[7,8]\n";

    @After
    public void close() {
        Workspace.instance.close();
    }

    @Test
    public void tableListsOneRowPerCellOfEachSection() throws IOException {
        CellTableFragment fragment = new CellTableFragment() {};
        CellTableFragment.HeaderSection pcell = new CellTableFragment.HeaderSection("P");
        CellTableFragment.HeaderSection scell = new CellTableFragment.HeaderSection("S");
        fragment.adapter = fragment.new CellSectionAdapter(pcell, scell) {
            public View getView(int position, View view, ViewGroup parent) {
                return null;
            }
        };
        MetricRegistry.bindText("LTE::PCell::EARFCN", pcell);
        MetricRegistry.bindText("LTE::SCell::EARFCN", scell);
        MetricRegistry.bindNumber("LTE::SCell::PCI", "PCI %d", -1, scell);
        DataSource source = new DataSource(Recording.open(new StringReader(RECORDING)));
        Workspace.instance.open(source);
        fragment.onChanged(source, 1, (short) 1, null);

        assertEquals(3, fragment.adapter.getCount());
        Pair<RowTableAdapter, Integer> row = fragment.adapter.findSection(0);
        assertEquals("P", row.first.getCellText(0, row.second));
        assertEquals("1850", row.first.getCellText(1, row.second));
        row = fragment.adapter.findSection(2);
        assertSame(scell, row.first);
        assertEquals("S 6300 PCI 8", row.first.getCellText(0, 1) + " " + row.first.getCellText(1, 1) + " " + row.first.getCellText(2, 1));

        fragment.maxRows = 2;
        assertEquals(2, fragment.adapter.getCount());
        fragment.onClose();
        assertEquals(0, fragment.adapter.getCount());
    }
}
