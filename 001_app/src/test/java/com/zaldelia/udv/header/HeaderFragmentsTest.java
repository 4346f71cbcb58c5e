package com.zaldelia.udv.header;

import static org.junit.Assert.assertEquals;

import app.labels.Formats;

import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.start.Start;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderFragmentsTest {
    @Test
    public void headersShowTechnologyStatusAndTheServingCell() throws Exception {
        Start.launch(true);
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        HeaderRFFragment rf = (HeaderRFFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_rf_fragment);
        HeaderCGIFragment cgi = (HeaderCGIFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_cgi_fragment);
        Workspace.instance.close(); // as opening a log does: the activity's live test holds the workspace
        Workspace.instance.open(new DataSource(Recording.open(new StringReader("1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
                + "1\tCommon::Radio::Radio_Technology_Mode\t1\t256\n1\tCommon::Radio::Data_Technology_Mode\t1\t50\n"
                + "1\tCommon::Radio::Device_Serving_Status\t1\t2\n1\tLTE::Serving_Cell::LTE_EARFCN_PCell_DL\t1\t1300\n"
                + "1\tLTE::Downlink_Measurements::LTE_RSRP_PCell\t1\t-95.5\n1\tLTE::Serving_Cell::GUTI_MCC\t1\t460\n"
                + "1\tLTE::Serving_Cell::GUTI_MNC\t1\t1\n1\tLTE::Serving_Cell::LTE_Band_PCell\t1\t3\n"))));
        Workspace.instance.seekToEnd();
        Workspace.instance.seekTo(1, null);

        assertEquals(Formats.radioTypeName(50), activity.getSupportActionBar().getTitle().toString());
        assertEquals("Connecting (In service)", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals("EARFCN", rf.labelCell0.text);
        assertEquals("1300", rf.row0.text);
        assertEquals("-", rf.row1.text);
        assertEquals(-95.5, rf.valueCell0.boundValue);
        assertEquals("460 / 01", cgi.primaryRow.text);
        assertEquals("B03", cgi.bandRow.text);
        assertEquals("TAC", cgi.lacLabel.text);
    }
}
