/*
 * Builds the NB-IoT session page. Under a title, downlink and uplink columns show AMBR, MBR and
 * GBR, followed by a two-column block for QCI, APN, DNS, IP address, BSR and PHR. The rate rows
 * attach Formats.DataRateFormat or Formats.ThroughputFormat objects through setItem, and the later
 * cells are bound through MetricRegistry. Every Session_Management key ends in _Session_1. The
 * title and getRootTitle share R.string.nb_session, while getSubtitle returns a fixed literal.
 */
package app.nbiot;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import app.labels.Formats;
import metrics.MetricRegistry;

public class NbIotSessionPage extends ChartFragment {

    @Override
    public final String getSubtitle() {
        return "NBIoTSession";
    }

    @Override
    public final String getRootTitle(Context context) {
        // Resolved from the same string resource as the title cell, so the heading and the root
        // title match.
        return context.getString(R.string.nb_session);
    }

    @Override
    public final void setupContext(Context context) {

        TextItem title = chartModel.addLineShape(0, 2, 10, 80);
        title.text = context.getString(R.string.nb_session);
        title.setCenteredText(2, 0xffbebebe);

        // These headers use the same 30/34 and 65/34 offset and width pairs as the data page, so
        // the rate values below line up under them.
        TextItem label = chartModel.addLineShape(2, 1, 30, 34);
        label.text = "Downlink";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        label = chartModel.addLineShape(2, 1, 65, 34);
        label.text = "Uplink";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;

        label = chartModel.addLineShape(3, 1, 0, 27);
        label.text = "AMBR";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        JoinedTextItem value = chartModel.addArcShape(3, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        // AMBR alone uses DataRateFormat, while MBR and GBR use ThroughputFormat. The second
        // setItem argument is true in each downlink cell and false in each uplink cell.
        value.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_1"), true);
        value = chartModel.addArcShape(3, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        value.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_1"), false);

        label = chartModel.addLineShape(4, 1, 0, 27);
        label.text = "MBR";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(4, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        // MBR and GBR differ only in their field keys; both pass a ThroughputFormat with the same
        // true/false split by column.
        value.setItem(new Formats.ThroughputFormat("LTE::Session_Management::ESM_MBR_DL_Session_1"), true);
        value = chartModel.addArcShape(4, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        value.setItem(new Formats.ThroughputFormat("LTE::Session_Management::ESM_MBR_UL_Session_1"), false);

        label = chartModel.addLineShape(5, 1, 0, 27);
        label.text = "GBR";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(5, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        value.setItem(new Formats.ThroughputFormat("LTE::Session_Management::ESM_GBR_DL_Session_1"), true);
        value = chartModel.addArcShape(5, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        value.setItem(new Formats.ThroughputFormat("LTE::Session_Management::ESM_GBR_UL_Session_1"), false);

        // Row 6 is skipped, leaving a gap. From here the layout changes to two half-width columns
        // at offsets 0 and 50 (width 49), and each pair of rows puts two headers above two values.
        label = chartModel.addLineShape(7, 1, 0, 49);
        label.text = "QCI";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        label = chartModel.addLineShape(7, 1, 50, 49);
        label.text = "APN";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        value = chartModel.addArcShape(8, 1, 0, 49);
        value.textSize = 1;
        value.textGravity = 2;
        // QCI and APN are bound with plain bind and no format object or pattern.
        MetricRegistry.bind("LTE::Session_Management::ESM_QCI_Session_1", value, true);
        value = chartModel.addArcShape(8, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Session_Management::ESM_APN_Session_1", value, true);

        label = chartModel.addLineShape(9, 1, 0, 49);
        label.text = "DNS";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        label = chartModel.addLineShape(9, 1, 50, 49);
        label.text = "IP Address";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        // the DNS cell is laid out but bound to no field
        value = chartModel.addArcShape(10, 1, 0, 49);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(10, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Session_Management::ESM_IP_Address_Session_1", value, true);

        label = chartModel.addLineShape(11, 1, 0, 49);
        label.text = "BSR";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        label = chartModel.addLineShape(11, 1, 50, 49);
        label.text = "PHR";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        value = chartModel.addArcShape(12, 1, 0, 49);
        value.textSize = 1;
        value.textGravity = 2;
        // BSR and PHR read uplink-measurement keys rather than session-management ones, so they
        // carry no _Session_1 suffix.
        MetricRegistry.bind("LTE::Uplink_Measurements::LTE_MAC_AvgBSR_UL", value, true);
        value = chartModel.addArcShape(12, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        // Only PHR gets a pattern, one decimal then dB, so 7.04 shows as 7.0 dB; BSR is bound
        // without one.
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_AvgPHR_UL", "%.1f dB", -1, value, true);
    }
}
