/*
 * Builds a WCDMA trend-graph screen: a two-row title followed by one trend chart that plots six
 * measurement series. Each series is grouped under whichever annotation was created most recently
 * before it was added.
 */
package app.hspa;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class LineGraphing extends ChartFragment {
    public final String title;

    public LineGraphing() {
        this.title = "";
    }

    @Override
    public final String getRootTitle(Context context) {
        // title is final and always empty, so the string resource is always returned.
        return this.title.isEmpty() ? context.getString(R.string.wcdma_line_graph) : title;
    }

    @Override
    public final String getSubtitle() {
        return "WCDMALineGraphing";
    }

    @Override
    public final void setupContext(Context context) {
        int line = 0;
        TextItem item;
        TrendChartItem pi;
        LabelItem labelItem;

        // the title spans two rows
        item = chartModel.addLineShape(line, 2, 10, 80);
        item.text = getString(R.string.wcdma_line_graph);
        item.setCenteredText(2, 0xffbebebe);
        line += 2;

        // Placed at row 2, right under the two-row title, with 16 and 100 as its size arguments.
        pi = chartModel.addPointShape(line, 16, 100);
        // Every series added until labelItem is reassigned joins this annotation. That makes this
        // group four series: RSSI and three RSCP series.
        labelItem = pi.addAnnotation("RSCP", 0, -120, true, false);
        pi.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_purple, context.getTheme()),
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::UTRA_UE_CarrierRSSI"), "RSSI", 3000, labelItem);
        pi.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_Serving_RSCP"), "RSCP", 3000, labelItem);
        pi.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()),
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_RSCP_Strongest_Neighbor_1st"), "RSCP Nb0", 3000,
                labelItem);
        pi.addItemToAllSeries(
                context.getResources().getColor(android.R.color.darker_gray, context.getTheme()),
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_RSCP_Strongest_Neighbor_2nd"), "RSCP Nb1", 3000,
                labelItem);
        // Reassigned before the TxPower series is added; adding the series first would file it
        // under the RSCP annotation.
        labelItem = pi.addAnnotation("TxPower", 50, -40, false, true);
        pi.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()),
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::UE_TxPower"), "TxPower", 3000, labelItem);
        // The BLER annotation holds only the transport-channel BLER series. Every series in this
        // chart passes the same value, 3000.
        labelItem = pi.addAnnotation("BLER", 100, 0, true, false);
        pi.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_blue_bright, context.getTheme()),
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_TrCh_DownlinkBlerAgg"), "Trch BLER", 3000,
                labelItem);
    }
}
