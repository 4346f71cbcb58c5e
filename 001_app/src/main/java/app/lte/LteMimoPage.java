/*
 * Builds an LTE MIMO page that compares the primary carrier (PCC) with the first secondary carrier
 * (SCC). It shows antenna counts, per-branch RSSI, SINR, RSRP and RSRQ for receive branches 0 and
 * 1, EARFCN, frame timing of both receivers and the transmit difference. A trend chart of that
 * difference for both carriers closes the page. Values are bound in two ways: by assigning a
 * LegacyFieldFormat to a rect cell, or by registering fields with MetricRegistry against a
 * JoinedTextItem. The title field is cached during setup just as on the other pages.
 */
package app.lte;

import android.content.Context;
import androidx.annotation.NonNull;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class LteMimoPage extends ChartFragment {
    public String title = "";

    @NonNull
    @Override
    public final String getRootTitle(@NonNull Context context) {
        // Prefers the title cached by setupContext and otherwise reads the string resource through
        // the given context.
        if (!title.isEmpty())
            return title;
        return context.getString(R.string.lte_mimo);
    }

    @Override
    public final String getSubtitle() {
        return "LTEMIMO";
    }

    @Override
    public final void setupContext(@NonNull Context context) {
        TextItem head = chartModel.addLineShape(0, 2, 10, 80);
        head.text = getString(R.string.lte_mimo);
        title = getString(R.string.lte_mimo);
        head.setCenteredText(2, 0xFFBEBEBE);

        // Each carrier header spans that carrier's two branch cells below. PCC runs from 24 to 61
        // (24 + 37), matching the cells at 24 and 43 (43 + 18 = 61), and SCC runs from 62 to 99,
        // matching the cells at 62 and 81.
        TextItem pccTitle = chartModel.addLineShape(2, 1, 24 , 37);
        pccTitle.text = "PCC";
        pccTitle.textSizeLevel = 0;
        pccTitle.gravityLevel = 2;

        TextItem sccTitle = chartModel.addLineShape(2, 1, 62, 37);
        sccTitle.text = "SCC";
        sccTitle.textSizeLevel = 0;
        sccTitle.gravityLevel = 2;

        // Uses gravity level 1 like the row labels below, where the carrier headers use 2.
        TextItem enbDevTitle = chartModel.addLineShape(3, 1, 0, 30);
        enbDevTitle.text = "eNB Tx/Dev. Rx";
        enbDevTitle.textSizeLevel = 0;
        enbDevTitle.gravityLevel = 1;

        {
            // The bare block only limits the scope of pccItem, so the SCC block can repeat the
            // same pattern.
            JoinedTextItem pccItem = chartModel.addArcShape(3, 1, 24, 37);
            // addFieldPair feeds the Tx and Rx antenna counts into one item, and this separator
            // joins them so counts of 2 and 4 read "2 x 4".
            pccItem.separator = " x ";
            MetricRegistry.addFieldPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", pccItem, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
            pccItem.textSize = 1;
            pccItem.textGravity = 2;
        }
        {
            JoinedTextItem sccItem = chartModel.addArcShape(3, 1, 62, 37);
            sccItem.separator = " x ";
            MetricRegistry.addFieldPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", sccItem, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
            sccItem.textSize = 1;
            sccItem.textGravity = 2;
        }

        TextItem rssiTitle = chartModel.addLineShape(4, 1, 0, 22);
        rssiTitle.text = "RSSI #0/1";
        rssiTitle.textSizeLevel = 0;
        rssiTitle.gravityLevel = 1;
        // The second argument picks the branch: the same metric name is read with 0 and then 1,
        // matching the "#0/1" label. "%.0f dBm" prints -85.6 as "-86 dBm".
        chartModel.addRectShape(4, 1, 24, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSSI_PCell_Ant_DL", 0, "%.0f dBm");
        chartModel.addRectShape(4, 1, 43, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSSI_PCell_Ant_DL", 1, "%.0f dBm");
        chartModel.addRectShape(4, 1, 62, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSSI_SCell1_Ant_DL", 0, "%.0f dBm");
        chartModel.addRectShape(4, 1, 81, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSSI_SCell1_Ant_DL", 1, "%.0f dBm");

        TextItem sinrTitle = chartModel.addLineShape(5, 1, 0, 22);
        sinrTitle.text = "SINR #0/1";
        sinrTitle.textSizeLevel = 0;
        sinrTitle.gravityLevel = 1;
        chartModel.addRectShape(5, 1, 24, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_SINR_PCell_Ant_DL", 0, "%.0f dB");
        chartModel.addRectShape(5, 1, 43, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_SINR_PCell_Ant_DL", 1, "%.0f dB");
        chartModel.addRectShape(5, 1, 62, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_SINR_SCell1_Ant_DL", 0, "%.0f dB");
        chartModel.addRectShape(5, 1, 81, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_SINR_SCell1_Ant_DL", 1, "%.0f dB");

        TextItem rsrpTitle = chartModel.addLineShape(6, 1, 0, 22);
        rsrpTitle.text = "RSRP #0/1";
        rsrpTitle.textSizeLevel = 0;
        rsrpTitle.gravityLevel = 1;
        chartModel.addRectShape(6, 1, 24, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRP_PCell_Ant_DL", 0, "%.0f dBm");
        chartModel.addRectShape(6, 1, 43, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRP_PCell_Ant_DL", 1, "%.0f dBm");
        chartModel.addRectShape(6, 1, 62, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRP_SCell1_Ant_DL", 0, "%.0f dBm");
        chartModel.addRectShape(6, 1, 81, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRP_SCell1_Ant_DL", 1, "%.0f dBm");

        TextItem rsrqTitle = chartModel.addLineShape(7, 1, 0, 22);
        rsrqTitle.text = "RSRQ #0/1";
        rsrqTitle.textSizeLevel = 0;
        rsrqTitle.gravityLevel = 1;
        chartModel.addRectShape(7, 1, 24, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRQ_PCell_Ant_DL", 0, "%.0f dB");
        chartModel.addRectShape(7, 1, 43, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRQ_PCell_Ant_DL", 1, "%.0f dB");
        chartModel.addRectShape(7, 1, 62, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRQ_SCell1_Ant_DL", 0, "%.0f dB");
        chartModel.addRectShape(7, 1, 81, 18).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_RSRQ_SCell1_Ant_DL", 1, "%.0f dB");

        // Height 2 and the centered gray style make this a section heading like the page heading
        // at row 0.
        TextItem chartTitle = chartModel.addLineShape(8, 2, 0, 99);
        chartTitle.text = "eNB TX Antenna Differences";
        chartTitle.setCenteredText(2, 0xFFBEBEBE);

        // The column offsets 0, 22 and 75 with widths 20, 50 and 24 are repeated exactly by the
        // value cells in rows 11 (PCC) and 12 (SCC).
        TextItem earfcnTitle = chartModel.addLineShape(10, 1, 0, 20);
        earfcnTitle.text = "EARFCN";
        earfcnTitle.textSizeLevel = 0;
        earfcnTitle.gravityLevel = 2;
        TextItem timingTitle = chartModel.addLineShape(10, 1, 22, 50);
        timingTitle.text = "Frame Timing Rx1/Rx2";
        timingTitle.textSizeLevel = 0;
        timingTitle.gravityLevel = 2;
        TextItem diffTitle = chartModel.addLineShape(10, 1, 75, 24);
        diffTitle.text = "Difference";
        diffTitle.textSizeLevel = 0;
        diffTitle.gravityLevel = 2;

        {
            JoinedTextItem earfcnPCC = chartModel.addArcShape(11, 1, 0, 20);
            MetricRegistry.addField("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", earfcnPCC, false);
            earfcnPCC.textSize = 1;
            earfcnPCC.textGravity = 2;

            JoinedTextItem timingPCC = chartModel.addArcShape(11, 1, 22, 50);
            // The timing cell combines two sources. Rx0 comes through setItem with "%,d", which
            // groups digits using the default locale (307200 becomes "307,200" in English), and
            // Rx1 is registered with "%,d Ts", so the unit appears only after the second value.
            timingPCC.setItem(new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_PCell_DL", -1, "%,d"), true);
            MetricRegistry.addFormattedField("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx1_PCell_DL", "%,d Ts", -1, timingPCC, false);
            // Text size 0 here, where the neighbouring EARFCN and difference cells use 1.
            timingPCC.textSize = 0;
            timingPCC.textGravity = 2;

            JoinedTextItem diffPCC = chartModel.addArcShape(11, 1, 75, 24);
            // Reads index 0 of the difference metric, the same index the chart series below use,
            // so the text and the plotted line show the same element.
            MetricRegistry.addFormattedField("LTE::Downlink_Measurements::MIMO::LTE_eNB_Tx_Difference_PCell_DL", "%.1f dB", 0, diffPCC, false);
            diffPCC.textSize = 1;
            diffPCC.textGravity = 2;
        } {
            // Same three cells as the PCC block, moved to row 12 and pointed at the SCell1 metric
            // names.
            JoinedTextItem earfcnSCC = chartModel.addArcShape(12, 1, 0, 20);
            MetricRegistry.addField("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", earfcnSCC, false);
            earfcnSCC.textSize = 1;
            earfcnSCC.textGravity = 2;

            JoinedTextItem timingSCC = chartModel.addArcShape(12, 1, 22, 50);
            timingSCC.setItem(new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_SCell1_DL", -1, "%,d"), true);
            MetricRegistry.addFormattedField("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx1_SCell1_DL", "%,d Ts", -1, timingSCC, false);
            timingSCC.textSize = 0;
            timingSCC.textGravity = 2;

            JoinedTextItem diffSCC = chartModel.addArcShape(12, 1, 75, 24);
            MetricRegistry.addFormattedField("LTE::Downlink_Measurements::MIMO::LTE_eNB_Tx_Difference_SCell1_DL", "%.1f dB", 0, diffSCC, false);
            diffSCC.textSize = 1;
            diffSCC.textGravity = 2;
        }

        // Both carrier series share differenceAxis, built from 20 and -20, with horizontal grid
        // lines every 4 units.
        TrendChartItem chartItem = chartModel.addPointShape(13, 8, 99);
        LabelItem differenceAxis = chartItem.addAnnotationPoint(20, -20);
        chartItem.gridStepY = 4;
        // The pattern is null because the chart plots the raw value; index 0 matches the
        // difference text cells above.
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_purple, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_eNB_Tx_Difference_PCell_DL", 0, null), "Carrier 1", 5000, differenceAxis);
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::MIMO::LTE_eNB_Tx_Difference_SCell1_DL", 0, null), "Carrier 2", 5000, differenceAxis);
    }
}
